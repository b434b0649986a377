/*
 * Gives generated BeanInfo classes two services: finding a public Method from its name and its
 * parameter and return type names as written in source, and completing a class's descriptor tables
 * with what the java.beans Introspector reports for its superclass. Each merge method takes a map
 * the caller has already filled with the class's own descriptors. It adds the superclass entries
 * whose key is absent and returns the map's values as an array, so the class's own entries win and
 * the array follows the map's iteration order. If there is no superclass, or it can't be
 * introspected, the map comes back with only its own entries.
 */
package atg.beaninfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Map;

/**
 * Base of the generated BeanInfo classes: finds the methods the descriptors name and completes
 * a class's own descriptors with those of its superclass (an entry of the class itself wins over
 * the superclass entry of the same name or signature).
 */
public abstract class GeneratedBeanInfo extends SimpleBeanInfo
{
  /**
   * The public method of pClass with the given name, parameter type names (null for none) and,
   * when given, return type name.
   * @exception NoSuchMethodException when the class has no such method
   */
  public static Method methodReferenceFor(Class pClass, String pName, String[] pParameterTypes,
                                          String pReturnType)
    throws NoSuchMethodException
  {
    // A null parameter list counts as zero parameters, so only no-argument methods can match it.
    int count = (pParameterTypes == null) ? 0 : pParameterTypes.length;
    // getMethods also covers inherited public methods; the first one in its order that passes
    // every check is returned.
    Method[] methods = pClass.getMethods();
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      if (!m.getName().equals(pName) || m.getParameterTypes().length != count)
        continue;
      // When pReturnType is null any return type passes, so the first method with a matching name
      // and parameters is taken.
      if (pReturnType != null && !pReturnType.equals(typeName(m.getReturnType())))
        continue;
      Class[] types = m.getParameterTypes();
      boolean same = true;
      // Parameter names are compared position by position in typeName form; for example
      // {"java.lang.String","int"} matches setValue(String, int) but not setValue(int, String).
      for (int j = 0; j < count && same; j++)
        same = pParameterTypes[j].equals(typeName(types[j]));
      if (same)
        return m;
    }
    throw new NoSuchMethodException(pClass.getName() + "." + pName);
  }

  /** A type's name as written in source (java.lang.String, int, byte[]). */
  static String typeName(Class pType) {
    // The recursion is needed because Class.getName gives the JVM form for arrays ("[[B" for
    // byte[][]); here the chain gives "byte", then "byte[]", then "byte[][]".
    return pType.isArray() ? typeName(pType.getComponentType()) + "[]" : pType.getName();
  }

  /** The name and parameter types of a method, e.g. setValue(java.lang.String,int). */
  public static String methodSignature(Method pMethod) {
    // This is the key mergeSuperclassMethodBeanInfos uses: overloads get different keys, while the
    // return type and declaring class are left out, so an override and the superclass method it
    // overrides share one key.
    StringBuilder sb = new StringBuilder(pMethod.getName()).append('(');
    Class[] types = pMethod.getParameterTypes();
    for (int i = 0; i < types.length; i++) {
      if (i > 0)
        sb.append(',');
      sb.append(typeName(types[i]));
    }
    return sb.append(')').toString();
  }

  /** The BeanInfo of pClass's superclass, or null for none. */
  static BeanInfo superclassBeanInfo(Class pClass) {
    // Object, interfaces and primitives have no superclass, so they get null and the merges add
    // nothing.
    Class superclass = pClass.getSuperclass();
    if (superclass == null)
      return null;
    try {
      // Introspector.getBeanInfo on the superclass already includes what that class inherits, so
      // this one level reaches the whole chain above pClass.
      return Introspector.getBeanInfo(superclass);
    }
    catch (IntrospectionException e) {
      // A failed introspection is treated like having no superclass, so the merges add nothing.
      return null;
    }
  }

  /** Copies the superclass bean descriptor's attributes that pBeanInfo's descriptor does not set. */
  public static void mergeSuperclassAttributeBeanInfos(Class pClass, GeneratedBeanInfo pBeanInfo) {
    BeanInfo superInfo = superclassBeanInfo(pClass);
    BeanDescriptor bd = pBeanInfo.getBeanDescriptor();
    // Nothing is copied when either side lacks a bean descriptor.
    if (superInfo == null || superInfo.getBeanDescriptor() == null || bd == null)
      return;
    FeatureDescriptor superBd = superInfo.getBeanDescriptor();
    for (Enumeration<String> names = superBd.attributeNames(); names.hasMoreElements(); ) {
      String name = names.nextElement();
      // Only attributes unset (null) on the class's own descriptor take the superclass value, so
      // values the class sets itself are kept.
      if (bd.getValue(name) == null)
        bd.setValue(name, superBd.getValue(name));
    }
  }

  /** The class's event sets (in pTable by name) with the superclass ones it does not name. */
  public static EventSetDescriptor[] mergeSuperclassEventSetBeanInfos(Class pClass, GeneratedBeanInfo pBeanInfo,
                                                                      Map pTable) {
    BeanInfo superInfo = superclassBeanInfo(pClass);
    EventSetDescriptor[] inherited = (superInfo == null) ? null : superInfo.getEventSetDescriptors();
    // Event sets are keyed by name; the containsKey check keeps the class's own entry when the
    // superclass has one of the same name, and pTable itself gains the inherited entries.
    for (int i = 0; inherited != null && i < inherited.length; i++)
      if (!pTable.containsKey(inherited[i].getName()))
        pTable.put(inherited[i].getName(), inherited[i]);
    return (EventSetDescriptor[]) pTable.values().toArray(new EventSetDescriptor[pTable.size()]);
  }

  /** The class's methods (in pTable by methodSignature) with the superclass ones it lacks. */
  public static MethodDescriptor[] mergeSuperclassMethodBeanInfos(Class pClass, GeneratedBeanInfo pBeanInfo,
                                                                  Map pTable) {
    BeanInfo superInfo = superclassBeanInfo(pClass);
    MethodDescriptor[] inherited = (superInfo == null) ? null : superInfo.getMethodDescriptors();
    for (int i = 0; inherited != null && i < inherited.length; i++) {
      // Keyed by methodSignature, so a superclass method overridden with the same parameter types
      // is dropped, while superclass overloads with other parameters are added.
      String key = methodSignature(inherited[i].getMethod());
      if (!pTable.containsKey(key))
        pTable.put(key, inherited[i]);
    }
    return (MethodDescriptor[]) pTable.values().toArray(new MethodDescriptor[pTable.size()]);
  }

  /** The class's properties (in pTable by name) with the superclass ones it does not name. */
  public static PropertyDescriptor[] mergeSuperclassPropertyBeanInfos(Class pClass, GeneratedBeanInfo pBeanInfo,
                                                                      Map pTable) {
    BeanInfo superInfo = superclassBeanInfo(pClass);
    PropertyDescriptor[] inherited = (superInfo == null) ? null : superInfo.getPropertyDescriptors();
    // As with event sets, a superclass property is added only when no property of that name is
    // already in pTable.
    for (int i = 0; inherited != null && i < inherited.length; i++)
      if (!pTable.containsKey(inherited[i].getName()))
        pTable.put(inherited[i].getName(), inherited[i]);
    return (PropertyDescriptor[]) pTable.values().toArray(new PropertyDescriptor[pTable.size()]);
  }
}
