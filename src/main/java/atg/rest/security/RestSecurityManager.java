package atg.rest.security;

import atg.core.util.StringUtils;
import atg.droplet.DropletFormHandler;
import atg.droplet.ObjectFormHandler;
import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationFinder;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.rest.Messages;
import atg.rest.RestConfiguration;
import atg.rest.RestInitializationException;
import atg.rest.resolver.ComponentResolver;
import atg.security.SecurityConfiguration;
import atg.xml.XMLFile;
import atg.xml.XMLFileException;
import atg.xml.tools.LoggingErrorHandler;
import atg.xml.tools.XMLToDOMParser;
import atg.xml.tools.XMLToolsFactory;

import java.beans.Introspector;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Servlet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;

/**
 * This class reads the REST security definition files and creates security
 * configuration objects for components, their properties and methods.
 * <resource component="/atg/dynamo/droplet/ForEach">
 * <default-acl value="accessRight1"/>
 * </resource>
 */

public class RestSecurityManager extends GenericService {
	public static final String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/security/RestSecurityManager.java#2 $$Change: 791340 $";

	/**
	 * Read when an instance's cache field is initialized, so a change affects only instances
	 * created afterwards.
	 */
	public static int WILDCARD_CACHE_SIZE = 10000;
	//------------------------------------------------------------
	// member variables
	//------------------------------------------------------------
	private final String COMPONENT = "component";
	private final String RESOURCE = "resource";
	private final String PROPERTY = "property";
	private final String METHOD = "method";
	private final String NAME = "name";
	private final String SIGNATURE = "signature";
	private final String SECURE = "secure";
	private final String FORMHANDLER_PREFIX = "handle";
	private final String FORMHANDLER_ERROR_URL_PROPERTY = "formHandlerErrorURLProperty";
	private final String REQUIRES_SESSION_CONFIRMATION = "requiresSessionConfirmation";
	private final String DEFAULT_ACL = "default-acl";
	private final String ACL = "acl";
	private final String VALUE = "value";
	private final String WILDCARD_SYMBOL = "*";
	private final String ROOT = "/";
	
	static ComponentSecurityConfiguration EMPTY_CONFIG = null;
	
	static void initEmptyConfig(RestSecurityManager pRestSecurityManger){
		if(EMPTY_CONFIG == null){
			try {
				// The entry is built through the instance map, so it is also registered there
				// under "".
				EMPTY_CONFIG = pRestSecurityManger.createComponentSecurityConfiguration("", true, null);
			} catch (RestInitializationException e) {
				e.printStackTrace();
			}	
		}
	}

	/*
	 *  RestSecurity Mapping definition files
	 */
	private XMLFile[] mRestSecurityDefinitionFiles = null;

	/**
	 * Sets the RestSecurityDefinitionFiles property
	 */
	public void setRestSecurityDefinitionFiles(XMLFile[] pRestSecurityDefinitionFiles) {
		this.mRestSecurityDefinitionFiles = pRestSecurityDefinitionFiles;
	}

	/**
	 * Returns the RestSecurityDefinitionFiles property
	 */
	public XMLFile[] getRestSecurityDefinitionFiles() {
		return this.mRestSecurityDefinitionFiles;
	}
	
	/*
	 * Factory for the XML parser used for parsing RestSecurityDefinitionFiles 
	 */
	private XMLToolsFactory mXMLToolsFactory;
	/**
	 * Sets the XMLToolsFactory property
	 */
	public void setXMLToolsFactory(XMLToolsFactory pXMLToolsFactory) {
		this.mXMLToolsFactory = pXMLToolsFactory;
	}

	/**
	 * Returns the XMLToolsFactory property
	 */
	public XMLToolsFactory getXMLToolsFactory() {
		return this.mXMLToolsFactory;
	}
	 
	/*
	 * XMLToDOMParser to use when parsing
	 */
	private XMLToDOMParser mXMLToDOMParser = null;
	
