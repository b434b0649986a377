package atg.core.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts arrays in place by a SortOrder (a stable sort).
 */
public class ArraySorter
{
  //-------------------------------------
  /** Orders Strings (or any objects by their string forms) lexically; nulls first */
  public static final SortOrder STRING_ORDER = new SortOrder() {
      public int order(Object pObject1, Object pObject2)
      {
        if (pObject1 == null)
          return (pObject2 == null) ? 0 : -1;
        if (pObject2 == null)
          return 1;
        return pObject1.toString().compareTo(pObject2.toString());
      }
    };

  //-------------------------------------
  /**
   * Sorts the array in place and returns it.
   */
  public static Object[] sort(Object[] pArray, final SortOrder pOrder)
  {
    if (pArray == null)
      return null;
    Arrays.sort(pArray, new Comparator<Object>() {
        public int compare(Object pObject1, Object pObject2)
        {
          return pOrder.order(pObject1, pObject2);
        }
      });
    return pArray;
  }
}
