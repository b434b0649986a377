/*
 * Reads, writes and describes beans by calling their public getPropertyValue, setPropertyValue and
 * getItemDescriptor methods. Each method is looked up by reflection on every call and is never
 * cached. Exceptions thrown by those methods are unwrapped, then rethrown as
 * PropertyNotFoundException or IntrospectionException with the original as cause.
 */
package atg.beans;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The mapper of beans that hold their properties by name and describe
 * themselves (repository items): values are read with
 * <code>getPropertyValue(String)</code>, written with
 * <code>setPropertyValue(String, Object)</code> when the bean has it, and
 * the bean info is the bean's <code>getItemDescriptor()</code>. The methods
 * are found by reflection, so this package doesn't depend on the item
 * classes.
 */
class ItemPropertyMapper implements DynamicPropertyMapper
{
  //-------------------------------------
  static Method method(Object pBean, String pName, Class... pTypes)
  {
    try {
      // getMethod finds only public methods, inherited ones included, and needs exact parameter
      // types, so the setter must be declared with (String, Object).
      return pBean.getClass().getMethod(pName, pTypes);
    }
    catch (NoSuchMethodException exc) {
      return null;
    }
  }

  //-------------------------------------
  static Object call(Method pMethod, Object pBean, Object... pArgs) throws Throwable
  {
    try {
      // Makes it possible to call a public method declared in a non-public class, which would
      // otherwise be refused.
      pMethod.setAccessible(true);
      return pMethod.invoke(pBean, pArgs);
    }
    catch (InvocationTargetException exc) {
      // Rethrows the exception the bean method itself threw instead of the reflection wrapper.
      throw exc.getTargetException();
    }
  }

  //-------------------------------------
  public Object getPropertyValue(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    Method get = method(pBean, "getPropertyValue", String.class);
    if (get == null)
      throw new PropertyNotFoundException("Can't read property " + pPropertyName + " of " + pBean);
    try {
      return call(get, pBean, pPropertyName);
    }
    catch (RuntimeException exc) {
      // Any failure inside the bean's getter, runtime exceptions included, becomes
      // PropertyNotFoundException with the cause kept.
      throw new PropertyNotFoundException(pPropertyName, exc);
    }
    catch (Throwable t) {
      throw new PropertyNotFoundException(pPropertyName, t);
    }
  }

  //-------------------------------------
  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
    throws PropertyNotFoundException
  {
    Method set = method(pBean, "setPropertyValue", String.class, Object.class);
    if (set == null)
      throw new PropertyNotFoundException("Property " + pPropertyName + " of " + pBean +
                                          " is not writable");
    try {
      call(set, pBean, pPropertyName, pValue);
    }
    catch (Throwable t) {
      throw new PropertyNotFoundException(pPropertyName, t);
    }
  }

  //-------------------------------------
  public DynamicBeanInfo getBeanInfo(Object pBean) throws IntrospectionException
  {
    Method describe = method(pBean, "getItemDescriptor");
    // A bean without getItemDescriptor has no info, and that is not treated as an error.
    if (describe == null)
      return null;
    try {
      Object info = call(describe, pBean);
      // A descriptor that is not a DynamicBeanInfo is also reported as null.
      return (info instanceof DynamicBeanInfo) ? (DynamicBeanInfo) info : null;
    }
    catch (Throwable t) {
      IntrospectionException ie = new IntrospectionException("Can't describe " + pBean + ": " + t);
      // IntrospectionException takes only a message, so the cause is attached separately.
      ie.initCause(t);
      throw ie;
    }
  }
}
