package atg.projects.b2bstore.servlet;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.service.dynamo.LangLicense;
import atg.service.webappregistry.WebApp;
import atg.service.webappregistry.WebAppRegistry;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 *
 * This servlet remaps locations for application-relative paths to
 * full application paths. It assumes that the paths in the
 * <code>relativePathMap</code> are all the paths for a given application,
 * and maps them according to the given <code>webApplicationName</code>.
 *
 */
public class WASetCurrentLocation
    extends SetCurrentLocation
{
    //-------------------------------------
    /** Class version string. */
    public static String CLASS_VERSION =
	"$Id: //product/DCS/version/10.2/Java/atg/projects/b2bstore/servlet/WASetCurrentLocation.java#2 $$Change: 768796 $";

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

    /** A set of location paths relative to the application root. */
    Properties mRelativePathMap;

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
     * Set the RelativePathMap property. 
     *
     * @param pRelativePathMap a set of location paths relative to the application root.
     */
    public void setRelativePathMap(Properties pRelativePathMap) {
        mRelativePathMap = pRelativePathMap;
    } // end of setRelativePathMap()


    /**
     * Get the RelativePathMap property. 
     *
     * @return a set of location paths relative to the application root.
     *
     * @beaninfo description: A set of location paths relative to the application root.
     */
    public Properties getRelativePathMap() {
        return mRelativePathMap;
    } // end of getRelativePathMap()


    //---------------------------------------------------------------------

    /**
     * Creates the location map if it is not set yet, then hands the
     * request on to the superclass.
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
	// Built on the first request and then reused. If a location map is set directly on the
	// component, it is used as is and the relative map is ignored.
	if (getLocationMap() == null)
	    setLocationMap(createLocationMap());
	super.service(pRequest, pResponse);
    } // end of service()


    /**
     * Create the location map by adjusting the keys in the relative path map
     * to reflect the proper application name.
     */
    protected Properties createLocationMap()
	throws ServletException
    {
	// Each check throws before the location map is set. The map stays null, so the next request
	// repeats the lookup and fails again.
	WebAppRegistry registry = getWebAppRegistry();
	if (registry == null)
	    throw new ServletException(errorMsg("noWebAppRegistry"));
	WebApp wa = registry.getWebAppByName(getWebApplicationName());
	if (wa == null)
	    throw new ServletException(errorMsg("unknownWebApplication",
                                                getWebApplicationName()));
	String contextRoot = wa.getContextRoot();
	if (StringUtils.isBlank(contextRoot))
	    throw new ServletException(errorMsg("unknownContextRoot",
                                                getWebApplicationName()));
	// Adds a leading slash, so a context root of "b2b" becomes "/b2b".
	if (!contextRoot.startsWith("/"))
	    contextRoot = "/" + contextRoot;
	if (isLoggingDebug())
	    logDebug("Remapping paths for " + getWebApplicationName() + " using " + contextRoot);
	Properties relativePathMap = getRelativePathMap();
	// A new map is filled, so the configured relative map is left unchanged.
	Properties newPathMap = new Properties();
	// propertyNames() also returns keys inherited from the map's defaults, and getProperty() below
	// resolves those as well.
	Enumeration paths = relativePathMap.propertyNames();
	while (paths.hasMoreElements()) {
	    String relativePath = (String) paths.nextElement();
	    String location = relativePathMap.getProperty(relativePath);
	    String fullPath;
	    // Only the key gets the context root; the location value is copied unchanged. With context
	    // root "/b2b", the key "home.jsp" becomes "/b2b/home.jsp".
	    if (relativePath.startsWith("/"))
		fullPath = contextRoot + relativePath;
	    else
	        fullPath = contextRoot + "/" + relativePath;
	    // Keys such as "a.jsp" and "/a.jsp" produce the same full path, and whichever is
	    // enumerated later overwrites the other. Properties gives no guaranteed enumeration order.
	    newPathMap.setProperty(fullPath, location);
	    if (isLoggingDebug())	
	        logDebug(relativePath + " -> " + fullPath + " for " + location);
	}

	return newPathMap;
    } // end of createLocationMap()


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

} // end of WASetCurrentLocation class