	/**
	 * Returns the XMLToDOMParser; it is created from the tools factory if necessary
	 */
	public XMLToDOMParser getXMLToDOMParser() {
		if(mXMLToDOMParser == null) {
			// Created once and reused for every file. mXMLToolsFactory must be set by the first
			// call.
			mXMLToDOMParser = mXMLToolsFactory.createXMLToDOMParser();
		}
		return mXMLToDOMParser;
	}	
	
	/**
	 * SecurityConfiguration for getting AccessRight Map
	 */
	private SecurityConfiguration mSecurityConfiguration = null;
	/**
	 * Sets the SecurityConfiguration property
	 */
	public void setSecurityConfiguration(SecurityConfiguration pSecurityConfiguration) {
		this.mSecurityConfiguration = pSecurityConfiguration;
	}

	/**
	 * Returns the SecurityConfiguration property
	 */
	public SecurityConfiguration getSecurityConfiguration() {
		return this.mSecurityConfiguration;
	}
	
	/**
	 * RestConfiguration property
	 */
	private RestConfiguration mRestConfiguration;
	/**
	 * Sets the RestConfiguration property
	 */
	public void setRestConfiguration(RestConfiguration pRestConfiguration) {
		this.mRestConfiguration = pRestConfiguration;
	}

	/**
	 * Returns the RestConfiguration property
	 */
	public RestConfiguration getRestConfiguration() {
		return this.mRestConfiguration;
	}

	/**
	 * ComponentResolver used by RestConfiguration
	 */
	private ComponentResolver mComponentResolver = null;
	/**
	 * Sets the ComponentResolver property
	 */
	public void setComponentResolver(ComponentResolver pComponentResolver) {
		this.mComponentResolver = pComponentResolver;
	}

	/**
	 * Returns the ComponentResolver property
	 */
	public ComponentResolver getComponentResolver() {
		if(mComponentResolver != null){
			return mComponentResolver;
		}
	
		// Falls back to the global RestConfiguration's default resolver and keeps it for later
		// calls.
		mComponentResolver = RestConfiguration.getRestConfiguration().getDefaultComponentResolver();
		
		return mComponentResolver;
	}
	
	/**
	 * a flag to control if to warn when secure is set to false
	 */
	private boolean mWarnSecureSetting = true;
	
	/**
	 * Sets the WarnSecureSetting property
	 */
	public void setWarnSecureSetting(boolean pWarnSecureSetting) {
		this.mWarnSecureSetting = pWarnSecureSetting;
	}

	/**
	 * Returns the WarnSecureSetting property
	 */
	public boolean isWarnSecureSetting() {
		return mWarnSecureSetting;
	}
	
	/**
	 * a flag to control if to check Form Handler properties
	 */
	private boolean mCheckFormHandlerProperties = true;
	
	/**
	 * Sets the CheckFormHandlerProperties property
	 */
	public void setCheckFormHandlerProperties(boolean pCheckFormHandlerProperties) {
		this.mCheckFormHandlerProperties = pCheckFormHandlerProperties;
	}

	/**
	 * Returns the CheckFormHandlerProperties property
	 */
	public boolean isCheckFormHandlerProperties() {
		return mCheckFormHandlerProperties;
	}
	
	/**
	 * containers for various ComponentSecurityConfigurations
	 */
	
	private Map<String, ComponentSecurityConfiguration> mComponentSecurityConfigurations 
	= new HashMap<String, ComponentSecurityConfiguration>();
	
	private ComponentSecurityConfiguration mDefaultComponentSecurityConfiguration;
	
	public Map<String, ComponentSecurityConfiguration> getComponentSecurityConfigurations(){
		return mComponentSecurityConfigurations;
	}
	
	public void setDefaultComponentSecurityConfiguration(ComponentSecurityConfiguration pDefaultComponentSecurityConfiguration) {
		this.mDefaultComponentSecurityConfiguration = pDefaultComponentSecurityConfiguration;
	}
	
	public ComponentSecurityConfiguration getDefaultComponentSecurityConfiguration(){
		return mDefaultComponentSecurityConfiguration;
	}
	
