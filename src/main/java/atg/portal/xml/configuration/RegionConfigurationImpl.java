package atg.portal.xml.configuration;

import java.util.Set;

/**
 * This class contains internal configuration data for a single configured
 * "region" object as specified in the configuration XML.
 *
 **/
public class RegionConfigurationImpl extends PortalObjectConfigurationImpl {
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/RegionConfigurationImpl.java#2 $$Change: 768828 $";
  
  /** name of the region currently being defined */
  public static final String NAME = "name";

  /** A set of DimensionConfigurationImpl objects defining the dimensions
   * in this region */
  public static final String DIMENSIONS = "dimensions";

  public void setName(String pName) {
    setPropertyValue(NAME, pName);
  }

  /**
   * The dimension set is stored as given, and a later call replaces it. Its elements are not
   * checked to be DimensionConfigurationImpl objects.
   */
  public void setDimensions(Set pDimensions) {
    setPropertyValue(DIMENSIONS, pDimensions);
  }

}
