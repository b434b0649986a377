package atg.endeca.assembler.configuration;

import atg.endeca.configuration.ApplicationConfiguration;
import atg.naming.NameContext;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import com.endeca.infront.content.source.WorkbenchContentSource;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Nucleus component that configures the mapping of Endeca application keys to applications
 * and to the MDEX hosts and ports serving them.
 */
public class AssemblerApplicationConfiguration extends GenericService {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/configuration/AssemblerApplicationConfiguration.java#2 $$Change: 768669 $";

    /**
     * Default constructor.
     */
    public AssemblerApplicationConfiguration() {
    }

    /**
     * Get the Workbench host name from the attached ApplicationConfiguration.
     * @return the Workbench host name.
     */
    public String getWorkbenchHostName() {
        // Delegates directly, so applicationConfiguration must be set before this is called.
        return getApplicationConfiguration().getWorkbenchHostName();
    }

    /**
     * Get the Workbench port from the attached ApplicationConfiguration.
     * @return the Workbench port.
     */
    public int getWorkbenchPort() {
        return getApplicationConfiguration().getWorkbenchPort();
    }

    /**
     * Set the mapping from application key to MDEX host name and port, replacing
     * any existing mapping.
     * 
     * @param pApplicationKeyToMdexHostAndPort a map from Endeca application key to a String
     *  specifier (hostName:port) for the MDEX host assigned to that application.  For 
     *  example, "appKey1" --> "mdexhost1:15000"
     */
    public void setApplicationKeyToMdexHostAndPort( Map<String, String> pApplicationKeyToMdexHostAndPort ) {
        // A null argument clears the mapping. After that the getters return null, and
        // verifyApplicationKeyToMdexHostAndPort reports every application key as missing.
        if( pApplicationKeyToMdexHostAndPort == null ) {
            mApplicationKeyToMdexHostAndPort = null;
        } else {
            // Every value is parsed into a HostAndPort here, so a malformed specifier throws.
            // Because the field is assigned only after all entries parse, a throw keeps the
            // previous mapping. For example, "mdexhost1:15000" becomes host "mdexhost1" and port
            // 15000.
            Map<String,HostAndPort> mapNew = new HashMap<String,HostAndPort>();
            for( Map.Entry<String,String> entryCur : pApplicationKeyToMdexHostAndPort.entrySet() ) {
                mapNew.put( entryCur.getKey(), new HostAndPort( entryCur.getValue() ));
            }
            mApplicationKeyToMdexHostAndPort = mapNew;
        }
    }
    
    /**
     * Retrieve a mapping from application key to MDEX host name and port.
     * 
     * @return a map from Endeca application key to a String specifier (hostName:port) 
     *   for the MDEX host assigned to that application.
     *   @see #setApplicationKeyToMdexHostAndPort
     */
    public Map<String,String> getApplicationKeyToMdexHostAndPort() {
        if( mApplicationKeyToMdexHostAndPort==null ) 
            return null;
        // Builds a new map on each call, so callers can edit the result without touching the
        // stored mapping. addDefaultToMdexHostAndPort relies on this. Values are re-serialized, so
        // " mdex1 : 15000" reads back as "mdex1:15000".
        Map<String,String> mapResult = new HashMap<String,String>();
        for( Map.Entry<String,HostAndPort> entryCur : mApplicationKeyToMdexHostAndPort.entrySet() ) {
            mapResult.put( entryCur.getKey(), entryCur.getValue().getStringSpecifier() );
        }
        return mapResult;
    }
    
    /**
     * Retrieve a mapping from application key to parsed HostAndPort object. This is updated when the
     * user sets the applicationKeyToMdexHostAndPort property, or else when addDefaultToMdexHostAndPort
     * is called.
     *  
     * @return Map<String,HostAndPort> map from application key to parsed MDEX host and port
     * configuration.
     */
    public Map<String,HostAndPort> getParsedApplicationKeyToMdexHostAndPort() {
        // Returns the stored map itself, not a copy. It is null until a mapping is set or the
        // service starts.
        return mApplicationKeyToMdexHostAndPort;
    }
    private Map<String,HostAndPort> mApplicationKeyToMdexHostAndPort;
    
    /**
     * Set the application configuration instance that contains the configuration 
     * details for the Endeca applications.
     * @param pApplicationConfiguration the application configuration to use.
     */
    public void setApplicationConfiguration( ApplicationConfiguration pApplicationConfiguration ) {
        mApplicationConfiguration = pApplicationConfiguration;
    }
    
