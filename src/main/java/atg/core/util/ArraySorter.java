/*
 * Sorts in place through one path: sort with directives builds a SortOrder that compares bean
 * property values one directive at a time, and sort with a SortOrder wraps it in a Comparator for
 * Arrays.sort. value reads a property, treating a missing bean or property as null, and compare
 * ranks two values. STRING_ORDER is a ready-made SortOrder for plain lexical ordering.
 */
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
        // String.compareTo compares char values, so it is case sensitive and "B" sorts before "a".
        return pObject1.toString().compareTo(pObject2.toString());
      }
    };

  //-------------------------------------
  /**
   * Sorts the beans in place by the directives (each a property, read with
   * DynamicBeans, and a direction; later directives break ties) and returns
   * the array. Nulls sort first; Strings compare without case unless the
   * directive is case sensitive; other Comparable values compare naturally,
   * anything else by its string form.
   */
  public static Object[] sort(Object[] pArray, final atg.repository.SortDirectives pDirectives)
  {
    // With no directives the array is returned unsorted.
    if (pArray == null || pDirectives == null)
      return pArray;
    // Read once, outside the comparator, instead of on every comparison.
    final atg.repository.SortDirective[] directives = pDirectives.getDirectives();
    return sort(pArray, new SortOrder() {
        public int order(Object pObject1, Object pObject2)
        {
          // The first directive that tells the pair apart decides; later ones are only reached on
          // ties.
          for (int i = 0; i < directives.length; i++) {
            int c = compare(value(pObject1, directives[i].getPropertyName()),
                            value(pObject2, directives[i].getPropertyName()),
                            directives[i].isCaseSensitive());
            if (c != 0)
              return (directives[i].getDirection() ==
                      atg.repository.SortDirective.DIR_DESCENDING) ? -c : c;
          }
          return 0;
        }
      });
  }

  //-------------------------------------
  static Object value(Object pBean, String pPropertyName)
  {
    // A null element has no properties, so it sorts as a null value.
    if (pBean == null)
      return null;
    try {
      return atg.beans.DynamicBeans.getSubPropertyValue(pBean, pPropertyName);
    }
    catch (atg.beans.PropertyNotFoundException exc) {
      // A missing property also compares as null, so such beans group with the nulls instead of
      // failing the sort.
      return null;
    }
  }

  //-------------------------------------
  static int compare(Object pValue1, Object pValue2, boolean pCaseSensitive)
  {
    if (pValue1 == null)
      return (pValue2 == null) ? 0 : -1;
    if (pValue2 == null)
      return 1;
    // The ignore-case rule applies only when both values are Strings and the directive is not case
    // sensitive.
    if (pValue1 instanceof String && pValue2 instanceof String && !pCaseSensitive)
      return ((String) pValue1).compareToIgnoreCase((String) pValue2);
    // The natural order is used only when pValue2 is an instance of pValue1's class. Example:
    // Integer 10 and Long 9 fall through to strings, and "10" sorts before "9".
    if (pValue1 instanceof Comparable && pValue1.getClass().isInstance(pValue2))
      return ((Comparable) pValue1).compareTo(pValue2);
    return pValue1.toString().compareTo(pValue2.toString());
  }

  //-------------------------------------
  /**
   * Sorts the array in place and returns it.
   */
  public static Object[] sort(Object[] pArray, final SortOrder pOrder)
  {
    if (pArray == null)
      return null;
    // Arrays.sort on objects is stable, so equal elements keep their order.
    Arrays.sort(pArray, new Comparator<Object>() {
        public int compare(Object pObject1, Object pObject2)
        {
          // The comparator only forwards to pOrder, so pOrder decides the whole ordering, nulls
          // included.
          return pOrder.order(pObject1, pObject2);
        }
      });
    return pArray;
  }
}
