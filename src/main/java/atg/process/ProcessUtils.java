/*
 * Static helpers: one renders nested arrays as bracketed text, and the other reads a bean property
 * through DynamicBeans and insists it is present, non-null and of an expected type. Each failure
 * of that check becomes a ProcessException.
 */
package atg.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;

/** Static helpers used by process actions, expressions and messages. */
public class ProcessUtils
{
  /** Prints an array as <code>[a,b,c]</code>; null prints as "null". */
  public static String toString(Object[] pArray) {
    if (pArray == null)
      return "null";
    StringBuffer buf = new StringBuffer("[");
    for (int i = 0; i < pArray.length; i++) {
      if (i > 0)
        buf.append(",");
      Object o = pArray[i];
      // Nested arrays recurse, so {1,{2,3}} prints as [1,[2,3]], while other elements, including
      // null, go through String.valueOf.
      buf.append((o instanceof Object[]) ? toString((Object[]) o) : String.valueOf(o));
    }
    buf.append("]");
    return buf.toString();
  }

  /**
   * Returns the named property of the bean, which must be set and of the given type.
   * @exception ProcessException if the property is missing, null or of another type
   */
  public static Object getNonNullPropertyValue(Object pBean, String pPropertyName, Class pType)
    throws ProcessException
  {
    if (pBean == null)
      throw new ProcessException("Cannot read property " + pPropertyName + " of a null object");
    Object value;
    try {
      value = DynamicBeans.getPropertyValue(pBean, pPropertyName);
    }
    catch (PropertyNotFoundException e) {
      // Wrapping keeps the missing-property cause while giving callers a single exception type to
      // catch.
      throw new ProcessException(e);
    }
    if (value == null)
      throw new ProcessException("Property " + pPropertyName + " of " + pBean + " is null");
    // A null type skips this check, so any non-null value passes.
    if (pType != null && !pType.isInstance(value))
      throw new ProcessException("Property " + pPropertyName + " of " + pBean + " is a "
                                 + value.getClass().getName() + ", not a " + pType.getName());
    return value;
  }
}
