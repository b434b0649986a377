package atg.rest.processor;

import atg.core.util.StringUtils;
import atg.droplet.DropletFormHandler;
import atg.droplet.ObjectFormHandler;
import atg.repository.SecuredRepository;
import atg.rest.Messages;
import atg.rest.RestException;
import atg.rest.security.ComponentSecurityConfiguration;
import atg.rest.security.MethodSecurityConfiguration;
import atg.rest.security.PropertySecurityConfiguration;
import atg.rest.security.RestSecurityConfiguration;
import atg.rest.security.RestSecurityManager;
import atg.rest.util.BeanURI;
import atg.rest.util.ParameterContext;
import atg.rest.util.ParsedURI;
import atg.rest.util.RepositoryURI;
import atg.security.AccessRight;
import atg.security.StandardAccessRights;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * This RestProcessor provides security logic based on RestSecurityConfigurations provided by the {@link RestSecurityManager}
 * component.  For each request it looks up the appropriate RestSecurityConfiguration
 * (component, property or method) to check if the current user has the appropriate access rights.
 * 
 * <p>This RestProcessor will throw RestException with status code 401 (UNAUTHORIZED) if the user is not authorized.  
 * 
 * <p>By default, access to repositories is not allowed unless allowAccessForUnsecuredRepository
 * is specifically set to "true"; only repositories that are SecuredRepository instances are accessible otherwise.
 */
