package atg.portal.xml.configuration;

import java.util.Set;

/**
 * This class contains internal configuration data for a single TemplateMode
 * object as specified in the configuration XML.
 *
 **/
public class TemplateModeConfigurationImpl extends PortalObjectConfigurationImpl {

  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/TemplateModeConfigurationImpl.java#2 $$Change: 768828 $";

  /**
   * Both keys are private, so readers outside this class must use the literal strings "name" and
   * "displayModes".
   */
  private static final String NAME = "name";
  private static final String DISPLAYMODES = "displayModes";

  /**
   * sets the name of the template mode.
   * @param pName the name of this template mode.
   */

  public void setName( String  pName){
    setPropertyValue( NAME, pName );
  }

  /**
   * sets the display modes that apply to this template mode.
   * @param pDisplayModes Set of display modes that apply to this template mode.
   */

  public void setDisplayModes( Set pDisplayModes){
    // The set replaces any earlier one and is kept by reference.
    setPropertyValue( DISPLAYMODES, pDisplayModes );
  }


}