    /**
     * Get the ApplicationConfiguration for this component.
     * @return the application configuration.
     */
    public ApplicationConfiguration getApplicationConfiguration() {
        return mApplicationConfiguration;
    }
    private ApplicationConfiguration mApplicationConfiguration;
    
    /*
     * CURRENT APPLICATION / REQUEST METHODS
     */
    
    /**
     * Set the routing object adapter used to extract the current routing object
     * (e.g., anything by which Workbench content sources may vary, such as a site ID, 
     * language, locale, etc.) from a request.
     * @param pRoutingObjectAdapter the routing object adapter.
     */
    public void setRoutingObjectAdapter( RequestRoutingObjectAdapter pRoutingObjectAdapter ) {
        mRoutingObjectAdapter = pRoutingObjectAdapter;
    }
    
    /**
     * Retrieve the routing object adapter --- used to extract routing information
     * and the locale from a request.
     * @return the routing object adapter.
     */
    public RequestRoutingObjectAdapter getRoutingObjectAdapter() {
        return mRoutingObjectAdapter;
    }
    
    /**
     * Until another adapter is set, every request yields "" as its routing object.
     */
    private RequestRoutingObjectAdapter mRoutingObjectAdapter = new SingleObjectRequestRoutingObjectAdapter( "" );
    
    /**
     * Retrieve the application name of the Workbench content source whose application key is currently
     * being initialized during Workbench content source retrieval.
     * @return the name of the application corresponding to the current WorkbenchContentSource being constructed.
     */
    public String getCurrentInitializingWorkbenchContentSourceApplicationName() {
        // Thread-local. It is non-null only on the thread running
        // createWorkbenchContentSourcesFromPrototype, while one application's prototype is being
        // resolved. Anywhere else it returns null.
        return mWorkbenchContentSourceInitializingApplicationName.get();
    }
    
    //---------------------------------------- 
    /**
     * Set the component path to a prototype WorkbenchContentSource to use for
     * creating the content sources for each Endeca application with a key.
     * @param pPrototypeWorkbenchContentSourcePath the path to the prototype.
     */
    public void setPrototypeWorkbenchContentSourcePath( String pPrototypeWorkbenchContentSourcePath ) {
        mPrototypeWorkbenchContentSourcePath = pPrototypeWorkbenchContentSourcePath;
    }
    
    /**
     * Get the component path to the prototype WorkbenchContentSource configured for
     * this instance of the component.
     * @return the component path.
     */
    public String getPrototypeWorkbenchContentSourcePath() {
        return mPrototypeWorkbenchContentSourcePath;
    }
    private String mPrototypeWorkbenchContentSourcePath = "/atg/endeca/assembler/cartridge/manager/PrototypeWorkbenchContentSource";

    //-----------------------------------------
    /**
     * Set the path under which dynamic WorkbenchContentSource instances, created from
     * prototypes, will be created.
     * @param pDynamicWorkbenchContentSourceBasePath the path base.
     */
    public void setDynamicWorkbenchContentSourceBasePath(
            String pDynamicWorkbenchContentSourceBasePath) {
        mDynamicWorkbenchContentSourceBasePath = pDynamicWorkbenchContentSourceBasePath;
    }

    /**
     * Get the path under which dynamically-created per-application WorkbenchContentSource
     * instances resolved from the prototype are stored.
     * @return the component path.
     * @see #setDynamicWorkbenchContentSourceBasePath
     */
    public String getDynamicWorkbenchContentSourceBasePath() {
        return mDynamicWorkbenchContentSourceBasePath;
    }
    private String mDynamicWorkbenchContentSourceBasePath =
        "/atg/endeca/assembler/cartridge/manager/WorkbenchContentSource";
    
    /*
     * DEFAULT MDEX HOST / PORT FROM PROPERTIES
     */
    
    /**
     * Set the default mdex hostname to use if no value is explicitly set in applicationKeyToMdexHostAndPort
     * and the default application key does not have such a mapping.
     * 
     * @param pDefaultMdexHostName The default hostname to set
     */
    public void setDefaultMdexHostName(String pDefaultMdexHostName) {
        mDefaultMdexHostName = pDefaultMdexHostName;
        // Once the service is running, the default entry is rewritten with override, so it
        // replaces an existing default-key entry. Before start, doStartService adds it without
        // override. Setting null changes nothing in the map.
        if (pDefaultMdexHostName != null && isRunning())
            addDefaultToMdexHostAndPort(true);
    }
    
