package atg.cim.productconfig.endeca;

import atg.cim.util.Util;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.ReplaceDynamicValuesTask;

import java.io.File;
import java.util.Properties;

/**
 * Supplies the substitution values for ReplaceDynamicValuesTask. getProperties maps each key below
 * to the value of the matching property.
 */
public class EndecaDeployConfigWriterTask extends ReplaceDynamicValuesTask{

	
	/**
	 * the class version
	 */
	public static String CLASS_VERSION =
	    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/endeca/EndecaDeployConfigWriterTask.java#2 $$Change: 768683 $";
   
   
	/**
	 * These key strings are the names the template refers to. If a value changes here, the
	 * template must change with it.
	 */
	private final static String APP_NAME_PROP_KEY = "appName";
	private final static String DEPLOYMENT_PATH_PROP_KEY = "deploymentPath";
	private final static String BASE_MODULE_PROP_KEY = "baseModule";
	private final static String EAC_PORT_PROP_KEY = "eacPort";
	private final static String WORKBENCH_PORT_PROP_KEY = "workbenchPort";
	private final static String WORKBENCH_ENABLED_PROP_KEY = "workbenchEnabled";
	private final static String DGRAPH_PORT_PROP_KEY = "dgraphPort";
	private final static String AUTHORING_PORT_PROP_KEY = "authoringDgraphPort";
	private final static String LOGSERVER_PORT_PROP_KEY = "logServerPort";
	private final static String CAS_HOST_PROP_KEY = "casHost";
	private final static String CAS_PORT_PROP_KEY = "casPort";
	private final static String CAS_ROOT_PROP_KEY = "casRoot";
	private final static String CAS_JAR_VERSION_PROP_KEY = "casJarVersion";
	private final static String LANGUAGE_ID_PROP_KEY = "languageId";
	private final static String HOST_PROP_KEY = "host";
	private final static String PREVIEW_HOST_PROP_KEY = "previewHost";
	private final static String PREVIEW_PORT_PROP_KEY = "previewPort";
	private final static String PREVIEW_CONTEXT_ROOT_PROP_KEY = "previewContextRoot";
	

