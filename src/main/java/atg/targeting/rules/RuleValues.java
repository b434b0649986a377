/*
 * Supplies the loose value rules that rule nodes share: any value can be iterated as a collection,
 * equality tolerates type differences, and ordering crosses types. equal falls back to compare,
 * and compare falls back to numeric parsing through toNumber, so the string "10" and the integer
 * 10 are equal. convert prepares constant text for typed query comparisons.
 */
package atg.targeting.rules;

import atg.repository.RepositoryItem;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/** Compares and converts the values that rules evaluate to. */
class RuleValues
{
  /** A collection, array or map (its values) as a collection; one value as a list of it. */
  static Collection toCollection(Object pValue) {
    // Null becomes an empty list so callers can iterate without a check; a map contributes only
    // its values.
    if (pValue == null)
      return Collections.EMPTY_LIST;
    if (pValue instanceof Collection)
      return (Collection)pValue;
    if (pValue instanceof Map)
      return ((Map)pValue).values();
    // Arrays, primitive ones included, are boxed element by element through reflection.
    if (pValue.getClass().isArray()) {
      int length = Array.getLength(pValue);
      ArrayList list = new ArrayList(length);
      for (int i = 0; i < length; i++)
        list.add(Array.get(pValue, i));
      return list;
    }
    return Arrays.asList(new Object[] { pValue });
  }

  static boolean isMultiValued(Object pValue) {
    return pValue instanceof Collection || pValue instanceof Map
      || (pValue != null && pValue.getClass().isArray());
  }

  /** True when the two values are equal, a repository item being equal to its id. */
  static boolean equal(Object pLeft, Object pRight) {
    if (pLeft == null || pRight == null)
      return pLeft == pRight;
    // Only a mixed pair is reduced to the id, so an item equals its id string while two items
    // still use their own equals.
    if (pLeft instanceof RepositoryItem && !(pRight instanceof RepositoryItem))
      pLeft = ((RepositoryItem)pLeft).getRepositoryId();
    if (pRight instanceof RepositoryItem && !(pLeft instanceof RepositoryItem))
      pRight = ((RepositoryItem)pRight).getRepositoryId();
    if (pLeft.equals(pRight))
      return true;
    // Values that differ by equals may still be equal in order, as 1 and 1.0 or "2" and 2.
    try {
      return compare(pLeft, pRight) == 0;
    }
    catch (RuleException exc) {
      return false;
    }
  }

  /** Orders two values: numbers and dates by value, anything else by its text. */
  static int compare(Object pLeft, Object pRight) throws RuleException {
    if (pLeft == null || pRight == null)
      throw new RuleException("Cannot compare null: " + pLeft + ", " + pRight);
    // Example: "10" against 9 compares the numbers 10 and 9 and gives a positive result, where
    // text order would give a negative one. If either side isn't numeric, both go on to the checks
    // below.
    if (pLeft instanceof Number || pRight instanceof Number) {
      BigDecimal left = toNumber(pLeft);
      BigDecimal right = toNumber(pRight);
      if (left != null && right != null)
        return left.compareTo(right);
    }
    if (pLeft instanceof Date && pRight instanceof Date)
      return ((Date)pLeft).compareTo((Date)pRight);
    // Equality ignores case, so "TRUE" equals Boolean.TRUE, but any other pair keeps
    // case-sensitive text order.
    if (pLeft instanceof Boolean || pRight instanceof Boolean)
      return pLeft.toString().equalsIgnoreCase(pRight.toString()) ? 0 : pLeft.toString().compareTo(pRight.toString());
    // Used only when the right side is an instance of the left's class, which keeps compareTo from
    // a ClassCastException.
    if (pLeft instanceof Comparable && pLeft.getClass().isInstance(pRight))
      return ((Comparable)pLeft).compareTo(pRight);
    return pLeft.toString().compareTo(pRight.toString());
  }

  static BigDecimal toNumber(Object pValue) {
    if (pValue instanceof BigDecimal)
      return (BigDecimal)pValue;
    if (pValue instanceof Number)
      return new BigDecimal(pValue.toString());
    if (pValue instanceof Date)
      return BigDecimal.valueOf(((Date)pValue).getTime());
    try {
      return new BigDecimal(pValue.toString().trim());
    }
    catch (NumberFormatException exc) {
      return null;
    }
  }

  /**
   * Converts the text of a constant to the type of the property it is compared with, so that a
   * query compares like with like. Values that do not convert stay as they are.
   */
  static Object convert(Object pValue, Class pType) {
    if (pValue == null || pType == null || pType.isInstance(pValue))
      return pValue;
    if (pValue instanceof Collection) {
      ArrayList list = new ArrayList();
      for (Iterator it = ((Collection)pValue).iterator(); it.hasNext();)
        list.add(convert(it.next(), pType));
      return list;
    }
    String text = pValue.toString().trim();
    try {
      // Integral types parse through BigDecimal first, so "3.7" becomes 3 by dropping the
      // fraction.
      if (pType == Integer.class || pType == Integer.TYPE)
        return Integer.valueOf(new BigDecimal(text).intValue());
      if (pType == Long.class || pType == Long.TYPE)
        return Long.valueOf(new BigDecimal(text).longValue());
      if (pType == Short.class || pType == Short.TYPE)
        return Short.valueOf(new BigDecimal(text).shortValue());
      if (pType == Double.class || pType == Double.TYPE)
        return Double.valueOf(text);
      if (pType == Float.class || pType == Float.TYPE)
        return Float.valueOf(text);
      if (pType == BigDecimal.class)
        return new BigDecimal(text);
      // Never fails: any text other than "true", in any case, becomes false.
      if (pType == Boolean.class || pType == Boolean.TYPE)
        return Boolean.valueOf(text);
      if (pType == String.class)
        return text;
    }
    catch (NumberFormatException exc) {
      // Text that isn't a number comes back unconverted, as do values of types not listed.
      return pValue;
    }
    return pValue;
  }
}
