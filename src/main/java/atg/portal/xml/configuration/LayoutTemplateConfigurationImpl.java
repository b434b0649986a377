package atg.portal.xml.configuration;

import java.util.Set;

/**
 * This class contains internal configuration data for a single configured
 * "layoutTemplate" object as specified in the configuration XML.
 *
 **/
public class LayoutTemplateConfigurationImpl extends PageTemplateConfigurationImpl {
  /**
   * Also carries images, displayModes and the base properties, all in one map. Region definitions
   * sit beside them under their own key.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/LayoutTemplateConfigurationImpl.java#2 $$Change: 768828 $";
  
  /** A set of RegionConfigurationImpl objects which describe the regions in this
   * layout template. */
  public static final String REGIONDEFINITIONS = "regionDefinitions";

  public void setRegionDefinitions(Set pRegionDefinitions) {
    setPropertyValue(REGIONDEFINITIONS, pRegionDefinitions);
  }
  
}