	private String mAppName = null;
	private String mDeploymentPath = null;
	/**
	 * Ports start at -1. canExecute treats any port at or below zero as unset.
	 */
	private int mEacPort = -1;
	private int mWorkbenchPort = -1;
	/**
	 * Workbench is enabled unless it is turned off. It is written to the template as "true" or
	 * "false".
	 */
	private boolean mWorkbenchEnabled = true;
	private int mDgraphPort = -1;
	private int mAuthoringPort = -1;
	private int mLogserverPort = -1;
	private String mCasHost = null;
	private int mCasPort = -1;
	private String mCasPath = null;
	private String mCasJarVersion = null;
	private String mLanguageId = null;
	/**
	 * When true, getProperties inlines the contents of mBaseDeployTemplateFile, and canExecute
	 * requires that file to exist.
	 */
	private boolean mBaseDeploy = false;
	private String mBaseDeployTemplateFile = null;
	private String mHost = null;
	private String mPreviewHost = null;
	private int mPreviewPort = -1;
	private String mPreviewContextRoot = null;
	
	
	
	
	/**
	 * @return the previewHost
	 */
	public String getPreviewHost() {
		return mPreviewHost;
	}
	/**
	 * @param pPreviewHost the previewHost to set
	 */
	public void setPreviewHost(String pPreviewHost) {
		mPreviewHost = pPreviewHost;
	}
	/**
	 * @return the previewPort
	 */
	public int getPreviewPort() {
		return mPreviewPort;
	}
	/**
	 * @param pPreviewPort the previewPort to set
	 */
	public void setPreviewPort(int pPreviewPort) {
		mPreviewPort = pPreviewPort;
	}
	/**
	 * @return the previewContextRoot
	 */
	public String getPreviewContextRoot() {
		return mPreviewContextRoot;
	}
	/**
	 * @param pPreviewContextRoot the previewContextRoot to set
	 */
	public void setPreviewContextRoot(String pPreviewContextRoot) {
		mPreviewContextRoot = pPreviewContextRoot;
	}
	/**
	 * @return the host
	 */
	public String getHost() {
		return mHost;
	}
	/**
	 * @param pHost the host to set
	 */
	public void setHost(String pHost) {
		mHost = pHost;
	}
	/**
	 * @return the baseDeployTemplateFile
	 */
	public String getBaseDeployTemplateFile() {
		return mBaseDeployTemplateFile;
	}
	/**
	 * @param pBaseDeployTemplateFile the baseDeployTemplateFile to set
	 */
	public void setBaseDeployTemplateFile(String pBaseDeployTemplateFile) {
		mBaseDeployTemplateFile = pBaseDeployTemplateFile;
	}
	/**
	 * @return the baseDeploy
	 */
	public boolean isBaseDeploy() {
		return mBaseDeploy;
	}
	/**
	 * @param pBaseDeploy the baseDeploy to set
	 */
	public void setBaseDeploy(boolean pBaseDeploy) {
		mBaseDeploy = pBaseDeploy;
	}
	/**
	 * @return the appName
	 */
	public String getAppName() {
		return mAppName;
	}
	/**
	 * @param pAppName the appName to set
	 */
	public void setAppName(String pAppName) {
		mAppName = pAppName;
	}
	/**
	 * @return the deploymentPath
	 */
	public String getDeploymentPath() {
		return mDeploymentPath;
	}
	/**
	 * @param pDeploymentPath the deploymentPath to set
	 */
	public void setDeploymentPath(String pDeploymentPath) {
		mDeploymentPath = pDeploymentPath;
	}
	/**
	 * @return the eacPort
	 */
	public int getEacPort() {
		return mEacPort;
	}
	/**
	 * @param pEacPort the eacPort to set
	 */
	public void setEacPort(int pEacPort) {
		mEacPort = pEacPort;
	}
	/**
	 * @return the workbenchPort
	 */
	public int getWorkbenchPort() {
		return mWorkbenchPort;
	}
	/**
	 * @param pWorkbenchPort the workbenchPort to set
	 */
	public void setWorkbenchPort(int pWorkbenchPort) {
		mWorkbenchPort = pWorkbenchPort;
	}
	/**
	 * @return the dgraphPort
	 */
	public int getDgraphPort() {
		return mDgraphPort;
	}
	/**
	 * @param pDgraphPort the dgraphPort to set
	 */
	public void setDgraphPort(int pDgraphPort) {
		mDgraphPort = pDgraphPort;
	}
	/**
	 * @return the authoringPort
	 */
	public int getAuthoringPort() {
		return mAuthoringPort;
	}
	/**
	 * @param pAuthoringPort the authoringPort to set
	 */
	public void setAuthoringPort(int pAuthoringPort) {
		mAuthoringPort = pAuthoringPort;
	}
	/**
	 * @return the logserverPort
	 */
	public int getLogserverPort() {
		return mLogserverPort;
	}
	/**
	 * @param pLogserverPort the logserverPort to set
	 */
	public void setLogserverPort(int pLogserverPort) {
		mLogserverPort = pLogserverPort;
	}
	/**
	 * @return the workbenchEnabled
	 */
	public boolean isWorkbenchEnabled() {
		return mWorkbenchEnabled;
	}
	/**
	 * @param pWorkbenchEnabled the workbenchEnabled to set
	 */
	public void setWorkbenchEnabled(boolean pWorkbenchEnabled) {
		mWorkbenchEnabled = pWorkbenchEnabled;
	}
	/**
	 * @return the casHost
	 */
	public String getCasHost() {
		return mCasHost;
	}
	/**
	 * @param pCasHost the casHost to set
	 */
	public void setCasHost(String pCasHost) {
		mCasHost = pCasHost;
	}
	/**
	 * @return the casPort
	 */
	public int getCasPort() {
		return mCasPort;
	}
	/**
	 * @param pCasPort the casPort to set
	 */
	public void setCasPort(int pCasPort) {
		mCasPort = pCasPort;
	}
	/**
	 * @return the casPath
	 */
	public String getCasPath() {
		return mCasPath;
	}
	/**
	 * @param pCasPath the casPath to set
	 */
	public void setCasPath(String pCasPath) {
		mCasPath = pCasPath;
	}
	/**
	 * @return the casJarVersion
	 */
	public String getCasJarVersion() {
		return mCasJarVersion;
	}
	/**
	 * @param pCasJarVersion the casJarVersion to set
	 */
	public void setCasJarVersion(String pCasJarVersion) {
		mCasJarVersion = pCasJarVersion;
	}
	/**
	 * @return the languageId
	 */
	public String getLanguageId() {
		return mLanguageId;
	}
	/**
	 * @param pLanguageId the languageId to set
	 */
	public void setLanguageId(String pLanguageId) {
		mLanguageId = pLanguageId;
	}
	
	
	
	
	
	
	
	
	/* (non-Javadoc)
	 * @see atg.cim.worker.common.ReplaceDynamicValuesTask#getProperties()
	 */
	@Override
	public Properties getProperties() {
		// Properties throws NullPointerException on a null value, so each string field read below
		// must be set before this is called.
		Properties props = new Properties();
		props.setProperty(APP_NAME_PROP_KEY, this.getAppName());
		// Backslashes become forward slashes. For example, C:\endeca\apps is written as
		// C:/endeca/apps.
		props.setProperty(DEPLOYMENT_PATH_PROP_KEY, Util.replaceBackSlashesWithForwardSlashes(getDeploymentPath()));
		
		// This is the base module value when no base deploy is requested, and also when the
		// template file cannot be read. It is an empty XML comment rather than an empty string.
		String baseDeployFileString = "<!-- -->";
		if(this.isBaseDeploy()) {
			try {
				baseDeployFileString = readFile(this.getBaseDeployTemplateFile());
	        } catch (TaskException e) {
	            this.getLogger().logDebug("Error reading template file.",
	                    this);
	        }	
		}
        
		
		props.setProperty(BASE_MODULE_PROP_KEY, baseDeployFileString);
		
		// Ports are written as decimal text, so an unset port appears as "-1".
		props.setProperty(EAC_PORT_PROP_KEY, String.valueOf(getEacPort()));
		props.setProperty(WORKBENCH_PORT_PROP_KEY, String.valueOf(getWorkbenchPort()));
		props.setProperty(WORKBENCH_ENABLED_PROP_KEY, String.valueOf(isWorkbenchEnabled()));
		props.setProperty(DGRAPH_PORT_PROP_KEY, String.valueOf(getDgraphPort()));
		props.setProperty(AUTHORING_PORT_PROP_KEY, String.valueOf(getAuthoringPort()));
		props.setProperty(LOGSERVER_PORT_PROP_KEY, String.valueOf(getLogserverPort()));
		props.setProperty(CAS_HOST_PROP_KEY, this.getCasHost());
		props.setProperty(CAS_PORT_PROP_KEY, String.valueOf(getCasPort()));
		// Same slash conversion as the deployment path.
		props.setProperty(CAS_ROOT_PROP_KEY, Util.replaceBackSlashesWithForwardSlashes(getCasPath()));
		props.setProperty(CAS_JAR_VERSION_PROP_KEY, this.getCasJarVersion());
		props.setProperty(LANGUAGE_ID_PROP_KEY, this.getLanguageId());
		props.setProperty(HOST_PROP_KEY, this.getHost());
		props.setProperty(PREVIEW_HOST_PROP_KEY, this.getPreviewHost());
		props.setProperty(PREVIEW_PORT_PROP_KEY, String.valueOf(this.getPreviewPort()));
		props.setProperty(PREVIEW_CONTEXT_ROOT_PROP_KEY, this.getPreviewContextRoot());
		return props;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.common.ReplaceDynamicValuesTask#canExecute()
	 */
	@Override
	public boolean canExecute() {
		// app name must be set
		if(Util.isNullOrBlank(this.getAppName())) {
			this.setMessage("Application Name cannot be null.");
			return false;
		}
		
		// deployment path must be set
		if(Util.isNullOrBlank(this.getDeploymentPath())) {
			this.setMessage("Deployment Path cannot be null.");
			return false;
		} else {
			// Make the directory that we were given.
		    File deployDir = new File(this.getDeploymentPath());
            // The directory is created here, before the remaining checks, so it exists even when a
            // later check returns false. The result of mkdirs is ignored.
            deployDir.mkdirs();
		}
		// if base module deploy, template file must be set
		if(this.isBaseDeploy()) {
			if(Util.isNullOrBlank(this.getBaseDeployTemplateFile())) {
				this.setMessage("Base Deployment Template Path cannot be null.");
				return false;
			}
			
			// make sure that the specified template file exists
			File inFile = new File(getBaseDeployTemplateFile());
			
			// Only existence is checked. A later read failure in getProperties falls back to the
			// placeholder.
			if (!inFile.exists())
			{
			    mMessage = "Template File (" + this.getBaseDeployTemplateFile()
		          + " )doesn't exist";
			    return false;
			}
		}
		
		// eac port must be set
		if(this.getEacPort() <= 0) {
			this.setMessage("EAC Port must be set");
			return false;
		}
		
		// workbench port must be set
		if(this.getWorkbenchPort() <= 0) {
			this.setMessage("Workbench Port must be set");
			return false;
		}
		
		
		// dgraph port must be set
		if(this.getDgraphPort() <= 0) {
			this.setMessage("Dgraph Port must be set");
			return false;
		}
		
		// authoring dgraph port must be set
		if(this.getAuthoringPort() <= 0) {
			this.setMessage("Authoring Dgraph Port must be set");
			return false;
		}
		
		// logserver port must be set
		if(this.getLogserverPort() <= 0) {
			this.setMessage("Log Server Port must be set");
			return false;
		}
		
		// cas host must be set
		if(Util.isNullOrBlank(this.getCasHost())) {
			this.setMessage("CAS Host must be set");
			return false;
		}
		
		// cas port must be set
		if(this.getCasPort() <= 0) {
			this.setMessage("CAS Port must be set");
			return false;
		}
		
		// cas path must be set
		if(Util.isNullOrBlank(this.getCasPath())) {
			this.setMessage("CAS Path must be set");
			return false;
		}
		
		// cas jar version must be set
		if(Util.isNullOrBlank(this.getCasJarVersion())) {
			this.setMessage("CAS Jar version must be set");
			return false;
		}
		
		// language id must be set
		if(Util.isNullOrBlank(this.getLanguageId())) {
			this.setMessage("Language ID must be set");
			return false;
		}
		
		// host name must be set
		if(Util.isNullOrBlank(this.getHost())) {
			this.setMessage("Host name must be set");
			return false;
		}
		
		
		// preview host name must be set
		if(Util.isNullOrBlank(this.getPreviewHost())) {
			this.setMessage("Preview host name must be set");
			return false;
		}
		
		
		
		// preview port number must be set
		if(this.getPreviewPort() <= 0) {
			this.setMessage("Preview port number must be set");
			return false;
		}
		
		// preview context root name must be set
		if(Util.isNullOrBlank(this.getPreviewContextRoot())) {
			this.setMessage("Preview context root must be set");
			return false;
		}
		// The superclass's own checks run only after the field checks above have passed.
		return super.canExecute();
	}

	

}