	/**
	 * cache holds all ComponentSecurityConfiguration whose name matches wildcard name
	 */
	private RestSecurityConfigurationCache<String, ComponentSecurityConfiguration> mWildCardCache
	= new RestSecurityConfigurationCache<String, ComponentSecurityConfiguration>(WILDCARD_CACHE_SIZE);

	//------------------------------------------------------------
	// Methods
	//------------------------------------------------------------
    /**
     * This method creates an administration servlet for this component.
     * 
     * @return Servlet to be used for administering this component
     */
    protected Servlet createAdminServlet(){
    	return new RestSecurityManagerAdminServlet( this, getNucleus() );
    }

	/**
	 * start Service
	 */
	public void doStartService() throws ServiceException {
		
		// EMPTY_CONFIG is static, so it is created once and shared by every instance. It must
		// exist before any wildcard lookup caches a miss.
		initEmptyConfig(this);
		
		if(getSecurityConfiguration().getAccessRightsMap()==null){
			// The access rights map is defaulted before the definitions are parsed, because the
			// ACLs created there use this SecurityConfiguration.
			getSecurityConfiguration().setAccessRightsMap(RestAccessRights.MAP);
		}
		
		// Create the rest security for the first time or reinitialize later on.
		XMLFile [] files = getRestSecurityDefinitionFiles();
		if(files!=null && files.length>0){
			// always clear data
			mComponentSecurityConfigurations.clear();
			mDefaultComponentSecurityConfiguration = null;
			// Cached wildcard entries point at the old configuration objects, so the cache must be
			// emptied with the map.
			mWildCardCache.clear();
			
			initializeRestSecurityConfiguration(files);
		}
		
	}

