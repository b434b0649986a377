/*
 * Copies bean properties from one address to another by reflection, and reads loosely typed values
 * as booleans. copyAddress walks the source's runtime class and sets each property the destination
 * can take. Both getBooleanValue forms share one parse, and the one-argument form falls back to
 * false.
 */
package atg.userprofiling.address;

import atg.core.util.Address;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/** Address helpers. */
public class AddressTools
{
  /** Copies every property the two addresses share (readable on one, writable on the other). */
  public static void copyAddress(Address pSource, Address pDestination) throws IntrospectionException {
    if (pSource == null || pDestination == null)
      return;
    // Properties come from the source's runtime class, so a subclass source offers its extra
    // properties as well as the base ones.
    for (PropertyDescriptor pd : Introspector.getBeanInfo(pSource.getClass()).getPropertyDescriptors()) {
      // A property is skipped unless it has a getter and a setter and the setter's declaring class
      // is one the destination is an instance of; copying a subclass address into a plain Address
      // therefore copies only the properties the two classes share.
      if (pd.getReadMethod() == null || pd.getWriteMethod() == null
          || !pd.getWriteMethod().getDeclaringClass().isInstance(pDestination))
        continue;
      try {
        pd.getWriteMethod().invoke(pDestination, pd.getReadMethod().invoke(pSource));
      }
      catch (ReflectiveOperationException e) {
        // Reflection failures are rethrown as the declared IntrospectionException, which names the
        // property and keeps the cause; properties already set on the destination stay set.
        IntrospectionException ie = new IntrospectionException("Cannot copy " + pd.getName());
        ie.initCause(e);
        throw ie;
      }
    }
  }

  /** The value as a boolean: a Boolean, or a string that is "true" (any case); false otherwise. */
  public static boolean getBooleanValue(Object pValue) {
    return getBooleanValue(pValue, Boolean.FALSE).booleanValue();
  }

  /** The value as a Boolean: a Boolean, or a string "true"/"false" (any case); else the default. */
  public static Boolean getBooleanValue(Object pValue, Boolean pDefault) {
    if (pValue instanceof Boolean)
      return (Boolean) pValue;
    if (pValue instanceof String) {
      // Surrounding spaces are ignored, so " TRUE " gives TRUE, while "yes" or a blank string
      // falls through to the default.
      String s = ((String) pValue).trim();
      if (s.equalsIgnoreCase("true"))
        return Boolean.TRUE;
      if (s.equalsIgnoreCase("false"))
        return Boolean.FALSE;
    }
    return pDefault;
  }
}
