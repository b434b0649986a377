package atg.portal.xml.configuration;

import atg.portal.framework.GearDefinitionProperties;

import java.util.Set;

/**
 * This class contains internal configuration data for a single configured
 * GearDefinition which is used internally to hold the data while it is
 * being loaded and is then used to create an actual GearDefinition object.
 **/
public class GearDefinitionConfigurationImpl 
extends BaseConfigurationImpl 
implements GearDefinitionProperties
{
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/GearDefinitionConfigurationImpl.java#2 $$Change: 768828 $";
  
  /** a set of image configurations. */
  public static final String IMAGES = "images";

  /** a set of dimension configurations. */
  public static final String DIMENSIONS = "dimensions";

  /** a set of folder configurations. */
  public static final String PARENTS = "parents";

  /** A set of gear mode configurations. */
  public static final String GEARMODES = "gearModes";
  
  // RENDERING  -- Specifies whether the gear wants this portlet
  //                rendered asynchronously.
  public static final String RENDERING = "renderAsynchronously";
  /** Timeout with which to render mode of Gear. */
  public static final String RENDERINGTIMEOUT = "timeout";
  /**
   * Several keys differ from their setter names. setRendering uses "renderAsynchronously",
   * setRenderingTimeout "timeout", setCacheProperties "cacheKeyProperties", setCoverErrors
   * "shouldCoverErrorsWithCache", setAlerts "gearAlerts", setParentFolders "parents" and
   * setGearRoles "defaultRoleNames". Readers must use the constants.
   */
  public static final String SHOULDCACHE = "shouldCache";
  public static final String CACHETIMEOUT = "cacheTimeout";
  public static final String CACHEPROPERTIES = "cacheKeyProperties";

  public static final String INSTANCEPARAMS = "instanceParams";
  public static final String USERPARAMS = "userParams";

  public static final String ALERTS = "gearAlerts";

  public static final String INTERCEPTERRORS = "interceptErrors";
  public static final String COVERERRORS = "shouldCoverErrorsWithCache";

  // Localized names and descriptions of the gear definition.
  public static final String LOCALIZED_NAMES = "localizedNames";
  public static final String LOCALIZED_DESCRIPTIONS = "localizedDescriptions";

  public static final String GEARROLES = "defaultRoleNames";
  
  /** jsr168 flag */
  public static final String JSR168 = "jsr168";

  /** portlet GUID */
  public static final String PORTLET_GUID = "portletGUID";

  /**
   * Other configuration classes also use the key "images". Each object has its own map, so they
   * never collide.
   */
  public void setImages( Set pImages ){
    setPropertyValue( IMAGES, pImages );
  }

  public void setDimensions( Set pDimensions ){
    setPropertyValue( DIMENSIONS, pDimensions );
  }

  public void setGearModes( Set pGearModes){
    setPropertyValue(GEARMODES, pGearModes);
  }
  
  /**
   * Flags and timeouts take wrapper types, so null can be passed. It is stored as null, and
   * getPropertyValue then returns null just as for a property never set.
   */
  public void setJSR168( Boolean pJSR168 ) {
    setPropertyValue( JSR168, pJSR168 );
  }

  /**
   * The GUID uses its own key, separate from the "name" key inherited from BaseConfigurationImpl.
   */
  public void setPortletGUID (String guid) {
    setPropertyValue (PORTLET_GUID, guid);
  }

  public void setRendering( Boolean pRendering){
    setPropertyValue( RENDERING, pRendering);
  }

  /**
   * The Long is stored as given, with no unit conversion or range check. Zero and negative values
   * are kept unchanged.
   */
  public void setRenderingTimeout( Long pRenderingTimeout){
    setPropertyValue( RENDERINGTIMEOUT, pRenderingTimeout);
  }

  public void setCacheTimeout( Long pCacheTimeout ){
    setPropertyValue( CACHETIMEOUT, pCacheTimeout );
  }

  public void setShouldCache( Boolean pShouldCache ){
    setPropertyValue( SHOULDCACHE, pShouldCache );
  }

  public void setCacheProperties( Set pCacheProperties ){
    setPropertyValue( CACHEPROPERTIES, pCacheProperties );
  }
  
  public void setInterceptErrors (Boolean pInterceptErrors ) {
    setPropertyValue( INTERCEPTERRORS, pInterceptErrors );
  }
  
  public void setCoverErrors( Boolean pCoverErrors ){
    setPropertyValue( COVERERRORS, pCoverErrors );
  }

  public void setInstanceParams( Set pInstanceParams ) {
    setPropertyValue(INSTANCEPARAMS, pInstanceParams);
  }

  public void setUserParams( Set pUserParams ) {
    setPropertyValue(USERPARAMS, pUserParams);
  }

  public void setAlerts(Set pAlerts){
    setPropertyValue(ALERTS, pAlerts);
  }

  public void setParentFolders( Set pParentFolders ){
    setPropertyValue (PARENTS, pParentFolders);
  }
  
  public void setLocalizedNames( Set p_localizedNames ){
    setPropertyValue (LOCALIZED_NAMES, p_localizedNames);
  }
  
  public void setLocalizedDescriptions( Set p_localizedDescriptions ){
    setPropertyValue (LOCALIZED_DESCRIPTIONS, p_localizedDescriptions);
  }
  
  public void setGearRoles( Set p_roleNames ) {
    setPropertyValue( GEARROLES, p_roleNames);
  }
}
