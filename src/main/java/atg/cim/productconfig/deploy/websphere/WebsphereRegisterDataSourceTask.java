/*
 * Runs one WebSphere Ant target, either creating a JDBC provider or registering a datasource,
 * depending on mAntTarget. The fields are filled through the setters. canExecute adds hostname and
 * port checks to the base checks. execute copies every setting into a Properties object under
 * was.* and db.* keys, calls executeAntTarget, and then sets mMessage to a result text that
 * depends on the target. Undo is not supported.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.List;
import java.util.Properties;

public class WebsphereRegisterDataSourceTask extends WebsphereAntTask
{
	  
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereRegisterDataSourceTask.java#3 $$Change: 788278 $";

	/**
	 * string id for the ant target that will create jdbc providers (WAS console specific)
	 */
	public static final String WAS_CREATE_JDBC_PROVIDER = "was-create-jdbc-provider";

	/**
	 * Ant target id for registering a datasource; in execute, any target other than
	 * WAS_CREATE_JDBC_PROVIDER, including null, gets the "registering" messages.
	 */
	public static final String WAS_REGISTER_DATASOURCE = "was-register-datasource";

	private static final long serialVersionUID = 1L;
	
	/**
	 * Database connection settings. They are passed through to the Ant target under db.* keys and
	 * are not validated here.
	 */
	private String mDBUsername;
	private String mDBPassword;
	private String mDBHostname;
	private String mDBPort;
	private String mDatabaseType;
	private String mDatabaseName;
	private String mJNDIName;
	private String mURL;
	private String mAppServerName;
	private String mDriverClassName;
	private String mAlias;
	/**
	 * Node id passed as was.nodename.
	 */
	private String mNode;
	/**
	 * Chooses which Ant target execute runs and which progress and result messages it uses.
	 */
	private String mAntTarget;
	/**
	 * Driver jar paths, flattened into a single string by getDriverPathListAsString.
	 */
	private List<String> mDriverPaths;

	public WebsphereRegisterDataSourceTask()
	{
		
	}

	public boolean canExecute() 
	{
		// Base checks run first; the checks below only run if they pass.
		if(!super.canExecute()) {
			return false;
		}
	
		// getHostname() and getPort() are inherited and describe the WebSphere server, not the
		// database; on failure mMessage holds the reason for the caller.
		if(Util.isNullOrBlank(getHostname())) {
			mMessage = Util.getMsgResource("WebsphereRegisterDataSourceTask.hostname.cantbe.null");
			return false;
		}
		
		if(Util.isNullOrBlank(getPort())) {
			mMessage = Util.getMsgResource("WebsphereRegisterDataSourceTask.port.cantbe.null");
			return false;
		}

		return true;
	}
	
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException
	{
		// prepare a message
		String debugMessage = "";
		// The constant is the receiver of equals, so a null target does not throw and falls
		// through to the datasource message.
		if(WebsphereRegisterDataSourceTask.WAS_CREATE_JDBC_PROVIDER.equals(getAntTarget())) {
			debugMessage = Util.getMsgResource("WebsphereRegisterDataSourceTask.cim.creating.jdbc");
		}
		else {
			debugMessage = Util.getMsgResource("WebsphereRegisterDataSourceTask.cim.registering.ds");
		}
			
		getLogger().logInfo(debugMessage, this);
		// The progress monitor is optional; progress is reported as UNKNOWN because the Ant run
		// gives no step count.
		if (pProgressMonitor != null) {
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}
		// Properties is a Hashtable, so any null value from the getters below makes put throw
		// NullPointerException; each value passed must be set before execute runs.
		Properties antTaskProperties = new Properties();
		antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
		antTaskProperties.put("cim.script.extension", WebsphereUtils.getFileExtension());
		
		// WebSphere credentials are only passed when WebsphereUtils reports security as enabled;
		// otherwise the keys are absent.
		if (WebsphereUtils.isWasSecurityEnabled())
		{
		  antTaskProperties.put("was.server.username", getUsername());
		  antTaskProperties.put("was.server.password", getPassword());
		 }
		
		antTaskProperties.put("was.server.hostname", getHostname());
		antTaskProperties.put("was.server.port", getPort());
		antTaskProperties.put("was.home", getWasHomePath());
		antTaskProperties.put("was.nodename", getNode());
		antTaskProperties.put("was.servername", getAppServerName());
		antTaskProperties.put("was.jndiname", getJndiName());
		
		antTaskProperties.put("db.user", getDBUsername());
		antTaskProperties.put("db.password",  getDBPassword());
		antTaskProperties.put("db.port",  getDBPort());
		antTaskProperties.put("db.hostname",  getDBHostname());
		antTaskProperties.put("db.url",  getUrl());
		antTaskProperties.put("db.driverclass",  getDriverClassName());
		antTaskProperties.put("db.name",  getDatabaseName());
		antTaskProperties.put("db.type", getDatabaseType());
		antTaskProperties.put("db.alias",  getAlias());
		// Never null: an unset driver path list becomes the empty string.
		antTaskProperties.put("db.driverpaths",  getDriverPathListAsString());
		

		
		executeAntTarget(getAntTarget(), antTaskProperties);
		
		// This line is only reached if executeAntTarget returns without throwing, so a failed run
		// leaves mMessage unchanged here.
		if(WAS_CREATE_JDBC_PROVIDER.equals(getAntTarget())) {
			mMessage = Util.getMsgResource("WebsphereRegisterDataSourceTask.created.jdbc");
		}
		else {
			mMessage =  Util.getMsgResource("WebsphereRegisterDataSourceTask.registered.ds");
		}
		
	}
	
	public boolean canUndo()
	{
		// A created provider or datasource cannot be rolled back, so undo below does nothing.
		return false;
	}

	public void undo(IProgressMonitor pProgress) throws TaskException
	{
		// nothing to undo
	}

	public String getDBUsername() {
		return mDBUsername;
	}

	public void setDBUsername(String pUsername) {
		mDBUsername = pUsername;
	}

	public String getDBPassword() {
		return mDBPassword;
	}

	public void setDBPassword(String pPassword) {
		mDBPassword = pPassword;
	}

	public String getDBHostname() {
		return mDBHostname;
	}

	public void setDBHostname(String pHostname) {
		mDBHostname = pHostname;
	}

	public String getDBPort() {
		return mDBPort;
	}

	public void setDBPort(String pPort) {
		mDBPort = pPort;
	}

	public String getDatabaseType() {
		return mDatabaseType;
	}

	public void setDatabaseType(String pDatabaseType) {
		mDatabaseType = pDatabaseType;
	}

	public String getDatabaseName() {
		return mDatabaseName;
	}

	public void setDatabaseName(String pDatabaseName) {
		mDatabaseName = pDatabaseName;
	}

	public String getJndiName() {
		return mJNDIName;
	}

	public void setJndiName(String pName) {
		mJNDIName = pName;
	}

	public String getUrl() {
		return mURL;
	}

	public void setUrl(String pUrl) {
		mURL = pUrl;
	}

	public String getAppServerName() {
		return mAppServerName;
	}

	public void setAppServerName(String pAppServerName) {
		mAppServerName = pAppServerName;
	}

	/**
	 * @return the driverClassName
	 */
	public String getDriverClassName() {
		return mDriverClassName;
	}

	/**
	 * @param pDriverClassName the driverClassName to set
	 */
	public void setDriverClassName(String pDriverClassName) {
		mDriverClassName = pDriverClassName;
	}

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return mAlias;
	}

	/**
	 * @param pAlias the alias to set
	 */
	public void setAlias(String pAlias) {
		mAlias = pAlias;
	}

	public String getNode() {
		return mNode;
	}

	public void setNode(String pNode) {
		mNode = pNode;
	}

	/**
	 * @return the antTarget
	 */
	public String getAntTarget() {
		return mAntTarget;
	}

	/**
	 * @param pAntTarget the antTarget to set
	 */
	public void setAntTarget(String pAntTarget) {
		mAntTarget = pAntTarget;
	}

	/**
	 * @return the driverPaths
	 */
	public List<String> getDriverPaths() {
		return mDriverPaths;
	}

	/**
	 * @param pDriverPaths the driverPaths to set
	 */
	public void setDriverPaths(List<String> pDriverPaths) {
		mDriverPaths = pDriverPaths;
	}
	
	/**
	 * Appends each path, after Util.replaceBackSlashesWithForwardSlashes, followed by ';'. For
	 * example, ["/opt/a.jar", "/opt/b.jar"] gives "/opt/a.jar;/opt/b.jar;", with a trailing
	 * separator. A null or empty list gives "".
	 */
	public String getDriverPathListAsString(){
		List<String> driverPaths = getDriverPaths();
		String flatList = "";
		if(driverPaths!=null) {
			for (String driverPath:driverPaths) {
				flatList = flatList.concat(Util.replaceBackSlashesWithForwardSlashes(driverPath) + ";");
			}
		}
		return flatList;
	}

}
