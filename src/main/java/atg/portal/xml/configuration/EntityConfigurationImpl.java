package atg.portal.xml.configuration;

import java.util.Set;

/**
 * This class contains internal configuration data for a single configured
 * "entity" object as specified in the configuration XML.
 *
 **/
public class EntityConfigurationImpl 
extends PortalObjectConfigurationImpl 
{
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/EntityConfigurationImpl.java#2 $$Change: 768828 $";
  
  /** the type of this entity */
  public static final String TYPE = "type";

  /** list of colors corresponding to this entity */
  public static final String COLORS = "colors";

  /** list of images corresponding to this entity */
  public static final String IMAGES = "images";

  public void setType(String pType) {
    setPropertyValue(TYPE, pType);
  }

  /**
   * Colors and images are separate sets under separate keys. Each is stored by reference with no
   * element check, and passing null stores null under that key.
   */
  public void setColors(Set pColors) {
    setPropertyValue(COLORS, pColors);
  }

  public void setImages(Set pImages) {
    setPropertyValue(IMAGES, pImages);
  }

}
