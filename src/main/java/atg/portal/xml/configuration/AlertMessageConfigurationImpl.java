package atg.portal.xml.configuration;

/**
 * This class contains internal configuration data for a single configured
 * AlertMessage as specified in the configuration XML.
 **/
public class AlertMessageConfigurationImpl extends PortalObjectConfigurationImpl {
  /**
   * Each setter writes its argument into the inherited property map under the key constant
   * declared here. Readers must look values up by those constants, and a second call replaces the
   * first value.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/AlertMessageConfigurationImpl.java#2 $$Change: 768828 $";
  
  /**
   * the key given to the Alert message
   */
  public static final String NAME = "name";

  /**
   * the type of the Alert message
   */
  public static final String MESSAGETYPE = "messageType";

  /**
   * the value that is set for the name
   */
  public static final String DEFAULTVALUE = "defaultValue";

  /**
   * the resource bundle associated with this AlertMessage
   */
  public static final String RESOURCEBUNDLE = "resourceBundle";

  public void setName(String pName) {
    setPropertyValue(NAME, pName);
  }

  public void setMessageType(String pMessageType) {
    setPropertyValue(MESSAGETYPE, pMessageType);
  }

  public void setDefaultValue(String pDefaultValue) {
    setPropertyValue(DEFAULTVALUE, pDefaultValue);
  }

  public void setResourceBundle(String pResourceBundle) {
    setPropertyValue(RESOURCEBUNDLE, pResourceBundle);
  }

}
