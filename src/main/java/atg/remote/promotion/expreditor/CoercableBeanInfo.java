package atg.remote.promotion.expreditor;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * This DynamicBeanInfo implementation keeps track of all property 
 * descriptors and their respective names.
 *
 */
public class CoercableBeanInfo implements DynamicBeanInfo{

  public static String CLASS_VERSION = 
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/expreditor/CoercableBeanInfo.java#2 $$Change: 768825 $";
   
  /**
   * serial version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * The bean descriptor
   */
  private DynamicBeanDescriptor mBeanDescriptor;
  
  /**
   * An array of DynamicPropertyDescriptors
   */
  private DynamicPropertyDescriptor[] mPropertyDescriptors;

  /**
   * An array of the property names.
   */
  private String[] mPropertyNames;
  
  /**
   * A map of the properties
   */
  private Map<String, DynamicPropertyDescriptor> mPropertyMap;

  /**
   * Constructor
   * @param pBeanInfo the DynamicBeanInfo to use.
   */
  public CoercableBeanInfo(DynamicBeanInfo pBeanInfo) {
    // The arrays returned by pBeanInfo are stored and handed back by the getters without copying.
    this.mPropertyDescriptors = pBeanInfo.getPropertyDescriptors();
    this.mBeanDescriptor = pBeanInfo.getBeanDescriptor();
    this.mPropertyNames = pBeanInfo.getPropertyNames();

    mPropertyMap = new HashMap<String, DynamicPropertyDescriptor>();

    // A null descriptor array leaves the map empty, so hasProperty is false for every name while
    // getPropertyNames may still list names.
    if (null != mPropertyDescriptors){
      for(DynamicPropertyDescriptor descriptor : mPropertyDescriptors){
        // Keys come from each descriptor's own name; if two descriptors share a name, the later
        // one in the array wins.
        mPropertyMap.put(descriptor.getName(), descriptor);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public DynamicBeanDescriptor getBeanDescriptor() {
    return this.mBeanDescriptor;
  }

  /**
   * {@inheritDoc}
   */
  public DynamicPropertyDescriptor[] getPropertyDescriptors() {
    return this.mPropertyDescriptors;
  }

  /**
   * Sets the properties member variable.
   * @param pPropertyDescriptors the DynamicPropertyDescriptor array to set.
   */
  public void setPropertyDescriptors(
      DynamicPropertyDescriptor[] pPropertyDescriptors) {
    // Only the array is replaced; the lookup map and the name array keep their earlier contents.
    this.mPropertyDescriptors = pPropertyDescriptors;
  }

  /**
   * {@inheritDoc}
   */
  public boolean hasProperty(String pPropertyName) {
    return this.mPropertyMap.containsKey(pPropertyName);
  }

  /**
   * {@inheritDoc}
   */
  public String[] getPropertyNames() {
    return mPropertyNames;
  }

  /**
   * {@inheritDoc}
   */
  public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName) {
    return this.mPropertyMap.get(pPropertyName);
  }

  /**
   * Adds a property descriptor to the property map.
   * @param pDynamicPropertyDescriptor the DynamicPropertyDescriptor to add
   */
  public void addPropertyDescriptor(DynamicPropertyDescriptor pDynamicPropertyDescriptor){
    // Only the map changes, so the descriptor is found by hasProperty and getPropertyDescriptor
    // but is not listed by getPropertyDescriptors or getPropertyNames. A descriptor with an
    // existing name replaces the earlier one.
    this.mPropertyMap.put(pDynamicPropertyDescriptor.getName(),pDynamicPropertyDescriptor);
  }


  public boolean isInstance(Object pObj) 
  {
    return pObj instanceof DynamicBeanInfo;
  }

  public boolean areInstances(DynamicBeanInfo pDynamicBeanInfo) 
  {
    return pDynamicBeanInfo instanceof CoercableBeanInfo;
  }

  /**
   * Returns the property descriptor map.
   *
   * @return the property descriptors keyed by property name.
   */
  public Map<String, DynamicPropertyDescriptor> getPropertyMap() {
    return mPropertyMap;
  }

}
