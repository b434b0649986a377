/*
 * Sorts strings with a Collator for the default locale, either in place or into a new array while
 * recording where each element came from. That recorded permutation can then be passed to
 * applyOrder so a parallel array follows the same order.
 */
package atg.core.util;

import java.lang.reflect.Array;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts strings by the collation of the default locale (so that case and
 * accents sort the way a reader expects).
 */
public class CollationArraySorter
{
  //-------------------------------------
  /**
   * Returns the strings sorted by collation (the array itself, sorted).
   */
  public static String[] sort(String[] pStrings)
  {
    if (pStrings == null)
      return null;
    // Obtained on each call, so the order follows whatever the default locale is at the time of
    // the call.
    final Collator collator = Collator.getInstance();
    Arrays.sort(pStrings, new Comparator<String>() {
        public int compare(String pString1, String pString2)
        {
          return collator.compare(pString1, pString2);
        }
      });
    return pStrings;
  }

  //-------------------------------------
  /**
   * Returns the strings sorted by collation, and records the order in
   * pOrder: pOrder[i] is the index in the original array of the string that
   * is i-th after the sort.
   */
  public static String[] sort(final String[] pStrings, int[] pOrder)
  {
    if (pStrings == null)
      return null;
    final Collator collator = Collator.getInstance();
    // Sorting boxed indexes instead of the strings keeps the link to their original positions: for
    // ["b","a","c"] the indexes sort to [1,0,2], giving sorted ["a","b","c"] and pOrder [1,0,2].
    // pOrder must be at least as long as pStrings, and pStrings itself is left unchanged.
    Integer[] indexes = new Integer[pStrings.length];
    for (int i = 0; i < indexes.length; i++)
      indexes[i] = Integer.valueOf(i);
    Arrays.sort(indexes, new Comparator<Integer>() {
        public int compare(Integer pIndex1, Integer pIndex2)
        {
          return collator.compare(pStrings[pIndex1.intValue()], pStrings[pIndex2.intValue()]);
        }
      });
    String[] sorted = new String[pStrings.length];
    for (int i = 0; i < indexes.length; i++) {
      sorted[i] = pStrings[indexes[i].intValue()];
      pOrder[i] = indexes[i].intValue();
    }
    return sorted;
  }

  //-------------------------------------
  /**
   * Returns a new array of the same type holding the elements in the order
   * recorded by sort(String[], int[]).
   */
  public static Object[] applyOrder(Object[] pArray, int[] pOrder)
  {
    // The result keeps the runtime component type of pArray, so a String[] input yields a String[]
    // that callers can cast back.
    Object[] result = (Object[]) Array.newInstance(pArray.getClass().getComponentType(),
                                                   pArray.length);
    for (int i = 0; i < pOrder.length && i < pArray.length; i++)
      result[i] = pArray[pOrder[i]];
    return result;
  }
}
