package atg.portal.xml.configuration;

import java.util.Set;

/**
 * This class contains internal configuration data for a single configured
 * "gearMode" object as specified in the configuration XML.
 *
 **/
public class GearModeConfigurationImpl extends PortalObjectConfigurationImpl {
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/GearModeConfigurationImpl.java#2 $$Change: 768828 $";
  
  /** name of this gear mode */
  public static final String NAME = "name";

  /** Set of DisplayModeConfigurationImpl objects */
  public static final String DISPLAYMODES = "displayModes";

  public void setName(String pName) {
    setPropertyValue(NAME, pName);
  }

  /**
   * Display modes are stored as one Set. Calling this again replaces the whole set rather than
   * merging into it.
   */
  public void setDisplayModes(Set pDisplayModes) {
    setPropertyValue(DISPLAYMODES, pDisplayModes);
  }

}