	/**
	 * read XMLFile and initiate Security Configuration
	 * @param pFiles
	 * @throws ServiceException
	 */
	protected void initializeRestSecurityConfiguration(XMLFile[] pFiles) throws ServiceException {
		
		XMLToDOMParser p = getXMLToDOMParser();
		 
		// Covers a factory that returns no parser.
		if(p == null) {
			throw new ServiceException(Messages.getString("RestSecurityManager.InvalidXMLParser"));
		}
		
		ErrorHandler errHandler = new LoggingErrorHandler(this);
		Document document = null;
		for(int i = 0; i < pFiles.length; i++){
			InputStream in = null;
			try{
				try{
					// The same handler is given to the file and the parser, so errors from both
					// are logged through this service.
					pFiles[i].setErrorHandler(errHandler);
					in = pFiles[i].getAsStream();
					try{
						document = p.parse(in, true, errHandler);
					}catch(Exception e){
						if(isLoggingError()){
							logError(e);
						}
						throw new ServiceException(e);
					}
				}catch (XMLFileException e) {
					if(isLoggingError()){
						logError(e);
					}
					
					// A file that cannot be read aborts initialization with a ServiceException,
					// as a parse or configuration error does.
					throw new ServiceException(e);
				}
				
				try {
					
					addSecurityConfiguration(document);
					
				} catch (RestInitializationException e) {
					if(isLoggingError()){
						logError(e);
					}
					throw new ServiceException(e);
				} 
			}finally{
				if(in!=null){
					try {
						// A failure to close is ignored so that it cannot hide the outcome of
						// processing the file.
						in.close();
					} catch (IOException ie) {}
				}
			}
		}// end of for 
	}// end of init for one file
	
	
	/**
	 * create security configurations for one config file.
	 * note an existing ComponentSecurityConfiguration with the same component name is reused
	 * and extended rather than replaced.
	 * @param pDocument
	 * @throws RestInitializationException 
	 */
	protected void addSecurityConfiguration (Document pDocument) throws RestInitializationException {
		
		if(pDocument == null){
			return;
		}
	
		//create default ComponentSecurityConfiguration
		NodeList defaultACLNodeList = pDocument.getDocumentElement().getElementsByTagName(DEFAULT_ACL);
		// getElementsByTagName searches all descendants, so only the first default-acl that is a
		// direct child of the root element is used.
		Element defaultACLElement = null;
		for(int j=0; j<defaultACLNodeList.getLength() && defaultACLElement == null; j++){
			if(defaultACLNodeList.item(j).getParentNode() == pDocument.getDocumentElement()){
				defaultACLElement = (Element)defaultACLNodeList.item(j);
			}
		}
		if(defaultACLElement != null){
			String aclString = defaultACLElement.getAttribute(VALUE).trim();
			if(isLoggingDebug()){
				logDebug("Creating default ComponentSecurityConfiguration " 
						+ DEFAULT_ACL + "=" + aclString);
			}
			// The default configuration is also registered under "/" in the same map as component
			// configurations.
			ComponentSecurityConfiguration defaultCSC = createComponentSecurityConfiguration(ROOT, true, aclString);
			defaultCSC.setParentType(true);
			setDefaultComponentSecurityConfiguration(defaultCSC);
		}
	
		//return all "resource" elements
		NodeList resources = pDocument.getDocumentElement().getElementsByTagName(RESOURCE);
		int size = resources.getLength();
		for(int i=0; i<size; i++){
			Element resourceElement = (Element) resources.item(i);
			String componentName = resourceElement.getAttribute(COMPONENT);
			String secureString = resourceElement.getAttribute(SECURE);
			boolean secure = true;
			if(!StringUtils.isEmpty(secureString)){
				// Any value other than "true" (ignoring case) parses as false. A missing attribute
				// comes back as "" and keeps the default of true.
				secure = Boolean.parseBoolean(secureString);
			}
			
			if(componentName.endsWith(WILDCARD_SYMBOL)){
				//create a wildCard ComponentSecurityConfiguration
				if(isLoggingDebug()){
					logDebug("Creating ComponentSecurityConfiguration for wild card components: "+ componentName + " " 
							+ SECURE + "="+ secure);
				}
				if(isWarnSecureSetting() && !secure){
					if(isLoggingWarning()){
						logWarning("Property \"" + SECURE + "\" is set to false for wild card components "  + componentName);
					}
				}
				ComponentSecurityConfiguration csc= createComponentSecurityConfiguration(componentName, secure, null);
				
				String acl = null;
				//read default acl
				NodeList aclNodeList = resourceElement.getElementsByTagName(DEFAULT_ACL);
				if(aclNodeList.getLength() != 0){
					Element ACLElement = (Element)aclNodeList.item(0);
					acl = ACLElement.getAttribute(VALUE).trim();
				}
				if(acl !=null){
					try {
						if(isLoggingDebug()){
							logDebug("Setting acl for wild card component: "+ componentName + " " 
									+ ACL + "="+ acl);
						}
						csc.setAcl(acl);
					} catch (atg.security.SecurityException e) {
						throw new RestInitializationException(e);
					}
				}
				else if(secure){
					if(isLoggingWarning()){
						logWarning(DEFAULT_ACL + " is not defined for wild card component: " + componentName + ". " 
								+ "This is " + "equal to setting Property \"" + SECURE + "\" " + "to false");
					}
					// A secure wildcard without a default-acl is downgraded to insecure rather
					// than left secure with no ACL.
					csc.setSecure(false);
				}
					
					
				csc.setParentType(true);
			}
			else{//not ends with "*"
				//create a ComponentSecurityConfiguration
				if(isLoggingDebug()){
					logDebug("Creating ComponentSecurityConfiguration for component: "+ componentName + " " 
							+ SECURE + "="+ secure);
				}
				if(isWarnSecureSetting() && !secure){
					if(isLoggingWarning()){
						logWarning("Property \"" + SECURE + "\" is set to false for component "  + componentName);
					}
				}
				
				
				ComponentSecurityConfiguration csc= createComponentSecurityConfiguration(componentName, secure, null);
				
				NodeList properties = resourceElement.getElementsByTagName(PROPERTY);
				NodeList methods = resourceElement.getElementsByTagName(METHOD);
				
				if(properties != null || methods != null){
					addPropertySecurityConfiguration(properties, componentName, csc);
				
					//for formHandler, all method names must contain *handle*
					boolean isFormHandler = false;
					// Form handler status comes from the Nucleus configuration's service class. A
					// component with no configuration is treated as a plain component.
					ConfigurationFinder finder = Nucleus.getGlobalNucleus().getConfigurationFinder();
					Configuration config = finder.findConfiguration(componentName, false, componentName, this);
					if(config != null){
						Class serviceClass = config.getServiceClass();
						if(serviceClass != null && (DropletFormHandler.class.isAssignableFrom(serviceClass)
								|| ObjectFormHandler.class.isAssignableFrom(serviceClass))){
							isFormHandler = true;
						}				
					}
			
					if(isFormHandler){
						addMethodSecurityConfiguration(methods, componentName, csc, true);
					}
					else{
						addMethodSecurityConfiguration(methods, componentName, csc, false);
					}
				}
				
				
				String acl = null;
				//read default acl
				NodeList aclNodeList = resourceElement.getElementsByTagName(DEFAULT_ACL);
				if(aclNodeList.getLength() != 0){
					Element ACLElement = (Element)aclNodeList.item(0);
					acl = ACLElement.getAttribute(VALUE).trim();
				}
				// acl is null only when there is no default-acl element. An element with an empty
				// value still calls setAcl with "".
				if(acl !=null){
					try {
						if(isLoggingDebug()){
							logDebug("Setting acl for component: "+ componentName + " " 
									+ ACL + "="+ acl);
						}
						csc.setAcl(acl);
					} catch (atg.security.SecurityException e) {
						throw new RestInitializationException(e);
					}
				}
			}
		}// end of for
	}// end of method
	
	
	/**
	 * create PropertySecurityConfigurations
	 * @param pProperties
	 * @param pComponentName
	 * @param pCsc
	 * @throws RestInitializationException 
	 */
	private void addPropertySecurityConfiguration(NodeList pProperties, String pComponentName, ComponentSecurityConfiguration pCsc) throws RestInitializationException {
		if(pProperties == null){
			return;
		}
		//return all "property" elements
		int size = pProperties.getLength();
		for(int i=0; i<size; i++){
			Element propertyElement = (Element) pProperties.item(i);
			String name = propertyElement.getAttribute(NAME);
			String secureString = propertyElement.getAttribute(SECURE);
			boolean secure = true;
			if(!StringUtils.isEmpty(secureString)){
				secure = Boolean.parseBoolean(secureString);
			}
			
			// Properties and methods default to an empty ACL string, unlike components, whose
			// missing ACL leaves setAcl uncalled.
			String acl = "";
			//read property acl
			NodeList aclNodeList = propertyElement.getElementsByTagName(ACL);
			if(aclNodeList.getLength() != 0){
				Element ACLElement = (Element)aclNodeList.item(0);
				acl = ACLElement.getAttribute(VALUE).trim();
			}
			
			if(isLoggingDebug()){
				logDebug("Adding PropertySecurityConfiguration for component: "+ pComponentName + " " 
						+ PROPERTY + "="+ name + " " + ACL + "="+ acl + " " + SECURE + "="+ secure);
			}
			if(isWarnSecureSetting() && !secure){
				if(isLoggingWarning()){
					logWarning("Property \"" + SECURE + "\" is set to false for property "  + name 
							+ " in component " + pComponentName);
				}
			}
			
			pCsc.addPropertySecurityConfiguration(name, pComponentName, secure, acl,mSecurityConfiguration);
		
		}// end of for
		
	}// end of method
	
