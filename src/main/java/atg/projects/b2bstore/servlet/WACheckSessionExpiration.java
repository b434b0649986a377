package atg.projects.b2bstore.servlet;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.service.dynamo.LangLicense;
import atg.service.webappregistry.WebApp;
import atg.service.webappregistry.WebAppRegistry;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 *
 * Session expiration checker for a web application.  The relative
 * expiration path and redirect URL are prefixed with the context root
 * of the web application named by <code>webApplicationName</code>,
 * looked up in the <code>webAppRegistry</code>, and the results are used
 * as the session expiration path and expiration URL.
 *
 */
public class WACheckSessionExpiration
    extends CheckSessionExpiration
{
    //-------------------------------------
    /** Class version string. */
    public static String CLASS_VERSION =
	"$Id: //product/DCS/version/10.2/Java/atg/projects/b2bstore/servlet/WACheckSessionExpiration.java#2 $$Change: 768796 $";

    /** Resource name where error messages appear. */
    public static final String	MY_RESOURCE_NAME =
	"atg.projects.b2bstore.servlet.UserMessages";
    
    /** Resource bundle for error messages. */
    private static ResourceBundle sResourceBundle =
        ResourceBundle.getBundle( MY_RESOURCE_NAME,
                                  LangLicense.getLicensedDefault() );

    //-------------------------------------
    /** The WebAppRegistry service. */
    WebAppRegistry mWebAppRegistry;

    /** The name of the web application being deployed to. */
    String mWebApplicationName;

    /** Path to the logged-out page. */
    String mRelativeExpirationPath;

    /** Redirect URL. */
    String mRelativeExpirationURL;

    //-------------------------------------
    // properties
    //-------------------------------------
    //-------------------------------------
    /**
     * Set the WebAppRegistry property. 
     *
     * @param pWebAppRegistry the WebAppRegistry service.
     */
    public void setWebAppRegistry(WebAppRegistry pWebAppRegistry) {
        mWebAppRegistry = pWebAppRegistry;
    } // end of setWebAppRegistry()


    /**
     * Get the WebAppRegistry property. 
     *
     * @return the WebAppRegistry service.
     *
     * @beaninfo description: The WebAppRegistry service.
     */
    public WebAppRegistry getWebAppRegistry() {
        return mWebAppRegistry;
    } // end of getWebAppRegistry()
    
    //-------------------------------------
    /**
     * Set the WebApplicationName property. 
     *
     * @param pWebApplicationName the name of the web application being deployed to.
     */
    public void setWebApplicationName(String pWebApplicationName) {
        mWebApplicationName = pWebApplicationName;
    } // end of setWebApplicationName()


    /**
     * Get the WebApplicationName property. 
     *
     * @return the name of the web application being deployed to.
     *
     * @beaninfo description: The name of the web application being deployed to.
     */
    public String getWebApplicationName() {
        return mWebApplicationName;
    } // end of getWebApplicationName()
    
    
    //-------------------------------------
    /**
     * Set the RelativeExpirationPath property. 
     *
     * @param pRelativeExpirationPath the path to the logged-out page.
     */
    public void setRelativeExpirationPath(String pRelativeExpirationPath) {
        mRelativeExpirationPath = pRelativeExpirationPath;
    } // end of setRelativeExpirationPath()


    /**
     * Get the RelativeExpirationPath property. 
     *
     * @return the path to the logged-out page.
     *
     * @beaninfo description: The path to the logged-out page.
     */
    public String getRelativeExpirationPath() {
        return mRelativeExpirationPath;
    } // end of getRelativeExpirationPath()


    //-------------------------------------
    /**
     * Set the RelativeExpirationURL property. 
     *
     * @param pRelativeExpirationURL the redirect URL.
     */
    public void setRelativeExpirationURL(String pRelativeExpirationURL) {
        mRelativeExpirationURL = pRelativeExpirationURL;
    } // end of setRelativeExpirationURL()


    /**
     * Get the RelativeExpirationURL property. 
     *
     * @return the redirect URL.
     *
     * @beaninfo description: The redirect URL.
     */
    public String getRelativeExpirationURL() {
        return mRelativeExpirationURL;
    } // end of getRelativeExpirationURL()


    //---------------------------------------------------------------------

    /**
     * Builds the full expiration path and URL if they are not set yet,
     * then hands the request on to the superclass.
     *
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     * @exception ServletException if an exception occurs.
     * @exception IOException if an exception occurs.
     */
    public void service(DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse)
         throws IOException, ServletException
    {
	// The full paths are built on the first request and then reused. The expiration path serves as
	// the marker, so if that path is configured directly, the relative properties are never used.
	if (getSessionExpirationPath() == null)
	    constructPaths();
	super.service(pRequest, pResponse);
    } // end of service()


    /**
     * Construct full paths for the application path and the redirect URL.
     */
    protected void constructPaths()
	throws ServletException
    {
	// Every check below throws before anything is set. The expiration path therefore stays null,
	// and each later request repeats the lookup and fails the same way instead of running with
	// partial paths.
	WebAppRegistry registry = getWebAppRegistry();
	if (registry == null)
	    throw new ServletException(errorMsg("noWebAppRegistry"));
	WebApp wa = registry.getWebAppByName(getWebApplicationName());
	if (wa == null)
	    throw new ServletException(errorMsg("unknownWebApplication",
                                                getWebApplicationName()));
	// A blank context root has nothing to prefix with, so it is treated as a configuration error.
	String contextRoot = wa.getContextRoot();
	if (StringUtils.isBlank(contextRoot))
	    throw new ServletException(errorMsg("unknownContextRoot",
                                                getWebApplicationName()));
	// Adds a leading slash, so a context root of "b2b" or "/b2b" both become "/b2b".
	if (!contextRoot.startsWith("/"))
	    contextRoot = "/" + contextRoot;
	String applicationPath = getRelativeExpirationPath();
	String redirectURL = getRelativeExpirationURL();
 	String newAppPath;
	String newRedirectURL;
	// A separating slash is added only when missing. With context root "/b2b", both "logout.jsp"
	// and "/logout.jsp" become "/b2b/logout.jsp".
	if (applicationPath.startsWith("/"))
	    newAppPath = contextRoot + applicationPath;
	else
	    newAppPath = contextRoot + "/" + applicationPath;
	// Uses the same prefixing rule as the expiration path, so "login.jsp" becomes
	// "/b2b/login.jsp".
	if (redirectURL.startsWith("/"))
	    newRedirectURL = contextRoot + redirectURL;
	else
	    newRedirectURL = contextRoot + "/" + redirectURL;
	if (isLoggingDebug()) {
	    logDebug("Mapping " + applicationPath + " to " + newAppPath + " for " + getWebApplicationName());
	    logDebug("Mapping " + redirectURL + " to " + newRedirectURL + " for " + getWebApplicationName());
	}
	// Once the expiration path is set, service() stops calling this method. Both values are
	// computed fully before either is stored.
	setSessionExpirationPath(newAppPath);
	setExpirationURL(newRedirectURL);
    } // end of constructPaths()


    //---------------------------------------------------------------------
    // Error message resource support


    /**
     * Make an error message for the specified resource key.
     *
     * @param pResourceKey the resource key.
     */
    protected String errorMsg(String pResourceKey) {
	return ResourceUtils.getMsgResource(pResourceKey, MY_RESOURCE_NAME,
					    sResourceBundle);
    } // end of errorMsg()


    /**
     * Make a formatted error message for the specified resource key.
     *
     * @param pResourceKey the resource key.
     * @param pArg the argument with which to format the message.
     */
    protected String errorMsg(String pResourceKey, Object pArg) {
	// Wraps the single argument so the array form can format it.
	return errorMsg(pResourceKey, new Object[] { pArg });
    } // end of errorMsg()

    /**
     * Make a formatted error message for the specified resource key.
     *
     * @param pResourceKey the resource key.
     * @param pArgs the arguments with which to format the message.
     */
    protected String errorMsg(String pResourceKey, Object[] pArgs) {
	return ResourceUtils.getMsgResource(pResourceKey, MY_RESOURCE_NAME,
					    sResourceBundle, pArgs);
    } // end of errorMsg()

} // end of WACheckSessionExpiration class
