package atg.portal.xml.configuration;

/**
 * This class contains internal configuration data for a single configured
 * "dimension" object as specified in the configuration XML.
 *
 **/
public class DimensionConfigurationImpl extends PortalObjectConfigurationImpl {
  /**
   * Holds one name/value pair as strings. A repeated call replaces the earlier value rather than
   * adding a second one.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/DimensionConfigurationImpl.java#2 $$Change: 768828 $";
  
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
