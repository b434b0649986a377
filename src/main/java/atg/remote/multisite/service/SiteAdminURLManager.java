package atg.remote.multisite.service;

import atg.nucleus.GenericService;

import java.util.Arrays;

public class SiteAdminURLManager extends GenericService {
    public static String CLASS_VERSION = 
      "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/service/SiteAdminURLManager.java#2 $$Change: 768819 $";

  /**
   * Property to hold the value of urlProperties property.
   */
  private String[] mURLProperties = null;
  
  /**
   * Set the value of the urlProperties property. This is used to specify, through configuration,
   * which properties represent URLs in the repository.
   *
   * @beaninfo description Set the value of the urlProperties property.
   */
  public void setURLProperties(String[] pURLProperties) {
    mURLProperties = pURLProperties;
  }
  /**
   * Get the urlProperties property.
   */
  public String[] getURLProperties() {
    return mURLProperties;
  }
  
  /**
   * Returns true if the property name is found in the list of URL properties.
   * @param pPropertyName - The name of the property.
   * @return Whether or not the property name is a URL property.
   */
  public boolean isURLProperty(String pPropertyName){
    // The urlProperties must be configured, because Arrays.asList on a null array throws
    // NullPointerException. The lookup is a linear scan by exact name.
    return Arrays.asList(getURLProperties()).contains(pPropertyName);
  }
  
  private static final String PROTOCOL_IDENTIFIER = "://";
  
  /**
   * Strips the protocol from the URL, as well as whitespace and the trailing "/".
   * 
   * @param pURL - The URL to format.
   * @return A URL without protocol scheme and trailing "/".
   */
  public String formatURL(String pURL){
    if(pURL == null){
      return null;
    }
    
    // Strip the protocol scheme.
    if(pURL.contains(PROTOCOL_IDENTIFIER)){
      pURL = pURL.substring(pURL.lastIndexOf(PROTOCOL_IDENTIFIER) + PROTOCOL_IDENTIFIER.length());
    }
    
    // Strip whitespace.
    pURL = pURL.trim();
    
    // Strip trailing "/".
    if(pURL.length() > 1 && pURL.endsWith("/")){
      pURL = pURL.substring(0, pURL.lastIndexOf("/"));
    }
    return pURL;
  }
  
}
