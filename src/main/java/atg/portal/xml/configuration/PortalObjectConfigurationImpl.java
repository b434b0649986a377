package atg.portal.xml.configuration;

import java.util.HashMap;

/**
 * This class contains common property handling code for configuration
 * object implementations
 * 
 **/
public class PortalObjectConfigurationImpl
  implements PortalObjectConfiguration
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/PortalObjectConfigurationImpl.java#2 $$Change: 768828 $";
  
  /**
   * One map per object holds every property. A HashMap accepts null values, and each key keeps
   * only its last value.
   */
  private HashMap mProperties = new HashMap();

  /**
   * get property value from object
   * @param pProperty the property to look up
   * @return property value
   */
  public Object getPropertyValue(String pProperty) {
    return mProperties.get(pProperty);
  }

  /**
   * set property value on object
   * @param pProperty property key to set
   * @param pValue property value to set
   */
  public void setPropertyValue(String pProperty, Object pValue) {
    // The value is stored by reference, not copied.
    mProperties.put(pProperty, pValue);
  }

}
