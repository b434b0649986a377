/*
 * Compares two property values for equality, with overloads so each primitive type is compared
 * directly and objects are compared null-safely.
 */
package atg.search.routing.utils;

import java.util.Arrays;

/**
 * Null-safe comparison of property values, used by the equals methods of the
 * request objects.
 */
public class Diff {

  public static boolean compare(Object pA, Object pB) {
    if (pA == pB)
      return true;
    if (pA == null || pB == null)
      return false;
    // Only Object arrays go through deepEquals, so nested arrays compare by content; primitive
    // arrays such as int[] fall through to equals, which for arrays is identity.
    if (pA instanceof Object[] && pB instanceof Object[])
      return Arrays.deepEquals((Object[]) pA, (Object[]) pB);
    return pA.equals(pB);
  }

  public static boolean compare(int pA, int pB) {
    return pA == pB;
  }

  public static boolean compare(long pA, long pB) {
    return pA == pB;
  }

  public static boolean compare(float pA, float pB) {
    // Float.compare makes NaN equal to NaN and 0.0f differ from -0.0f, unlike ==; the double
    // overload below behaves the same way.
    return Float.compare(pA, pB) == 0;
  }

  public static boolean compare(double pA, double pB) {
    return Double.compare(pA, pB) == 0;
  }

  public static boolean compare(boolean pA, boolean pB) {
    return pA == pB;
  }
}
