/*
 * Concatenates a two-level array into one array whose runtime element type is the inner arrays'
 * declared type, with a counting pass before a copying pass.
 */
package atg.core.util;

import java.lang.reflect.Array;

/**
 * Joins arrays.
 */
public class ArrayCompactor
{
  //-------------------------------------
  /**
   * Returns one array holding the elements of all the arrays, in order, of
   * the element type of the arrays (so an ElemHandler[][] gives an
   * ElemHandler[]). Null arrays are skipped.
   */
  public static Object[] merge(Object[][] pArrays)
  {
    // First pass: total the lengths so the result is allocated once at its final size.
    int length = 0;
    for (int i = 0; i < pArrays.length; i++) {
      if (pArrays[i] != null)
        length += pArrays[i].length;
    }
    // The type comes from pArrays' runtime class, not its contents. An Object[][] holding String[]
    // arrays gives an Object[], and an empty or all-null input gives a zero-length array.
    Object[] result = (Object[]) Array.newInstance(
      pArrays.getClass().getComponentType().getComponentType(), length);
    int pos = 0;
    for (int i = 0; i < pArrays.length; i++) {
      if (pArrays[i] != null) {
        // Arrays are copied in input order; pos is where the next one starts.
        System.arraycopy(pArrays[i], 0, result, pos, pArrays[i].length);
        pos += pArrays[i].length;
      }
    }
    return result;
  }
}
