package atg.remote.controlcenter.service;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.service.beans.ApplicationElem;
import atg.remote.controlcenter.service.beans.DestinationPageElem;
import atg.remote.controlcenter.service.beans.PropertyElem;
import atg.remote.controlcenter.service.beans.QueryParameterElem;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains helper utilities for applications.
 */ 
public class ApplicationUtils {

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/controlcenter/service/ApplicationUtils.java#2 $$Change: 768697 $";

  //-------------------------------------
  // Static Properties
  //-------------------------------------
  /** Query parameter start for initial parameter */
  public static final String QUERY_PARAMETER_START = "?";

  /** Query parameter separator for subsequent parameters */
  public static final String QUERY_PARAMETER_APPEND = "&";

  /** Query parameter equals */
  public static final String QUERY_PARAMETER_EQUALS = "=";

  //-------------------------------------
  // Methods
  //-------------------------------------
  /**
   * Convert an ApplicationElem to an ApplicationState.  This method
   * will convert all values for the ApplicationElem.  Nested objects
   * such as destination-pages, properties and query-parameters will be canonicalized
   * when converted to the ApplicationState.
   *
   * <pre>
   * Hierarchy of the ApplicationElem:
   * ApplicationElem
   *   + String
   *   |   (id, resourceBundle, key, className)
   *   + DestinationPageElem
   *   |   +  String 
   *   |      ( url )
   *   |   +  QueryParameterElem[]
   *   |       ( key value )
   *   + PropertyElem[]
   *       ( name, value )
   * </pre>
   * This method does not copy any security context object / information.
   * @param pApplicationElem The ApplicationElem to convert
   * @param pLogger The logger component to use for errors - null will disable error logging
   * @return Converted ApplicationState
   **/
  public static ApplicationState convertToApplicationState(ApplicationElem pApplicationElem, ApplicationLogging pLogger)
  {
    // Create the ApplicationState 
    ApplicationState appState = new ApplicationState();

    // Copy all string data
    appState.setApplicationId(pApplicationElem.getId());
    // A null destination page yields a null application URL.
    appState.setApplicationClassName(pApplicationElem.getClassName());
    appState.setApplicationURL(createDestinationPage(pApplicationElem.getDestinationPage()));
    appState.setDisplayNameResource(pApplicationElem.getDisplayNameResource());
    appState.setResourceBundleName(pApplicationElem.getResourceBundle());
    
    String displayName = null;
    // The display name comes from the explicit display-name first. Next comes a resource lookup,
    // but only when a bundle is named. Otherwise the raw resource key is used. A failed lookup
    // also falls back to the key.
    if (!StringUtils.isEmpty(pApplicationElem.getDisplayName())) {
        displayName = pApplicationElem.getDisplayName();
    }
    else if (!StringUtils.isEmpty(pApplicationElem.getResourceBundle())) {
        try {
            displayName = ResourceUtils.getUserMsgResource(
                pApplicationElem.getDisplayNameResource(),
                pApplicationElem.getResourceBundle(), 
                LayeredResourceBundle.getBundle(pApplicationElem.getResourceBundle()));
        }
        catch (Exception e) {
            // Passing a null logger silences this warning but keeps the fallback.
            if (pLogger != null && pLogger.isLoggingWarning()) {
                pLogger.logWarning("Error retrieving resource key '" + pApplicationElem.getDisplayNameResource() + 
                    "' from resource bundle '" + pApplicationElem.getResourceBundle() + 
                    "'. Using the resource key as the application display name.");
            }
            displayName = pApplicationElem.getDisplayNameResource();
        }
    }
    else {
        displayName = pApplicationElem.getDisplayNameResource();
    }

    appState.setDisplayName(displayName);

    // Put all key-value pairs into a map for lookup
    appState.setApplicationProperties(createPropertiesMap(
                                      pApplicationElem.getProperties()));

    // Only the fields copied here are carried over. The security context is not.
    appState.setEnabled(pApplicationElem.getEnabled());

    return appState;
  }

  /**
   * Create the fully qualified destination page URL
   * @param pDestinationPage Destination page info to use for these query parameters
   * @return The complete destination page URL
   **/
  public static String createDestinationPage(DestinationPageElem pDestinationPage)
  {
    if (pDestinationPage == null) {
        return null;   
    }
    
    StringBuffer destinationPage = new StringBuffer();
    // Example: url "/a" with parameters k1=v1 and k2=v2 gives "/a?k1=v1&k2=v2". Keys and values
    // are appended exactly as stored.
    destinationPage.append(pDestinationPage.getUrl());

    QueryParameterElem [] params = pDestinationPage.getQueryParameters();
    // Add on all query parameters 
    if (params != null && params.length > 0)
    {
      for (int qItr=0; qItr<params.length; qItr++) {
        // The first pair is preceded by "?" and every later pair by "&". With no parameters the
        // URL is returned alone.
        if (qItr == 0) {
          destinationPage.append(QUERY_PARAMETER_START);
        }
        else { 
          destinationPage.append(QUERY_PARAMETER_APPEND);
        }
        // Append the pair as key=value
        destinationPage.append(params[qItr].getKey());
        destinationPage.append(QUERY_PARAMETER_EQUALS);
        destinationPage.append(params[qItr].getValue());
      }
    }

    return destinationPage.toString();
  }

  /**
   * Create a map of properties for this application
   * @param pPropertyElem property list to use for these properties
   * @return Map with all properties defined for this application
   **/ 
  public static Map<String, Object> createPropertiesMap(PropertyElem [] pPropertyElem)
  {
    // The result is never null. A null or empty array gives an empty map.
    Map<String, Object> propertiesMap = new HashMap<String, Object>();
    if (pPropertyElem != null)
    {
      for (int pItr=0; pItr<pPropertyElem.length; pItr++) {
        // When two properties share a name, the later one in the array replaces the earlier value.
        propertiesMap.put(pPropertyElem[pItr].getName(), pPropertyElem[pItr].getValue());
      }
    }

    return propertiesMap;
  }

}
