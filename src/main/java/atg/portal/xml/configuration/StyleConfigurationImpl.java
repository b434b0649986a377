package atg.portal.xml.configuration;

/**
 * This class contains internal configuration data for a single configured
 * "style" object as specified in the configuration XML.
 *
 **/
public class StyleConfigurationImpl extends BaseConfigurationImpl {
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/StyleConfigurationImpl.java#2 $$Change: 768828 $";
  
  /** css url of this style */
  private static final String CSSURL = "cssURL";

  /**
   * The key is "cssURL", which differs in case from the setter name, and it is private. Readers
   * must use that exact string.
   */
  public void setCssUrl(String pCssUrl) {
    setPropertyValue(CSSURL, pCssUrl);
  }

}