	/**
	 * create MethodSecurityConfigurations
	 * @param pMethods
	 * @param pComponentName
	 * @param pCsc
	 * @throws RestInitializationException 
	 */
	private void addMethodSecurityConfiguration(NodeList pMethods, String pComponentName, ComponentSecurityConfiguration pCsc, boolean pIsFormHandler) throws RestInitializationException {
		if(pMethods == null){
			return;
		}
		//return all "method" elements
		int size = pMethods.getLength();
		for(int i=0; i<size; i++){
			Element methodElement = (Element) pMethods.item(i);
			String name = methodElement.getAttribute(NAME);
			String signature = methodElement.getAttribute(SIGNATURE);
			if(pIsFormHandler){
				// Form handler methods must contain "handle" (case sensitive). The text after its
				// first occurrence is decapitalized, so "handleLogin" becomes "login", while
				// "handleURL" stays "URL" because its first two letters are upper case.
				if(name.indexOf(FORMHANDLER_PREFIX)<0){
					throw new RestInitializationException("error method name");
				}
				
				//handleXxx or handlexxx
				name = name.substring(name.indexOf(FORMHANDLER_PREFIX)+FORMHANDLER_PREFIX.length());
				name = Introspector.decapitalize(name);
			}
			String methodName;
			if(!StringUtils.isEmpty(signature)){
				// The method key is name plus signature, e.g. "login:(Ljava/lang/String;)V", or
				// "login:NULL" when no signature attribute is given.
				methodName = name + ":" + signature;
			}
			else{
				methodName = name + ":" + "NULL";
			}
			
			String secureString = methodElement.getAttribute(SECURE);
			boolean secure = true;
			if(!StringUtils.isEmpty(secureString)){
				secure = Boolean.parseBoolean(secureString);
			}
			
			String acl = "";
			//read method acl
			NodeList aclNodeList = methodElement.getElementsByTagName(ACL);
			if(aclNodeList.getLength() != 0){
				Element ACLElement = (Element)aclNodeList.item(0);
				acl = ACLElement.getAttribute(VALUE).trim();
			}
			
			String formHandlerErrorURLProperty = methodElement.getAttribute(FORMHANDLER_ERROR_URL_PROPERTY);
			
			String requiresSessionConfirmationString = methodElement.getAttribute(REQUIRES_SESSION_CONFIRMATION);
			// Session confirmation is required unless the attribute is present and not "true".
			boolean requiresSessionConfirmation = true;
			if(!StringUtils.isEmpty(requiresSessionConfirmationString)){
				requiresSessionConfirmation = Boolean.parseBoolean(requiresSessionConfirmationString);
			}
			
			if(isLoggingDebug()){
				logDebug("Adding MethodSecurityConfiguration for component: "+ pComponentName + " " 
						+ METHOD + "="+ methodName + " " + SIGNATURE + "=" + signature + " " + ACL + "="+ acl 
						+ " " + SECURE + "="+ secure + " isFormHandler=" + pIsFormHandler 
						+ " " + FORMHANDLER_ERROR_URL_PROPERTY+"=" + formHandlerErrorURLProperty
						+ " " + REQUIRES_SESSION_CONFIRMATION+"=" + requiresSessionConfirmation);
			}
			if(isWarnSecureSetting() && !secure){
				if(isLoggingWarning()){
					logWarning("Property \"" + SECURE + "\" is set to false for method "  + methodName 
							+ " in component " + pComponentName);
				}
			}
			
			pCsc.addMethodSecurityConfiguration(methodName, 
					signature, 
					pComponentName, 
					formHandlerErrorURLProperty, 
					requiresSessionConfirmation, 
					secure, 
					acl, 
					mSecurityConfiguration);
			
		}// end of for
		
	}//end of method
	
	
	private ComponentSecurityConfiguration createComponentSecurityConfiguration(String pComponentName, boolean pSecure, String pAcl) throws RestInitializationException {
		
		// An existing entry is returned unchanged, so pSecure and pAcl only take effect for the
		// first definition of a name. Later resources with the same name in this or another file
		// add to that same object.
		ComponentSecurityConfiguration csc = mComponentSecurityConfigurations.get(pComponentName);
		
		if(csc == null){
			csc = ComponentSecurityConfiguration.create(pComponentName, pSecure, pAcl, mSecurityConfiguration);
			mComponentSecurityConfigurations.put(pComponentName, csc);
		}
		
		return csc;
	}
	

