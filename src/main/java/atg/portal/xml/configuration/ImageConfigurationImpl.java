package atg.portal.xml.configuration;

/**
 * This class contains internal configuration data for a single configured
 * "image" object as specified in the configuration XML.
 *
 **/
public class ImageConfigurationImpl extends PortalObjectConfigurationImpl {
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/ImageConfigurationImpl.java#2 $$Change: 768828 $";
  
  /** the type of this image */
  public static final String TYPE = "type";

  /** url at which to find this image */
  public static final String URL = "url";

  /** the url type of this url */
  public static final String URLTYPE = "urlType";

  /**
   * Type, url and urlType are stored as separate strings. Nothing here validates the url or checks
   * it against urlType.
   */
  public void setType(String pType) {
    setPropertyValue(TYPE, pType);
  }

  public void setUrl(String pUrl) {
    setPropertyValue(URL, pUrl);
  }

  public void setUrlType(String pUrlType) {
    setPropertyValue(URLTYPE, pUrlType);
  }

}
