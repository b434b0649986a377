package atg.portal.xml.configuration;

/**
 * This class contains internal configuration data for a single name
 * in the GearDefinition's configuration as specified in the config XML.
 *
 **/
public class LocalizedNameConfiguration extends PortalObjectConfigurationImpl {
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/LocalizedNameConfiguration.java#2 $$Change: 768828 $";
  
  /** the locale this name is associated with */
  public static final String LOCALE = "locale";
  
   /** the actual name */
  public static final String NAME = "name";
  
  /**
   * The locale is kept as the raw string given. It is not parsed into a Locale, so any format
   * check falls to the reader.
   */
  public void setLocale( String p_locale ) {
    setPropertyValue( LOCALE, p_locale );
  }
  
  public void setName( String p_name ) {
    setPropertyValue( NAME, p_name );
  }

}