public class RestSecurityProcessor 
  extends GenericRestProcessor {
  
  /**
   * CLASS VERSION
   */
  public static final String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/processor/RestSecurityProcessor.java#3 $$Change: 791746 $";

  
  /**
   * Enabled flag to enable/disable this RestProcessor.  Defaults to true. 
   */
  private boolean mEnabled = true;
  
  /**
   * @param pEnabled Enabled flag to enable/disable this RestProcessor
   */
  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }
  /**
   * @return Enabled flag to enable/disable this RestProcessor
   */
  public boolean isEnabled() {
    return mEnabled;
  }
  
  
  /**
   * Flag to allow access to repositories that are not secured by a SecuredRepository.  Defaults to false. 
   */
  private boolean mAllowAccessForUnsecuredRepository = false;
  
  /**
   * @param pAllowAccessForUnsecuredRepository Enable access to repositories that are not secured by a SecuredRepository.  Defaults to false.
   */
  public void setAllowAccessForUnsecuredRepository(boolean pAllowAccessForUnsecuredRepository) {
    mAllowAccessForUnsecuredRepository = pAllowAccessForUnsecuredRepository;
  }
  /**
   * @return True to enable access to repositories that are not secured by a SecuredRepository.
   */
  public boolean isAllowAccessForUnsecuredRepository() {
    return mAllowAccessForUnsecuredRepository;
  }
    
  
  
  /**
   * RestSecurityManager the manages the RestSecurityConfigurations.
   */
  private RestSecurityManager mRestSecurityManager;
  /**
   * @param pRestSecurityManager the manages the RestSecurityConfigurations.
   */
  public void setRestSecurityManager(RestSecurityManager pRestSecurityManager) {
    mRestSecurityManager = pRestSecurityManager;
  }
  /**
   * @return the manages the RestSecurityConfigurations.
   */
  public RestSecurityManager getRestSecurityManager() {
    return mRestSecurityManager;
  }
  

  

  
  /**
   * Performs a DELETE request on the specified object or property.
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an I/O error.
   * @exception RestException Exceptions related to the functionality of the RESTful services application.
   */
  public void doRESTDelete(DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    
    // Return if this is not enabled or we should skip this request
    if (!isEnabled() || shouldSkipRequest(pRequest)) {
      // When disabled, or when the path matches an exclude prefix, this returns without any access
      // check and without throwing, so the request is not rejected here.
      return;
    }

    
    if (isLoggingDebug()) {
      logDebug("Received Delete request for " + pRequest.getPathInfo());
    }
    

    // Process the request by passing the parsed URI to the appropriate resource handler.
    validateResource(pRequest, pResponse);
    
    // The cast assumes the _PARSED_URI request attribute holds a ParsedURI. It is read only after
    // validateResource has returned.
    ParsedURI parsedURI = (ParsedURI)pRequest.getAttribute("_PARSED_URI");

    // Only repository URIs are checked for DELETE requests
    if (isRepositoryURI(parsedURI)) {
      
      // A DELETE on a bean URI returns here without any access check. A DELETE on a repository
      // needs WRITE.
      handleRepositoryRequest((RepositoryURI)parsedURI, StandardAccessRights.WRITE, pRequest, pResponse);

    }   
    
  }

  
  /**
   * Performs a GET request on the specified object or property.
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an I/O error.
   * @exception RestException Exceptions related to the functionality of the RESTful services application.
   */
  public void doRESTGet(DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    
    // Return if this is not enabled or we should skip this request
    if (!isEnabled() || shouldSkipRequest(pRequest)) {
      return;
    }
    
    if (isLoggingDebug()) {
      logDebug("Received GET request for " + pRequest.getPathInfo());
    }
    
    // Process the request by passing the parsed URI to the appropriate resource handler.
    validateResource(pRequest, pResponse);
    
    ParsedURI parsedURI = (ParsedURI)pRequest.getAttribute("_PARSED_URI");
    
    // Check if this is a repository URI
    if (isRepositoryURI(parsedURI)) {
      
      handleRepositoryRequest((RepositoryURI)parsedURI, StandardAccessRights.READ, pRequest, pResponse);
      
    } else {
      
      // Every URI that is not a RepositoryURI is cast to BeanURI, here and in the POST and PUT
      // paths. Any other ParsedURI subtype would fail with a ClassCastException.
      handleGetRequest((BeanURI)parsedURI, pRequest, pResponse);
      
    } 
  }

  
  /**
   * Performs a POST request on the specified object or property.
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an I/O error.
   * @exception RestException Exceptions related to the functionality of the RESTful services application.
   */
  public void doRESTPost(DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse)
    throws IOException, RestException {

    // Return if this is not enabled or we should skip this request
    if (!isEnabled() || shouldSkipRequest(pRequest)) {
      return;
    }
    
    if (isLoggingDebug()) {
      logDebug("Received POST request for " + pRequest.getPathInfo());
    }
    
    // Process the request by passing the parsed URI to the appropriate resource handler.
    validateResource(pRequest, pResponse);
    
    ParsedURI parsedURI = (ParsedURI)pRequest.getAttribute("_PARSED_URI");
    
    // Check if this is a repository URI
    if (isRepositoryURI(parsedURI)) {
      
      handleRepositoryRequest((RepositoryURI)parsedURI, StandardAccessRights.WRITE, pRequest, pResponse);
      
    } else {  // it's a Bean URI
      
      handlePostRequest((BeanURI)parsedURI, pRequest, pResponse);
      
    }   
  }

  
  /**
   * Performs a PUT request on the specified object or property.
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an I/O error.
   * @exception RestException Exceptions related to the functionality of the RESTful services application.
   */
  public void doRESTPut(DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    
    // Return if this is not enabled or we should skip this request
    if (! isEnabled() || shouldSkipRequest(pRequest)) {
      return;
    }
    
    if (isLoggingDebug()) {
      logDebug("Received PUT request for " + pRequest.getPathInfo());
    }
   
    // Process the request by passing the parsed URI to the appropriate resource handler.
    validateResource(pRequest, pResponse);
    
    ParsedURI parsedURI = (ParsedURI)pRequest.getAttribute("_PARSED_URI");

    // Check if this is a repository URI
    if (isRepositoryURI(parsedURI)) {
      
      handleRepositoryRequest((RepositoryURI)parsedURI, StandardAccessRights.WRITE, pRequest, pResponse);
      
    } else {  // it's a Bean URI

      handlePutRequest((BeanURI)parsedURI, pRequest, pResponse);

    }   
    
  }
  
  

  /**
   * Checks READ access for a REST GET call on a component or property.
   * 
   * @param pParsedURI The parsed URI request to handle.
   * @param pRequest The servlet request we are processing.
   * @param pResponse The servlet response.
   * 
   * @throws IOException The servlet is throwing an IOException.
   * @throws RestException Any error in processing the request, or access is not allowed.
   */
  void handleGetRequest(BeanURI pParsedURI,
     DynamoHttpServletRequest pRequest, 
     DynamoHttpServletResponse pResponse) 
    throws IOException, RestException {
    
    // Handle the request.. check the appropriate RestSecurityConfiguration 
    
    if (isLoggingDebug()) {
      logDebug("handleGetRequest: Handling component " + pParsedURI.getResourceContainer());
    }
    
    // find the correct ComponentSecurityConfiguration
    ComponentSecurityConfiguration csc = getComponentSecurityConfiguration(pParsedURI);

    // If the ComponentSecurityConfiguration is null then we have no idea if this object should be secured or not.
    //    to be safe, we'll just return "not allowed"
    if (csc == null) {
      
      if (isLoggingDebug()) {
        logDebug("handleGetRequest: Can't find ComponentSecurityConfiguration for component " + 
            pParsedURI.getResourceContainer());
      }

      throw new RestException(Messages.getString("RestSecurityProcessor.AccessNotAllowed", 
          new Object[]{pParsedURI.getResourceContainer()}),
          pResponse, HttpServletResponse.SC_UNAUTHORIZED);
    }
    
    
    // The component configuration is the default choice. It is kept when it is a parent type, or
    // when no property or parent configuration replaces it.
    RestSecurityConfiguration rsc = csc;

    
    // Parent type configurations apply to the whole component; otherwise look for a property configuration
    if (! csc.isParentType()) {

      // Unlike the PUT and POST paths, there is no blank check here. A GET on the component
      // itself, with resource "" or null, is still looked up as a property name.
      PropertySecurityConfiguration psc = csc.getPropertySecurityConfiguration(pParsedURI.getResource());
      
      if ( psc != null)   {
       // Use the property security configuration for the property
        rsc = psc;
          
      } else {
        // No property configuration; fall back to the parent ComponentSecurityConfiguration, if any
        
        ComponentSecurityConfiguration parentComponentSecurityConfiguration = findParentSecurityConfiguration(csc, pParsedURI);
        
        if (parentComponentSecurityConfiguration != null) {
          // findParentSecurityConfiguration returns null unless csc has no ACL, is secure and is
          // not a parent type. So a csc that carries its own ACL stays in force.
          rsc = parentComponentSecurityConfiguration;
        }        
        
      }
    }
    
    
    // Check if access is allowed
    checkAccess(pParsedURI, rsc, StandardAccessRights.READ, pResponse);
    
  }
  
  /**
   * Checks access for a REST POST call.  
   * 
   * @param pParsedURI
   * @param pRequest
   * @param pResponse
   * 
   * @throws IOException
   * @throws RestException
   */
  void handlePostRequest(BeanURI pParsedURI,
      DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse) 
    throws RestException, IOException {
    
    /*
     * Note, the pParsedURI.getResource() value will be "" when a POST request is made on the resource
     *    (aka component).   There's no difference from accessing the /user/1 or the /user/1/ resource so 
     *    we'll treat null and "" the same.  (aka see the StringUtils.isBlank(pParsedURI.getResource()) calls
     */
    
    // Handle the request.. check the appropriate RestSecurityConfiguration 

    if (isLoggingDebug()) {
      logDebug("handlePostRequest: Handling component " + pParsedURI.getResourceContainer());
    }
    
    // find the correct ComponentSecurityConfiguration
    ComponentSecurityConfiguration csc = getComponentSecurityConfiguration(pParsedURI);

    // If the ComponentSecurityConfiguration is null then we have no idea if this object should be secured or not.
    //    to be safe, we'll just return "not allowed"
    if (csc == null) {
      if (isLoggingDebug()) {
        logDebug("handlePostRequest: Can't find ComponentSecurityConfiguration for component " + 
            pParsedURI.getResourceContainer());
      }

      throw new RestException(Messages.getString("RestSecurityProcessor.AccessNotAllowed", 
          new Object[]{pParsedURI.getResourceContainer()}),
          pResponse, HttpServletResponse.SC_UNAUTHORIZED);
    }
    
    
    RestSecurityConfiguration rsc = csc;
    // EXECUTE is the default right for POST. Only a component-level POST that is not a method
    // invocation switches to WRITE.
    AccessRight accessRight = StandardAccessRights.EXECUTE; 
    
    
    // A resource on a non parent type configuration may be a method invocation
    if ( ! StringUtils.isBlank(pParsedURI.getResource()) && ! csc.isParentType()) {
      
      
      // Check if there is a method SecurityConfiguration, keyed by the method name and signature
      String methodName = getMethodNameWithSignature(pParsedURI.getResource());
      // The key joins the name and the signature. For example, resource "submit" with no
      // atg-rest-method parameter gives "submit:NULL", so a configuration must be registered under
      // that exact form to match.
      MethodSecurityConfiguration msc = csc.getMethodSecurityConfiguration(methodName);
      if (msc != null) {
        rsc = msc;
        
      } else {  // Do some validation to determine if it's actually a method invocation
        
        // Check if it's a method or property
        boolean isMethod = isMethodRequest(pParsedURI, pRequest, pResponse);
        
        // Not a method, so treat it as a property set
        if (! isMethod) {
          
          if (isLoggingDebug()) {
            logDebug("handlePostRequest: calling handlePutRequest");
          }
          // Delegating checks WRITE against the property configuration. The return skips the
          // EXECUTE check below, so only one check runs.
          handlePutRequest(pParsedURI, pRequest, pResponse);
          
          return;
        }
        
        // Fall back to the parent ComponentSecurityConfiguration, if any
        ComponentSecurityConfiguration parentComponentSecurityConfiguration = findParentSecurityConfiguration(csc, pParsedURI);
        
        if (parentComponentSecurityConfiguration != null) {
          // A method without its own configuration is checked against the wildcard or default
          // component configuration, still with EXECUTE.
          rsc = parentComponentSecurityConfiguration;
        }        
      }
      
    } else { // A POST on the component itself
    
      // Check if this is a method invocation, e.g. a form handler submit
       boolean isMethod = isMethodRequest(pParsedURI, pRequest, pResponse);
      
        // Form handlers always count as method invocations, so a POST on a form handler needs
        // EXECUTE. Other components need WRITE, and so does a component the resolver cannot find.
        if (! isMethod) {
          // Not a method invocation, so properties are being written
          accessRight = StandardAccessRights.WRITE; 
        }
        
        // Search for the parent (aka ComponentSecurityConfiguration)
        ComponentSecurityConfiguration parentComponentSecurityConfiguration = findParentSecurityConfiguration(csc, pParsedURI);
        
        if (parentComponentSecurityConfiguration != null) {
          rsc = parentComponentSecurityConfiguration;
        }        
      
    }
       
    
    // Check if access is allowed
    checkAccess(pParsedURI, rsc, accessRight, pResponse);
    
    
  }
  
  
  /**
   * Checks WRITE access for a REST PUT call on a component or property.
   * 
   * @param pParsedURI The parsed URI request to handle.
   * @param pRequest The servlet request we are processing.
   * @param pResponse The servlet response.
   * 
   * @throws IOException The servlet is throwing an IOException.
   * @throws RestException Any error in processing the request, or access is not allowed.
   */
  void handlePutRequest(BeanURI pParsedURI, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException,
      IOException {

    /*
     * Note, the pParsedURI.getResource() value will be "" when a PUT request is made on the resource
     *    (aka component).  There's no difference from accessing the /user/1 or the /user/1/ resource so we'll treat
     *    null and "" the same.  (aka see the StringUtils.isBlank(pParsedURI.getResource()) calls
     */
       
    // Handle the request.. check the appropriate RestSecurityConfiguration 

    if (isLoggingDebug()) {
      logDebug("handlePutRequest: Handling component " + pParsedURI.getResourceContainer());
    }
    
    
    // find out if there is a ComponentSecurityConfiguration for this component
    //    we'll first check if the property level configuration is set to determine access
    ComponentSecurityConfiguration csc = getComponentSecurityConfiguration(pParsedURI);
    
    // If the ComponentSecurityConfiguration is null then we have no idea if this object should be secured or not.
    //    to be safe, we'll just return "not allowed"
    if (csc == null) {
      if (isLoggingDebug()) {
        logDebug("handlePutRequest: Can't find ComponentSecurityConfiguration for component " + 
            pParsedURI.getResourceContainer());
      }
      
      throw new RestException(Messages.getString("RestSecurityProcessor.AccessNotAllowed", 
          new Object[]{pParsedURI.getResourceContainer()}),
          pResponse, HttpServletResponse.SC_UNAUTHORIZED);
    }
    
    // A blank resource ("" or null, as for /user/1 or /user/1/) or a parent-type configuration
    // takes the component-level branch below.
    RestSecurityConfiguration rsc = csc;
    
    // Get the property security configuration, if a property is given
    if ( !  StringUtils.isBlank(pParsedURI.getResource()) && ! csc.isParentType() ) {
      
      PropertySecurityConfiguration psc = csc.getPropertySecurityConfiguration(pParsedURI.getResource());
      if ( psc != null)  {
         // Use the property security configuration for the property
          rsc = psc;
          

      } else {
        // No property configuration; fall back to the parent ComponentSecurityConfiguration, if any
        
        ComponentSecurityConfiguration parentComponentSecurityConfiguration = findParentSecurityConfiguration(csc, pParsedURI);
        
        if (parentComponentSecurityConfiguration != null) {
          rsc = parentComponentSecurityConfiguration;
        }        
      }
      
    } else {  // Try to find a parent configuration for this component
      
      // Also reached for parent-type configurations. For those, findParentSecurityConfiguration
      // returns null and csc itself is checked.
      ComponentSecurityConfiguration parentComponentSecurityConfiguration = findParentSecurityConfiguration(csc, pParsedURI);
      
      if (parentComponentSecurityConfiguration != null) {
        rsc = parentComponentSecurityConfiguration;
      }
    }

    
    // Check if access is allowed
    checkAccess(pParsedURI, rsc, StandardAccessRights.WRITE, pResponse);
     
    
  }
  
  
  /**
   * Returns a ComponentSecurityConfiguration for the component specified in the BeanURI.  
   * If the RestSecurityManager has no ComponentSecurityConfiguration for the component, the result
   * of getParentSecurityConfiguration is returned.
   * 
   * @param pParsedURI The component to use when finding the appropriate ComponentSecurityConfiguration.
   * 
   * @return a ComponentSecurityConfiguration for the component in the BeanURI, a wildcard or default one, or null
   */
  protected ComponentSecurityConfiguration getComponentSecurityConfiguration(ParsedURI pParsedURI) {
  
    // Lookup order is exact component name, then wildcard match, then the default configuration.
    // The result is null only when none of the three exists, and callers turn that into 401.
    ComponentSecurityConfiguration csc = getRestSecurityManager().getComponentSecurityConfiguration(pParsedURI.getResourceContainer());

    if (csc == null) {  // Fall back to a wildcard or default configuration
      csc = getParentSecurityConfiguration(pParsedURI);

    }
    
    return csc;
  }
  

  
  /**
   * Returns the parent ComponentSecurityConfiguration for the component specified in the BeanURI.
   * This is the wildcard ComponentSecurityConfiguration matching the component, or, if there is none,
   * the default ComponentSecurityConfiguration of the RestSecurityManager.
   * 
   * @param pParsedURI The component to find a parent ComponentSecurityConfiguration.
   * 
   * @return the parent ComponentSecurityConfiguration for the component, or null
   */
  protected ComponentSecurityConfiguration getParentSecurityConfiguration(ParsedURI pParsedURI) {
    
    ComponentSecurityConfiguration csc = null;

    String componentName = pParsedURI.getResourceContainer();
    
    if (isLoggingDebug()) {
      logDebug("getParentSecurityConfiguration: Looking for wild card ComponentSecurityConfiguration for component " + componentName);
    }
    
    
    // Find the appropriate ComponentSecurityConfiguration wildcard match
    csc = getRestSecurityManager().getWildCardComponentSecurityConfiguration( componentName );

    // If there's no ComponentSecurityConfiguration then use the default
    //   ComponentSecurityConfiguration.   If the user didn't set it then this will be null
    if (csc == null) {
      
      if (isLoggingDebug()) {
        logDebug("getParentSecurityConfiguration: Looking for default ComponentSecurityConfiguration");
        
      }
      
      // May be null when no default configuration is set.
      csc = getRestSecurityManager().getDefaultComponentSecurityConfiguration();
      
    }
    
    return csc;
         
  }

  
  
  /**
   * Returns the parent ComponentSecurityConfiguration of the given ComponentSecurityConfiguration.
   * A parent is only looked up if the given configuration is not a parent type, has no ACL and is secure;
   * otherwise null is returned.
   * 
   * @param pCsc The child ComponentSecurityConfiguration to find a parent ComponentSecurityConfiguration.
   * @param pParsedURI The BeanURI of the request.
   * 
   * @return the Parent ComponentSecurityConfiguration to use or null;
   */
  protected ComponentSecurityConfiguration findParentSecurityConfiguration(ComponentSecurityConfiguration pCsc, 
      ParsedURI pParsedURI) {

    // Stays null when pCsc has an ACL, is not secure or is a parent type, and callers then keep
    // their current configuration.
    ComponentSecurityConfiguration parentComponentSecurityConfiguration = null;
    
    // Only search if the configuration doesn't have an ACL, is not a parent type and is secure
    if ( !  pCsc.isParentType() && !  pCsc.hasAcl() && pCsc.isSecure()) {
      
      // Search for the wildcard or default ComponentSecurityConfiguration
      parentComponentSecurityConfiguration = getParentSecurityConfiguration(pParsedURI);
      
    }
    
    
    return parentComponentSecurityConfiguration;
  }

  
  
  
  /**
   * This method checks if access is allowed for unsecured repositories, and checks the access
   * right against the repository's ComponentSecurityConfiguration as for a component.
   * 
   * @param pRepositoryURI The request we're processing.
   * @param pAccessRight READ for a GET, WRITE otherwise
   * @param pRequest 
   *  
   * @throws RestException Any error in processing the request, or access is not allowed.
   */
  protected void handleRepositoryRequest(RepositoryURI pRepositoryURI, AccessRight pAccessRight,
      DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws RestException {

    // A component the resolver cannot find is not a SecuredRepository, so it is also rejected
    // unless unsecured access is allowed. The access right is checked below.
    Object resContainer = getComponentResolver().findComponent( pRepositoryURI.getResourceContainer(), pRequest);

    // If we're not allowing access to unsecured repositories, check now.
    if (!isAllowAccessForUnsecuredRepository() && !(resContainer instanceof SecuredRepository)) {        
      throw new RestException(Messages.getString("RestSecurityProcessor.AccessNotAllowedForUnsecuredRepository"), 
          pResponse,
          HttpServletResponse.SC_UNAUTHORIZED);
    }

    ComponentSecurityConfiguration csc = getComponentSecurityConfiguration(pRepositoryURI);
    if (csc == null) {
      throw new RestException(Messages.getString("RestSecurityProcessor.AccessNotAllowed", 
          new Object[]{pRepositoryURI.getResourceContainer()}),
          pResponse, HttpServletResponse.SC_UNAUTHORIZED);
    }
    ComponentSecurityConfiguration parentComponentSecurityConfiguration = findParentSecurityConfiguration(csc, pRepositoryURI);
    checkAccess(pRepositoryURI, parentComponentSecurityConfiguration != null ? parentComponentSecurityConfiguration : csc,
        pAccessRight, pResponse);
  }

  
  /**
   * Convenience method to determine if this is a repository component
   * 
   * @param pParsedURI 
   * @return true if the component referenced is a repository
   */
  protected boolean isRepositoryURI(ParsedURI pParsedURI) {

    if (pParsedURI instanceof RepositoryURI) {
      return true;
    } else {
      return false;
    }
    
  }

  
  /**
   * Checks if the given RestSecurityConfiguration grants the given access right to the user.
   * 
   * @param pParsedURI the URI of the request
   * @param pRestSecurityConfiguration the securityConfiguration to check the access right for
   * @param pAccessRight the AccessRight to check if the user has
   * @param pResponse The response used to return error code.
   *
   * @throws RestException Any error in processing the request, or access is not allowed.
   */
  protected void checkAccess( ParsedURI pParsedURI, 
      RestSecurityConfiguration pRestSecurityConfiguration, 
      AccessRight pAccessRight, 
      DynamoHttpServletResponse pResponse)
      throws RestException {
    
    // Without a configuration there is nothing to check
    if (pRestSecurityConfiguration == null) {
      // A null configuration lets the request through without any check. Callers in this class
      // never pass null: rsc starts as a non-null component configuration and is only replaced by
      // non-null values.
      return;
    }
    
    
    if (isLoggingDebug()) {
      logDebug("checkAccess: Checking "+ pAccessRight.getName() + " access right for configuration: " + pRestSecurityConfiguration.toString());
      
    }

    

    boolean hasAccess = false;
    try {
      hasAccess = pRestSecurityConfiguration.hasAccess(pAccessRight);
      if (! hasAccess) {
        throw new RestException(
            Messages.getString("RestSecurityProcessor.AccessNotAllowed", 
                new Object[]{pParsedURI.getResourceContainer()}),
                pResponse, HttpServletResponse.SC_UNAUTHORIZED);
      }
    } catch (atg.security.SecurityException e) {

      // A SecurityException while evaluating access gives the same 401 as a plain denial, and the
      // cause is not attached to the RestException.
      throw new RestException(
          Messages.getString("RestSecurityProcessor.AccessNotAllowed", 
              new Object[]{pParsedURI.getResourceContainer()}),
              pResponse, HttpServletResponse.SC_UNAUTHORIZED);
    }

    

  }

  
  
  /**
   * Returns a boolean to indicate if this potentially a method invocation (aka a POST over the
   * component name)
   * 
   * @param pParsedURI
   * @param pRequest
   * @param pResponse
   * 
   * @return true if this is or potentially a method invocation
   */
  protected boolean isMethodRequest(BeanURI pParsedURI, 
      DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse) {
    
    Object resContainer = getComponentResolver().findComponent( pParsedURI.getResourceContainer(), pRequest);
      
    if (resContainer == null)     {
      
      // An unresolvable component is treated as not a method, so handlePostRequest falls back to a
      // property write.
      return false;
    }

    // Any POST to a form handler counts as a method invocation, whatever the resource name.
    if (isFormHanlder(resContainer)) {
      
      return true;
    }
    
    
    // If you get here, the component exists but is not a form handler.  See if the "resource" matches a
    //    method name.
    Class<?> cls = resContainer.getClass();
    String resourceName = pParsedURI.getResource();
    
    
    // Look up a public method without arguments with the resource name
    try {
      
      if ( ! StringUtils.isBlank(resourceName)) {
        
        // getMethod with no parameter types finds only a public no-argument method, inherited ones
        // included. Otherwise it throws NoSuchMethodException.
        Method m = cls.getMethod( resourceName);
        if (m != null) {
          
          return true;
        }

      }
    } catch (NoSuchMethodException nsme) {
      // Ignore. We'll search all public methods below
    }
    
    // Search all public methods for one with the resource name
    if (! StringUtils.isBlank(resourceName)) {
      
        // getMethods returns all public methods, including inherited ones such as those of Object.
        // So a name match with any parameter list counts as a method.
        Method[] methods = cls.getMethods();
        for (Method method : methods) {
            if (resourceName.equals(method.getName())) {

              return true;
            }
        }
        
    }
    
    return false;
  }
  
  
  /**
   * Checks if we've got a form handler
   * 
   * @param resContainer
   * 
   * @return true if the component is a form handler
   */
  protected boolean isFormHanlder(Object resContainer) {
    if ( resContainer instanceof DropletFormHandler) {
      return true;
    } else if (resContainer instanceof ObjectFormHandler) {
      return true;
    }
    
    return false;
  }
  
  
  /**
   * List of servlet path prefixes that this processor will not process. Every servlet path
   * that starts with any of the strings in this list is ignored.
   */
  private List<String> mExcludePrefixes = null;

  /**
   * Returns a list of servlet path prefixes. Requests to paths starting with any of these prefixes
   * are not processed.
   * <p>
   * This value must always be set for this logic to work.
   *
   * @return a list of servlet path prefixes. Requests to paths starting 
   * with any of these prefixes are not processed.
   */
  public List<String> getExcludePrefixes() {
    return mExcludePrefixes;
  }

  /**
   * Sets the <code>excludePrefixes</code> property.
   * <p>
   * This value must always be set for this logic to work.
   *   
   * @param pExcludePrefixes 
   *            a list of servlet path prefixes. Requests to paths starting 
   *            with any of these prefixes are not processed.
   */
  public void setExcludePrefixes(List<String> pExcludePrefixes) {
      mExcludePrefixes = pExcludePrefixes;
  }
  
  
  
  /**
   * Checks the ExcludePrefixes to determine if security checks should be skipped
   * for this request.
   * 
   * @param pRequest The DynamoHttpServletRequest being processed.
   * @return true if the servlet path starts with one of the exclude prefixes.
   */
  protected boolean shouldSkipRequest(DynamoHttpServletRequest pRequest) {
    
    // Get ServletPath
    String servletPath = pRequest.getRequestURI().substring(pRequest.getContextPath().length());
    
    // getExcludePrefixes must be non-null because the loop below dereferences it directly.
    // Prefixes are matched against the path after the context path: with context "/rest" and URI
    // "/rest/bean/x" the tested string is "/bean/x". An empty prefix matches every request.
    if (isLoggingDebug()) {
      logDebug("servletPath value is: " + servletPath);
    }


    // Loop over the prefixes list
    for ( String prefix : getExcludePrefixes()) {
      if (servletPath.startsWith(prefix)) {
        return true;
      }
    }

    return false;
  }

  
  
  /**
   * Returns the method name combined with the method signature given in the
   * "atg-rest-method" control parameter, or "NULL" if no signature is given.
   * 
   * @param pMethodName
   * @return the method name followed by ":" and the method signature
   */
  public static String getMethodNameWithSignature(String pMethodName) {
    
    // Get the method signature control parameter
    String methodSig = (String) ParameterContext.getParameterContext().getControlParameters().get("atg-rest-method");
    
    // A blank or absent atg-rest-method parameter becomes "NULL". So "handleUpdate" without a
    // signature yields "handleUpdate:NULL".
    if (StringUtils.isBlank(methodSig)) {
      methodSig = "NULL".intern();
    }
    
    return pMethodName + ":" + methodSig;
    
  }
}
