package atg.rest.util;

import atg.core.net.URLUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericContext;
import atg.rest.resolver.ComponentResolver;
import atg.servlet.DynamoHttpServletRequest;

/**
 * Parses a URL to determine the resource container (typically a Nucleus component in this
 * implementation). The resource container is the longest Nucleus component path in 
 * the URL.
 * </p>
 * A URL takes the form of:
 * </p>
 * <code>
 *   /protocol://[NUCLEUS-ROOT]/resource/resource-property[index][index]...
 * </code>
 * </p>
 * [NUCLEUS-ROOT] is typically the path defined by the WebApp servlet or a Process Chain.
 * </p>
 * Some example URLs:
 * </p>
 * <code>
 *   /rest/services/atg/userprofiling/ProfileActor/methods/getCurrentProfile(true)/firstName
 * </code>
 * </p>
 * In this example the [NUCLEUS-ROOT] is part of the general REST servlet registration.
 * </p>
 * <code>
 *   /rest/process-chains/components/atg/dynamo/messaging/SourcingManager/methods/testMessageImp(1, false)/active
 * </code>
 * </p>
 * In this example the [NUCLEUS-ROOT] is part of the Process Chain registration.
 * </p>
 * Regardless of the servlet path for the [NUCLEUS-ROOT] a URI represented by a ParsedURI is
 * everything part of the URI after the [NUCLEUS-ROOT]. 
 * </p>
 * <code>
 *   /atg/userprofiling
 *   /atg/userprofiling/ProfileActor/methods/getCurrentProfile(true)/firstName  }
 *   /atg/dynamo/messaging/SourcingManager/methods/testMessageImp(1, false)/active
 * </code>
 * 
 * In the above example, <code>/atg/userprofiling</code> is the resource container for
 * the first example and <code>/atg/dynamo/messaging/SourcingManager</code> is the resource
 * container for the second URI. 
 * <p>
 * Neither of the URIs identify a Nucleus component since component names are unique, and only 
 * one of the above could identify a Nucleus component if one were required to match a 
 * resource container with a Nucleus component. The point is that WebApps and Process Chains
 * must have unique module names for REST resource URIs to be unique.
 * <p> 
 */
public class ParsedURI {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/util/ParsedURI.java#2 $$Change: 791340 $";

  
  /** The resource URI */
  private String mURI = null;
  
  /**
   * Return the URI passed into the constructor.
   * 
   * @return the URI passed into the constructor
   */
  public String getURI() {
    return mURI;
  }
  
  /**
   * Set the URI.
   * 
   * @param pURI The URI.
   */
  public void setURI(String pURI) {
    mURI = pURI;
  }
  
  /** The resource container for the URL */
  private String mResourceContainer = null;
  
  /** 
   * The parts of the URL located after the resource container path specification and any other
   * information that appears after the ?. There is a single value for some URLs but there will 
   * be multiple entries in the String[] if the URL represents a multi-level repository item.
   * 
   * <code>
   *   /rest/services/atg/userprofiling/ProfileActor/methods/getCurrentProfile(true)/firstName
   * </code>
   * 
   * In the above example the mResourceProperty will contain "methods" and "getCurrentProfile(true)"
   * for a non-repository item request OR a single property "firstName" will be in the mResourceProperty
   * array, but with an associated mResourceItemType value.
   */
  private String[] mResourceProperty;

  /**
   * Return the resource container portion of the URL.
   * 
   * @return the resource container portion of the URL.
   */
  public String getResourceContainer() {
    return mResourceContainer;
  }
  
  /**
   * Set the resource container value.
   * 
   * @param pResourceContainer The resource container value.
   */
  public void setResourceContainer(String pResourceContainer) {
    mResourceContainer = pResourceContainer;
  }

  /**
   * Return the resource container property.
   * 
   * @return the resource container property.
   */
  public String[] getResourceProperty() {
    return mResourceProperty;
  }
  
  /**
   * Set the resource container property.
   * 
   * @param pItemProperty The resource container property.
   */
  public void setResourceProperty(String[] pItemProperty) {
    mResourceProperty = pItemProperty;
  }