    /**
     * Get the configured default hostname value
     * 
     * @return The default host name
     */
    public String getDefaultMdexHostName() {
        // Fall back to local host when no default is configured.
        if (mDefaultMdexHostName == null)
            return "localhost";
        else
            return mDefaultMdexHostName;
    }
    
    /**
     * Check to see if the user has explicitly set a default MDEX host name.
     * 
     * @return boolean True if a default was configured using the property,
     * false otherwise.
     */
    protected boolean isDefaultMdexHostNameSet() {
        // Tells an explicit setting apart from the "localhost" fallback in the getter.
        return mDefaultMdexHostName != null;
    }
    
    private String mDefaultMdexHostName;
    
    /**
     * Set the default port number to use when constructing an applicationKeyToMdexHostAndPort
     * entry for the default MDEX host.
     * 
     * @param pDefaultMdexPort The Default MDEX port
     */
    public void setDefaultMdexPort(int pDefaultMdexPort) {
        mDefaultMdexPort = pDefaultMdexPort;
    }
    
    /**
     * Get the configured default Mdex port.
     * @return the configured default port.
     */
    public int getDefaultMdexPort() {
        return mDefaultMdexPort;
    }
    private int mDefaultMdexPort = 15000;
    
    /*
     * CURRENT FULL REQUEST METHODS
     */

    /**
     * Retrieve the application key for the specified request. The RequestRoutingObjectAdapter
     * and the request are passed to the ApplicationConfiguration method of the same name.
     * 
     * @param pRequest the specified request
     * @return the Endeca application key for the specified request, as defined by the
     * ApplicationConfiguration method of the same name.
     */
    public String getApplicationKey( DynamoHttpServletRequest pRequest ) {
        return getApplicationConfiguration().getApplicationKey( getRoutingObjectAdapter(), pRequest );
    }
    
    /**
     * Return the Endeca application key for the current request. This is produced
     * by calling "getApplicationKey()" for the current request.
     * @return the Endeca application key for the current request.
     */
    public String getCurrentApplicationKey() {
        return getApplicationKey( ServletUtil.getCurrentRequest() );
    }
    
    /*
     * APPLICATION NAME
     */
    
    /**
     * Retrieve the application name for the specified request. The RequestRoutingObjectAdapter
     * and the request are passed to the ApplicationConfiguration method of the same name.
     * 
     * @param pRequest the specified request
     * @return the Endeca application name for the specified request, as defined by the
     * ApplicationConfiguration method of the same name.
     */
    public String getApplicationName( DynamoHttpServletRequest pRequest ) {
        return getApplicationConfiguration().getApplicationName( getRoutingObjectAdapter(), pRequest );
    }
    
    /**
     * Return the Endeca application name for the current request. This is produced
     * by calling "getApplicationName()" for the current request.
     * @return the Endeca application name for the current request.
     */
    public String getCurrentApplicationName() {
        return getApplicationName( ServletUtil.getCurrentRequest() );
    }
    
    /*
     * APPLICATION LOCALE
     */
    
    /**
     * Retrieve the application locale for the specified request. The request locale is
     * determined by the RequestRoutingObjectAdapter and mapped to an application locale
     * using this component's ApplicationConfiguration.
     * 
     * @param pRequest the specified request
     * @return the Endeca application locale for the specified request, as defined by the
     * ApplicationConfiguration method of the same name.
     */
    public Locale getApplicationLocale( DynamoHttpServletRequest pRequest ) {
        // Two steps: the adapter picks the request's locale, then the ApplicationConfiguration
        // maps it to an application locale.
        return getApplicationConfiguration().getApplicationLocale(
            getRoutingObjectAdapter().getCurrentLocale( pRequest ));
    }
    
    /**
     * Return the Endeca application locale for the current request. This is produced
     * by calling "getApplicationLocale()" for the current request.
     * @return the Endeca application locale for the current request.
     */
    public Locale getCurrentApplicationLocale() {
        return getApplicationLocale( ServletUtil.getCurrentRequest() );
    }
    
    /*
     * WORKBENCH CONTENT SOURCES
     */
    /**
     * @return true if Workbench contents sources should be created for each application 
     * from the prototype WorkbenchContentSource, that is, if more than one application
     * key is configured.
     */
    protected boolean shouldCreateWorkbenchContentSourcesFromPrototype() {
        // True only with two or more keys. With one key, no per-application content sources are
        // registered.
        return getApplicationConfiguration().getApplicationKeys().length > 1;
    }
    
