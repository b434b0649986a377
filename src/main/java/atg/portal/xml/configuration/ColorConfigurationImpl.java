package atg.portal.xml.configuration;

/**
 * This class contains internal configuration data for a single configured
 * "color" object as specified in the configuration XML.
 *
 **/
public class ColorConfigurationImpl extends PortalObjectConfigurationImpl {
  /**
   * Type and color are stored exactly as given. Nothing here checks or parses the color value, and
   * a null argument is stored as null.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/ColorConfigurationImpl.java#2 $$Change: 768828 $";
  
  /**
   * the type of color
   */
  public static final String TYPE = "type";

  /**
   * the value of the color
   */
  public static final String COLOR = "color";

  public void setType(String pType) {
    setPropertyValue(TYPE, pType);
  }

  public void setColor(String pColor) {
    setPropertyValue(COLOR, pColor);
  }
}
