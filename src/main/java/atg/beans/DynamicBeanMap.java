/*
 * Presents a bean as a java.util.Map: get, put and containsKey go straight to the bean, through
 * the mapper set on the view or through DynamicBeans when none is set. entrySet instead builds a
 * fresh snapshot of the readable properties on every call. AbstractMap relies on entrySet for
 * size, iteration and equality, so those operations read every property each time.
 */
package atg.beans;

import java.beans.IntrospectionException;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A Map view of a bean: the keys are its property names and the values its
 * property values, read and written through a DynamicPropertyMapper (the
 * one set, else the one DynamicBeans uses for the bean).
 */
public class DynamicBeanMap extends AbstractMap
{
  //-------------------------------------
  Object mRealObject;
  DynamicPropertyMapper mMapper;

  //-------------------------------------
  public DynamicBeanMap(Object pRealObject)
  {
    mRealObject = pRealObject;
  }

  //-------------------------------------
  /** The bean viewed */
  public Object get_realObject() { return mRealObject; }
  public void set_realObject(Object pRealObject) { mRealObject = pRealObject; }

  //-------------------------------------
  /** The mapper used, or null to use DynamicBeans */
  public DynamicPropertyMapper getMapper() { return mMapper; }
  public void setMapper(DynamicPropertyMapper pMapper) { mMapper = pMapper; }

  //-------------------------------------
  /** Returns the property value, or null if the bean has no such property */
  public Object get(Object pKey)
  {
    // A null bean, a null key and a missing property all give null, so a null result can't tell a
    // missing property from one whose value is null.
    if (mRealObject == null || pKey == null)
      return null;
    try {
      // The key's toString is used as the property name, so a key of another type works when its
      // string form names a property.
      if (mMapper != null)
        return mMapper.getPropertyValue(mRealObject, pKey.toString());
      return DynamicBeans.getPropertyValue(mRealObject, pKey.toString());
    }
    catch (PropertyNotFoundException exc) {
      return null;
    }
  }

  //-------------------------------------
  /**
   * Sets the property value and returns the old one.
   * @exception IllegalArgumentException if the bean has no such writable
   * property
   */
  public Object put(Object pKey, Object pValue)
  {
    // The old value is read through get first; a property that can be written but not read just
    // yields null here.
    Object old = get(pKey);
    try {
      if (mMapper != null)
        mMapper.setPropertyValue(mRealObject, pKey.toString(), pValue);
      else
        DynamicBeans.setPropertyValue(mRealObject, pKey.toString(), pValue);
    }
    catch (PropertyNotFoundException exc) {
      // The checked exception becomes the unchecked one Map.put may throw, with the original kept
      // as its cause.
      throw new IllegalArgumentException(exc.getMessage(), exc);
    }
    return old;
  }

  //-------------------------------------
  public boolean containsKey(Object pKey)
  {
    DynamicBeanInfo info = info();
    // Decided from the bean info's hasProperty, not by reading the value, so a property that
    // exists but holds null still counts as a key.
    return info != null && pKey != null && info.hasProperty(pKey.toString());
  }

  //-------------------------------------
  DynamicBeanInfo info()
  {
    if (mRealObject == null)
      return null;
    try {
      // The info comes from the same source as get and put use, so the keys match the values they
      // read.
      return (mMapper != null) ? mMapper.getBeanInfo(mRealObject)
        : DynamicBeans.getBeanInfo(mRealObject);
    }
    catch (IntrospectionException exc) {
      // If no info can be built, containsKey answers false and entrySet is empty.
      return null;
    }
  }

  //-------------------------------------
  /** The readable properties and their values */
  public Set entrySet()
  {
    Map<Object, Object> entries = new LinkedHashMap<Object, Object>();
    DynamicBeanInfo info = info();
    String[] names = (info == null) ? null : info.getPropertyNames();
    if (names != null) {
      for (int i = 0; i < names.length; i++) {
        DynamicPropertyDescriptor pd = info.getPropertyDescriptor(names[i]);
        // A name with no descriptor is still included; only properties described as unreadable are
        // left out.
        if (pd == null || pd.isReadable())
          entries.put(names[i], get(names[i]));
      }
    }
    // Changing an entry of this set changes only the snapshot, never the bean.
    return entries.entrySet();
  }
}