	/**
	 * get ComponentSecurityConfiguration registered for pComponentName
	 * @param pComponentName
	 * @return
	 */
	public ComponentSecurityConfiguration getComponentSecurityConfiguration(String pComponentName){
		return getComponentSecurityConfigurations().get(pComponentName);
	}
	
	
	/**
	 * return wild card name for pComponentName
	 * if pComponentName is null or contains no "/", return null
	 * @param pComponentName
	 * @return
	 */
	protected String getWildCardName(String pComponentName){
		if(pComponentName == null){
			return null;
		}
	
		int	index = pComponentName.lastIndexOf(ROOT);
	
		String wildCardName = null;
		if(index>-1){
			wildCardName = pComponentName.subSequence(0, index+1) + WILDCARD_SYMBOL;
		}
		return wildCardName;
	}
	
	/**
	 * return an array of wild card names for pComponentName 
	 * sequence from low to high
	 * @param pComponentName
	 * @return
	 */
	protected ArrayList<String> getWildCardNames(String pComponentName){
		ArrayList<String> wildCardNames = new ArrayList<String>();
		String componentName = pComponentName;
		while(true){
			String wildCardName = getWildCardName(componentName);
			if(wildCardName != null){
				// only keep wild card names with more than two characters before /*
				int index = wildCardName.length()-2;
				if(index > 2){
					wildCardNames.add(wildCardName);
					componentName = wildCardName.substring(0, wildCardName.length()-2);
				}
				else{
					componentName = null;
				}
			}
			else{
				componentName = null;
			}
			
			if(componentName ==null){
				break;
			}
		}// end of while
		
		return wildCardNames;
	}
	
