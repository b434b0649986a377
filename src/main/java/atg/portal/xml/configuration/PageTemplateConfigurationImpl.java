package atg.portal.xml.configuration;

import java.util.Set;

/**
 * This class contains internal configuration data for a single configured
 * "pageTemplate" object as specified in the configuration XML.
 *
 **/
public class PageTemplateConfigurationImpl extends BaseConfigurationImpl {
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/PageTemplateConfigurationImpl.java#2 $$Change: 768828 $";
  
    /** property representing the image objects associated with this template. */
  public static final String IMAGES = "images";

    /** A set of DisplayModeConfigurationImpl objects. */
  public static final String DISPLAYMODES = "displayModes";
  
  public void setImages(Set pImages) {
    setPropertyValue(IMAGES, pImages);
  }

  /**
   * The set is stored as given. GearModeConfigurationImpl and TemplateModeConfigurationImpl use
   * the same "displayModes" key, each in its own object's map.
   */
  public void setDisplayModes(Set pDisplayModes) {
    setPropertyValue(DISPLAYMODES, pDisplayModes);
  }

}
