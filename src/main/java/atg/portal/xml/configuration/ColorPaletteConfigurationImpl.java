package atg.portal.xml.configuration;

import java.util.Set;

/**
 * This class contains internal configuration data for a single configured
 * "colorPalette" object as specified in the configuration XML.
 *
 **/
public class ColorPaletteConfigurationImpl extends BaseConfigurationImpl {
  /**
   * Also inherits name, version, author, description and servletContext from
   * BaseConfigurationImpl. All of them share one map.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/ColorPaletteConfigurationImpl.java#2 $$Change: 768828 $";
  
    /** property representing the set of images for this palette */
  public static final String IMAGES = "images";

    /** property representing the various display entities */
  public static final String ENTITIES = "entities";

  /**
   * The set is stored by reference, so later changes to it are visible through getPropertyValue.
   */
  public void setImages(Set pImages) {
    setPropertyValue(IMAGES, pImages);
  }

  public void setEntities(Set pEntities) {
    setPropertyValue(ENTITIES, pEntities);
  }

}
