package atg.portal.xml.configuration;

/**
 * This class contains internal configuration data for a single configured
 * "deviceOutput" object as specified in the configuration XML.
 *
 **/
public class DeviceOutputConfigurationImpl extends PortalObjectConfigurationImpl {
  /**
   * A plain name/value pair stored as strings. Any conversion of the value is left to whoever
   * reads it back by the NAME and VALUE keys.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/DeviceOutputConfigurationImpl.java#2 $$Change: 768828 $";
  
   /** name of setting */
  public static final String NAME = "name";

  /** value of setting */
  public static final String VALUE = "value";

  public void setName(String pName) {
    setPropertyValue(NAME, pName);
  }

  public void setValue(String pValue) {
    setPropertyValue(VALUE, pValue);
  }
}
