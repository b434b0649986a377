/*
 * Turns a Map whose values are property descriptors into bean info, with each map key as a
 * property name. getBeanInfoFromType builds a fresh MapInfo per call; its constructor fills
 * parallel name and descriptor arrays plus a name-keyed lookup map, which the query methods then
 * read.
 */
package atg.remote.promotion.expreditor;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeanTyper;
import atg.beans.DynamicPropertyDescriptor;

import java.beans.IntrospectionException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PromotionPropertiesTyper implements DynamicBeanTyper {
  public static String CLASS_VERSION = 
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/expreditor/PromotionPropertiesTyper.java#2 $$Change: 768825 $";

  /**
   * The bean type must be a Map; any other type fails the cast with ClassCastException.
   */
  public synchronized DynamicBeanInfo getBeanInfoFromType(Object pBeanType)
            throws IntrospectionException {
    return new MapInfo ((Map) pBeanType) ;
  }

  static class MapInfo implements DynamicBeanInfo, Serializable {
    static final long serialVersionUID = 3502010598520933462L;
    DynamicBeanDescriptor mBeanDescriptor;
    String[] mPropertyNames;
    DynamicPropertyDescriptor[] mProperties;

    /**
     * Holds only entries with non-null values, so hasProperty and getPropertyDescriptor miss
     * null-valued keys.
     */
    HashMap mPropertyMap = new HashMap();

    MapInfo (Map map) throws IntrospectionException {
      // Arrays are sized to every entry and i advances on each one, so a null value leaves a null
      // slot: for three entries with the second null, both arrays have length 3 and index 1 stays
      // null.
      mPropertyNames = new String [map.size()];
      mProperties = new DynamicPropertyDescriptor[map.size()];

      mBeanDescriptor = createDynamicBeanDescriptor();

      int i = 0;
      for (Iterator it=map.entrySet().iterator(); it.hasNext(); i++) {
        Map.Entry entry = (Map.Entry)it.next();
        Object key = entry.getKey();
        Object value = entry.getValue();
        if(value != null){
          // Keys are matched by their string form; two keys with equal strings leave the later
          // descriptor in the map.
          String propName = key.toString();
          DynamicPropertyDescriptor dpd = createDynamicPropertyDescriptor(propName, value);

          mPropertyNames[i] = propName;
          mProperties[i] = dpd;
          mPropertyMap.put(propName, mProperties[i]) ;
        }
      }
    }

    /**
     * Leaves descriptor, names and properties null, with an empty lookup map.
     */
    MapInfo () {
    }

    public DynamicBeanDescriptor getBeanDescriptor() {
      return mBeanDescriptor;
    }

    public DynamicPropertyDescriptor[] getPropertyDescriptors() {
      return mProperties;
    }

    public boolean hasProperty(String pPropertyName) {
      return mPropertyMap.containsKey (pPropertyName);
    }

    public String[] getPropertyNames() {
      return mPropertyNames;
    }

    public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName) {
      return (DynamicPropertyDescriptor) mPropertyMap.get (pPropertyName);
    }

    public boolean isInstance (Object pObj) {
      return pObj instanceof Map;
    }

    public boolean areInstances (DynamicBeanInfo pDynamicBeanInfo) {
      return pDynamicBeanInfo instanceof MapInfo;
    }
    
    /**
     * Creates the bean descriptor for the map.
     */
    DynamicBeanDescriptor createDynamicBeanDescriptor(){
        return new DynamicBeanDescriptor("Map");
    }
    /**
     * Returns the map value itself, which is expected to be a
     * Dynamic Property Descriptor.
     */
    DynamicPropertyDescriptor createDynamicPropertyDescriptor(final String name, final Object value){
        // A value that is not a DynamicPropertyDescriptor makes the constructor throw
        // ClassCastException.
        return (DynamicPropertyDescriptor)value;
    }
  }
}