	/**
	 * get cloest wild card ComponentSecurityConfiguration for pComponentName
	 * @param pComponentName
	 * @return
	 */
	 public ComponentSecurityConfiguration getWildCardComponentSecurityConfiguration(String pComponentName){
		 
		 // The cache is keyed by the exact component name, not by the wildcard found.
		 ComponentSecurityConfiguration csc = mWildCardCache.get(pComponentName);
		 if (csc != null){
			 // The entry is compared by identity. EMPTY_CONFIG marks a name already found to have
			 // no wildcard match, so null is returned without walking the names again.
			 if( csc == EMPTY_CONFIG){
				 return null;
			 }
			 return csc;
		 }
			 
		 ArrayList<String> wildCardNames = getWildCardNames(pComponentName);
		 
		 Iterator<String> it = wildCardNames.iterator();
		 
		 while(it.hasNext()){
			 String wildCardName = it.next();
			 csc = getComponentSecurityConfiguration(wildCardName);
			 // The list runs from the deepest prefix up, so the first hit is the closest enclosing
			 // wildcard.
			 if(csc != null){
				 break;
			 }
		 }
		 
		 if(csc == null){
			 // Misses are cached as EMPTY_CONFIG, because the cache cannot tell an absent entry
			 // from a stored null, and repeated lookups of unmatched names would otherwise rescan
			 // every time.
			 mWildCardCache.put(pComponentName, EMPTY_CONFIG);
		 }
		 else{
			 mWildCardCache.put(pComponentName, csc);
		 }
		 
		 return csc;
	 }
	 
	 /**
		 * Reinitialize the security from Mapping definition file
		 * @throws ServiceException
		 */
		public synchronized void reinitialize() throws ServiceException {
			try {
				// With no definition files there is nothing to reload.
				if((getRestSecurityDefinitionFiles() == null) || (getRestSecurityDefinitionFiles().length < 1)) {
					return;
				}
			
				// check to see if modified
				boolean hasBeenModified = false;
				// A change to any one file causes every file to be parsed again.
				for(XMLFile file: getRestSecurityDefinitionFiles()) {
					if(file.hasBeenModified()) {
						hasBeenModified = true;
						break;
					}
				}
				
				if(!hasBeenModified) {
					return; // nothing to do
				}
				
				// clear existing configs
				mComponentSecurityConfigurations.clear();
				mDefaultComponentSecurityConfiguration = null;
				mWildCardCache.clear();
				
				// reinit
				initializeRestSecurityConfiguration(getRestSecurityDefinitionFiles());
			} catch (XMLFileException ee) {
				throw new ServiceException(ee);
			}
		}
	
}//end of class