    /**
     * Resolve the prototype WorkbenchContentSource for each configured application and
     * register it under the dynamic base path, suffixed by the application key.
     */
    public void createWorkbenchContentSourcesFromPrototype() {
        ApplicationConfiguration appConfig = getApplicationConfiguration();
        List<ApplicationConfiguration.RoutingDeterminant> lst = appConfig.getRoutingDeterminants();
        for( ApplicationConfiguration.RoutingDeterminant cur : lst ) {
            String strApplicationKey = appConfig.getApplicationKey( cur.getLocale(),  cur.getRoutingObject());
            String strApplicationName = appConfig.getApplicationName( cur.getLocale(), cur.getRoutingObject());
            // Set before the prototype is resolved, so code run during that resolution on this
            // thread can read the application name. It is cleared in the finally block below.
            mWorkbenchContentSourceInitializingApplicationName.set( strApplicationName );

            // The base path is split at its last slash.
            // "/atg/endeca/assembler/cartridge/manager/WorkbenchContentSource" gives parent
            // "/atg/endeca/assembler/cartridge/manager" and base name "WorkbenchContentSource". A
            // path without a slash goes directly under the Nucleus root, with an empty parent
            // path.
            String strBasePath = getDynamicWorkbenchContentSourceBasePath();
            int idxLastSlash = strBasePath.lastIndexOf( "/" );
            NameContext ncParent = null;
            String strParentPath =  "";
            String strBaseName = "";
            if( -1 == idxLastSlash ) {
                strBaseName = strBasePath;
                ncParent = getNucleus();
            } else {
                strParentPath = strBasePath.substring( 0, idxLastSlash );
                strBaseName = strBasePath.substring( idxLastSlash+1 );
                ncParent = (NameContext)resolveName( strParentPath );
                // This return ends the whole loop, so none of the remaining applications get a
                // content source.
                if( ncParent == null ) {
                    vlogError( "Could not resolve parent NameContext of {0}.", strParentPath );
                    return;
                }
            }

            try {
                vlogDebug( "Attempting to resolve prototype WorkbenchContentSource for application {0}", strApplicationName );

                // Resolved inside the try, so the thread-local name is cleared even when this
                // fails or takes the continue.
                WorkbenchContentSource wcs = (WorkbenchContentSource)resolveName( getPrototypeWorkbenchContentSourcePath() );
                if( wcs == null ) {
                    vlogError( "Failed to create content source for Endeca application {0}.", strApplicationName );
                    continue;
                }

                // Base "WorkbenchContentSource" with key "en" gives "WorkbenchContentSource_en".
                // This is the same "_" + key suffix that PerEndecaApplicationGenericReference
                // appends.
                String strName = strBaseName + "_" + strApplicationKey;
                String strPath = strParentPath + "/" + strName;

                Object objExisting = ncParent.getElement( strName );
                // An existing element is never replaced. When several routing determinants map to
                // one key, only the first registers.
                if( objExisting == null ) {
                    ncParent.putElement( strName, wcs );
                    vlogDebug( "Inserted WorkbenchContentSource for application {0} as {1}.",
                        strApplicationKey, strPath );
                } else {
                    vlogWarning( "Not adding WorkbenchContentSource {0}, because an element by that name already exists.", strPath );
                }
            } finally {
                // remove() drops the thread's entry, so later calls on this thread see null.
                mWorkbenchContentSourceInitializingApplicationName.remove();
            }
        }
    }
    
    /*
     * CURRENT MDEX HOST AND PORT
     */
    /**
     * Return the Endeca MDEX host name for the current request.  This is a shortcut to
     * retrieve the host name component of the application key's host and port.
     * @return the Endeca MDEX host name, or null if none exists.
     */
    public String getCurrentMdexHostName() {
        HostAndPort hap = getCurrentMdexHostAndPort();
        if( hap == null ) 
            return null;
        return hap.getHostName();
    }
    
    /**
     * Return the Endeca MDEX host port for the current request.  This is a shortcut to
     * retrieve the port component of the application key's hostname and port.
     * @return the Endeca MDEX port, or -1 if none exists.
     */
    public int getCurrentMdexPort() {
        HostAndPort hap = getCurrentMdexHostAndPort();
        if( hap == null ) 
            return -1;
        return hap.getPort();
    }
    
