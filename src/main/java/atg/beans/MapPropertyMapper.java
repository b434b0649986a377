/*
 * Exposes a java.util.Map as a dynamic bean whose properties are its entries. Reads and writes go
 * straight to the map by key. Writing an unknown name adds an entry, and reading one returns null
 * rather than throwing. The bean info is a snapshot taken on request: one descriptor per current
 * key, typed by the class of that key's value at that moment. Later puts are not reflected in an
 * info already returned.
 */
package atg.beans;

import java.beans.IntrospectionException;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps the properties of a java.util.Map to its entries: the property name
 * is the key.
 */
public class MapPropertyMapper implements DynamicPropertyMapper
{
  //-------------------------------------
  public Object getPropertyValue(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    return ((Map) pBean).get(pPropertyName);
  }

  //-------------------------------------
  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
    throws PropertyNotFoundException
  {
    ((Map) pBean).put(pPropertyName, pValue);
  }

  //-------------------------------------
  /**
   * Returns an info with one property per key of the map, typed by the
   * class of its current value (Object for a null value).
   */
  public DynamicBeanInfo getBeanInfo(Object pBean)
    throws IntrospectionException
  {
    Map map = (Map) pBean;
    // Sized to the map, so the map must not change while the loop below fills the array.
    DynamicPropertyDescriptor[] props = new DynamicPropertyDescriptor[map.size()];
    int i = 0;
    for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      // Keys of any type are named by their string form, so a null key becomes a property named
      // "null".
      DynamicPropertyDescriptor pd = new DynamicPropertyDescriptor(String.valueOf(entry.getKey()));
      pd.setPropertyType((entry.getValue() == null) ? Object.class : entry.getValue().getClass());
      props[i++] = pd;
    }
    return new MapBeanInfo(props);
  }

  //-------------------------------------
  static class MapBeanInfo implements DynamicBeanInfo
  {
    DynamicPropertyDescriptor[] mProperties;
    DynamicBeanDescriptor mBeanDescriptor = new DynamicBeanDescriptor("Map");

    MapBeanInfo(DynamicPropertyDescriptor[] pProperties)
    {
      mProperties = pProperties;
    }

    public DynamicBeanDescriptor getBeanDescriptor() { return mBeanDescriptor; }
    public DynamicPropertyDescriptor[] getPropertyDescriptors() { return mProperties; }

    public boolean hasProperty(String pPropertyName)
    {
      return getPropertyDescriptor(pPropertyName) != null;
    }

    public String[] getPropertyNames()
    {
      String[] names = new String[mProperties.length];
      for (int i = 0; i < names.length; i++)
        names[i] = mProperties[i].getName();
      return names;
    }

    public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName)
    {
      // A linear scan in the map's iteration order. If two keys share a string form, say Integer 1
      // and "1", both get a descriptor named "1" and the first one is returned.
      for (int i = 0; i < mProperties.length; i++) {
        if (mProperties[i].getName().equals(pPropertyName))
          return mProperties[i];
      }
      return null;
    }

    public boolean isInstance(Object pObj) { return pObj instanceof Map; }

    /**
     * Any map info counts as a match, whichever keys it lists.
     */
    public boolean areInstances(DynamicBeanInfo pInfo) { return pInfo instanceof MapBeanInfo; }
  }
}
