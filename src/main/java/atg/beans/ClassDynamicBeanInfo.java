/*
 * Adapts the java.beans Introspector result for one class to DynamicBeanInfo. Each
 * PropertyDescriptor is wrapped once, at construction, and every lookup is then served from those
 * fixed arrays and a map keyed by property name.
 */
package atg.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The DynamicBeanInfo of a plain Java bean class, built by java.beans
 * introspection.
 */
class ClassDynamicBeanInfo implements DynamicBeanInfo
{
  //-------------------------------------
  Class mBeanClass;
  DynamicBeanDescriptor mBeanDescriptor;
  DynamicPropertyDescriptor[] mProperties;
  String[] mPropertyNames;
  Map<String, DynamicPropertyDescriptor> mPropertyMap =
    new LinkedHashMap<String, DynamicPropertyDescriptor>();

  //-------------------------------------
  ClassDynamicBeanInfo(Class pBeanClass) throws IntrospectionException
  {
    mBeanClass = pBeanClass;
    // Introspection happens only here; an IntrospectionException escapes the constructor instead
    // of leaving a partly built info.
    BeanInfo info = Introspector.getBeanInfo(pBeanClass);
    mBeanDescriptor = new DynamicBeanDescriptor(info.getBeanDescriptor());
    PropertyDescriptor[] pds = info.getPropertyDescriptors();
    mProperties = new DynamicPropertyDescriptor[pds.length];
    mPropertyNames = new String[pds.length];
    // All three structures are filled in one pass, so index i of mProperties and mPropertyNames
    // describes the same property, and the map keeps the Introspector's order.
    for (int i = 0; i < pds.length; i++) {
      mProperties[i] = new DynamicPropertyDescriptor(pds[i]);
      mPropertyNames[i] = pds[i].getName();
      mPropertyMap.put(pds[i].getName(), mProperties[i]);
    }
  }

  //-------------------------------------
  public DynamicBeanDescriptor getBeanDescriptor() { return mBeanDescriptor; }
  /**
   * The internal arrays are returned as is, so a caller that writes into them changes this info
   * for every later user.
   */
  public DynamicPropertyDescriptor[] getPropertyDescriptors() { return mProperties; }
  public String[] getPropertyNames() { return mPropertyNames; }

  //-------------------------------------
  public boolean hasProperty(String pPropertyName)
  {
    return mPropertyMap.containsKey(pPropertyName);
  }

  //-------------------------------------
  public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName)
  {
    return mPropertyMap.get(pPropertyName);
  }

  //-------------------------------------
  public boolean isInstance(Object pObj)
  {
    return mBeanClass.isInstance(pObj);
  }

  //-------------------------------------
  public boolean areInstances(DynamicBeanInfo pInfo)
  {
    // Only another class-based info can match; the result is true when its class is this class or
    // a subclass or implementor of it. For example, this info for Number and pInfo for Integer
    // gives true, and the reverse gives false.
    return (pInfo instanceof ClassDynamicBeanInfo) &&
      mBeanClass.isAssignableFrom(((ClassDynamicBeanInfo) pInfo).mBeanClass);
  }
}