    /**
     * Retrieve the HostAndPort mapped from the current Endeca application key.  If no such
     * mapping exists, fall back to the default Endeca application key.
     * @return the mapped host and port, or null if none could be found.
     */
    protected HostAndPort getCurrentMdexHostAndPort() {
        String strKey = getCurrentApplicationKey();
        Map<String, HostAndPort> mapKeyToHostAndPart = getParsedApplicationKeyToMdexHostAndPort();
        // Falls back once to the default application key. The result is null if neither key has an
        // entry.
        HostAndPort result = mapKeyToHostAndPart.get( strKey );
        if( result==null ) {
            // fallback to default.
            vlogWarning("Failed to find MDEX host and port for application key {0}", strKey);
            String strDefault = getApplicationConfiguration().getDefaultApplicationKey();
            result = mapKeyToHostAndPart.get( strDefault );
        }
        return result;
    }
    
    /*
     * SERVICE METHODS
     */
    /**
     * Verifies that a map entry is populated for every Endeca application key defined by
     * the attached ApplicationConfiguration, logging an error for each missing entry.
     * @return true if every application key has an entry, false otherwise.
     */
    protected boolean verifyApplicationKeyToMdexHostAndPort() {
        boolean bValidated = true;
        ApplicationConfiguration appConfig = getApplicationConfiguration();
        List<ApplicationConfiguration.RoutingDeterminant> lst = appConfig.getRoutingDeterminants();
        for( ApplicationConfiguration.RoutingDeterminant cur : lst ) {
            String strApplicationKey = appConfig.getApplicationKey(
                cur.getLocale(),  cur.getRoutingObject());
            String strApplicationName = appConfig.getApplicationName(
                cur.getLocale(), cur.getRoutingObject());
            
            // The map is null here only if no mapping was ever set.
            if( ((getParsedApplicationKeyToMdexHostAndPort()==null) ||
                 (getParsedApplicationKeyToMdexHostAndPort().get( strApplicationKey ) == null))) {
                vlogError( "Error, missing entry \"{0}\" for application \"{1}\" in "+
                    "applicationKeyToMdexHostAndPort map property.",
                    strApplicationKey, strApplicationName );    
                bValidated = false;
            }
            
        }
        return bValidated;
    }

    /**
     * Add an entry for the default Endeca application using the defaultMdexHostName and
     * defaultMdexPort properties.
     *
     * @param pOverride If true, then override any existing value
     */
    protected void addDefaultToMdexHostAndPort(boolean pOverride) {
        // Works on a copy from the getter. Changes take effect only through the setter, which
        // re-parses every entry.
        String strDefault = getApplicationConfiguration().getDefaultApplicationKey();
        Map<String, String> keyToMdexHostAndPort = getApplicationKeyToMdexHostAndPort();
        if (keyToMdexHostAndPort == null)
            keyToMdexHostAndPort = new HashMap<String, String>();
        // With the host name unset and the port left at 15000, this is "localhost:15000".
        String strValueFromProperties = getDefaultMdexHostName() + ":" + getDefaultMdexPort();
        // Without override, an explicit entry for the default key wins over defaultMdexHostName
        // and defaultMdexPort.
        if (pOverride || (null == keyToMdexHostAndPort.get(strDefault))) {
            keyToMdexHostAndPort.put(strDefault, strValueFromProperties);
            setApplicationKeyToMdexHostAndPort(keyToMdexHostAndPort);
        } else {
            // Check that the values from the properties match the existing config
            //    or LOG a warning if they don't
            if (isDefaultMdexHostNameSet()) {
                String strExisting = keyToMdexHostAndPort.get(strDefault);
                if (!strValueFromProperties.equals(strExisting)) {
                    vlogWarning( "Cannot update property applicationKeyToMdexHostAndPort from " +
                              "defaultMdexHostName and defaultMdexPort properties because " +
                              "applicationKeyToMdexHostAndPort already has an entry for {0}", strDefault);
                }
            }
        }
    }

    /**
     * Add the default MDEX entry, run some sanity checks on service start and
     * create per-application content sources if needed.
     */
    @Override
    public void doStartService() throws ServiceException {
        // The default entry is added before verification, so the default key always passes the
        // check. Verification only logs; its result does not stop startup.
        super.doStartService();
        addDefaultToMdexHostAndPort(false);
        verifyApplicationKeyToMdexHostAndPort();
        if( shouldCreateWorkbenchContentSourcesFromPrototype() ) {
            createWorkbenchContentSourcesFromPrototype();
        }
    }

    // store the name of the application that we are currently initializing.
    ThreadLocal<String> mWorkbenchContentSourceInitializingApplicationName = new ThreadLocal<String>();
}
