package atg.portal.xml.configuration;

/**
 * This class contains internal configuration data for a single description
 * in the GearDefinition's configuration as specified in the config XML.
 *
 **/
public class LocalizedDescriptionConfiguration extends LocalizedNameConfiguration {
  /**
   * Adds no keys. The description text is stored under the inherited "name" key, next to "locale".
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/LocalizedDescriptionConfiguration.java#2 $$Change: 768828 $";

}
