package atg.portal.xml.configuration;

import java.util.Set;

/**
 * This class contains internal configuration data for a single configured
 * "displayMode" object as specified in the configuration XML.
 *
 **/
public class DisplayModeConfigurationImpl extends PortalObjectConfigurationImpl {
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/DisplayModeConfigurationImpl.java#2 $$Change: 768828 $";
  
  /** name of this display mode */
  public static final String NAME = "name";

  /** Set of DeviceOutputConfigurationImpl objects for this display mode. */
  public static final String DEVICEOUTPUTS = "deviceOutputs";
  
  public void setName(String pName) {
    setPropertyValue(NAME, pName);
  }

  /**
   * The set is kept by reference. Its element type is not checked here, so a set of other objects
   * would be stored just the same.
   */
  public void setDeviceOutputs(Set pDeviceOutputs) {
    setPropertyValue(DEVICEOUTPUTS, pDeviceOutputs);
  }

}
