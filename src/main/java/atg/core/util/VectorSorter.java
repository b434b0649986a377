/*
 * Sorts a Vector in place by adapting a SortOrder to a Comparator for Collections.sort, whose
 * merge sort keeps equal elements in their existing order.
 */
package atg.core.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Sorts Vectors in place by a SortOrder (a stable sort).
 */
public class VectorSorter
{
  //-------------------------------------
  /**
   * Sorts the vector in place and returns it.
   */
  public static Vector sort(Vector pVector, final SortOrder pOrder)
  {
    // A null vector returns null without the order ever being called.
    if (pVector == null)
      return null;
    Collections.sort(pVector, new Comparator<Object>() {
        public int compare(Object pObject1, Object pObject2)
        {
          return pOrder.order(pObject1, pObject2);
        }
      });
    return pVector;
  }
}