  /**
   * Parse a URL.
   * 
   * @param pResolver The component resolver instance.
   * @param pRequest The servlet request.
   * @param pRequiredServletPrefix The servlet prefix, e.g. /rest. 
   */
  public ParsedURI(ComponentResolver pResolver,
                   DynamoHttpServletRequest pRequest,
                   String pRequiredServletPrefix) {
    //set the URI (AKA the path info stored as an attribute)
    String uri = pRequest.getServletPath();

    // This reppresents a path from Cyrillic, etc.
    uri = URLUtils.urlFromPunycode(uri);

    // The _PATH_INFO holds the fully expanded uri after peroperty expansion
    if (StringUtils.isBlank(uri))
      uri = (String) pRequest.getAttribute("_PATH_INFO");
  
    //uri always starts with the servlet prefix, e.g. /rest
    if (!StringUtils.isBlank(uri) && 
        !StringUtils.isBlank(pRequiredServletPrefix) && 
        uri.startsWith(pRequiredServletPrefix)) {
      // With prefix "/rest", "/rest/atg/Foo" becomes "/atg/Foo". The test is a plain startsWith.
      uri = uri.substring(pRequiredServletPrefix.length());
    }

    //Discard request parameters when parsing a request that originates from a 
    //form submission.
    if (!StringUtils.isBlank(uri)) {
      // Drops the query string, so "/atg/Foo?x=1" becomes "/atg/Foo".
      int index = uri.indexOf('?');
      if (index != -1) 
        uri = uri.substring(0, index);
    }    

    // Only one trailing slash is removed, so "/atg/Foo/" becomes "/atg/Foo". A blank URI is stored
    // as it is.
    if (!StringUtils.isBlank(uri) &&
        uri.endsWith("/"))
      setURI(uri.substring(0, uri.length() - 1));
    else
      setURI(uri);
    
    //parse the URI into the parts
    parseURI(pResolver, pRequest);
  }

  /**
   * Parse the URI into the resource container and field path specification.
   * 
   * @param pResolver The component resolver object.
   * @param pRequest The servlet request.
   */
  protected void parseURI(ComponentResolver pResolver,
                          DynamoHttpServletRequest pRequest) {
    String uri = getURI();
    // With a blank URI no lookup happens and the resource container stays null.
    if (StringUtils.isBlank(uri))
      return;
    
    //used for path matching
    String resContainer = uri;
    
    //the find the first forward slash after the servlet path and any 
    //potential runtime parameters.
    int question = uri.indexOf('?');
    int jsess = uri.indexOf(";jsessionid");
    int slash = -1;
    
    // Cuts at whichever of '?' or ";jsessionid" comes first; "/a/B;jsessionid=x?y" is cut at the
    // ';'.
    if ((jsess < question && question != -1 && jsess != -1) || 
        (question == -1 && jsess != -1))
      question = jsess;
    
    //get the path info component without any run time parameters
    if (question != -1)
      resContainer = uri.substring(0, question);
    
    //ignore the slash before the resource path
    if (resContainer.endsWith("/"))
      resContainer = resContainer.substring(0, resContainer.length() - 1);
    
    //slash is the root
    slash = resContainer.lastIndexOf('/');
    // Walks from the longest path to shorter ones, and the first lookup that returns a non-null
    // object other than a GenericContext wins. For
    // "/atg/userprofiling/ProfileActor/methods/getCurrentProfile(true)" it tries the full path,
    // then ".../methods", then ".../ProfileActor". A path without any '/' is never looked up. If
    // nothing matches, the resource container stays unset.
    while (slash != -1) {
      //find the component
      Object o = pResolver.findComponent(resContainer, pRequest);
      if (o != null && !(o instanceof GenericContext)) {
        //component is found! Set the resource container and property,
        setResourceContainer(resContainer);
        break;
      } 

      //component is not found - update the string, e.g. 
      //  /rest/services/atg/environment, to be
      //  /rest/services/atg
      //  /rest/services
      //  /rest
      //until there is a resource found.
      slash = resContainer.lastIndexOf('/');
      // A slash at index 0 means only the leading segment remains, and that segment has already
      // been tried.
      if (slash <= 0)
        break;
      
      //update the resource container
      resContainer = resContainer.substring(0, slash);
    }
  }
}
