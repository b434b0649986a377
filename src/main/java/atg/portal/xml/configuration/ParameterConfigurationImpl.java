package atg.portal.xml.configuration;

/**
 * This class contains internal configuration data for a single configured
 * "parameter" object as specified in the configuration XML.
 *
 **/
public class ParameterConfigurationImpl 
  extends PortalObjectConfigurationImpl
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/ParameterConfigurationImpl.java#2 $$Change: 768828 $";
  
  /**
   * These keys are private, so code outside this class must use the same literal strings to read
   * the values back.
   */
  private static final String DESCRIPTION = "description";
  private static final String DEFAULTVALUE = "defaultValue";
  private static final String READONLY = "readonly";

  public void setDescription( String pDescription ){
    setPropertyValue( DESCRIPTION, pDescription );
  }

  /**
   * The whole array goes under the singular key "defaultValue". It is stored by reference, not
   * copied.
   */
  public void setDefaultValues( String [] pDefaultValues ){
    setPropertyValue( DEFAULTVALUE, pDefaultValues );
  }

  public void setReadOnly(Boolean p_readonly) {
    setPropertyValue(READONLY, p_readonly);
  }

}
