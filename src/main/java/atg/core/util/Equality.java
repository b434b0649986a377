/*
 * Null-tolerant equality that also compares arrays by their contents.
 */
package atg.core.util;

import java.util.Arrays;

/**
 * Equality of values that may be null or arrays.
 */
public class Equality
{
  //-------------------------------------
  /**
   * True if both are null, or they are equal; arrays are equal when their
   * elements are (deeply).
   */
  public static boolean isEqual(Object pObject1, Object pObject2)
  {
    if (pObject1 == pObject2)
      return true;
    if (pObject1 == null || pObject2 == null)
      return false;
    if (pObject1.getClass().isArray() && pObject2.getClass().isArray())
      return Arrays.deepEquals(new Object[] { pObject1 }, new Object[] { pObject2 });
    return pObject1.equals(pObject2);
  }
}
