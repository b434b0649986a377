package atg.portal.xml.configuration;

import java.util.Set;

/**
 * This class contains internal configuration data for a single configured
 * "gearTemplate" object as specified in the configuration XML.
 *
 **/
public class GearTemplateConfigurationImpl extends BaseConfigurationImpl {
  /**
   * Adds images and templateModes to the properties inherited from BaseConfigurationImpl. Both
   * sets are stored by reference, so changes made to them after the call still show.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/GearTemplateConfigurationImpl.java#2 $$Change: 768828 $";
  
    /** property representing the image objects associated with this template. */
  public static final String IMAGES = "images";

    /** property representing the various template modes this gear template supports. */
  public static final String TEMPLATEMODES = "templateModes";
  
  public void setImages(Set pImages) {
    setPropertyValue(IMAGES, pImages);
  }

  public void setTemplateModes(Set pTemplateModes) {
    setPropertyValue(TEMPLATEMODES, pTemplateModes);
  }

}
