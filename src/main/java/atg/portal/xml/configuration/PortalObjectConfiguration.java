/*
 * Defines read-only access to parsed configuration data, with each property value looked up by its
 * string key.
 */
package atg.portal.xml.configuration;

/**
 * configuration internal representation object.
 **/
public interface PortalObjectConfiguration {
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/PortalObjectConfiguration.java#2 $$Change: 768828 $";

  /**
   * PortalObjectConfigurationImpl answers from a HashMap, so a key never set yields null.
   */
  public Object getPropertyValue(String pProperty);

}
