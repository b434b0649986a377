/*
 * Prepares the data-source registration script for a server instance by running the
 * wl-jdbc-prologue Ant target. The Ant properties are the script path, domain directory, home
 * path, session Dynamo root and script extension. canExecute validates the four settable fields in
 * order, and execute relies on that check having passed. All user-facing text comes from
 * Util.getMsgResource keys, with the server instance name filled into the log and result messages.
 * Undo is not supported.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

/**
 * builds the script for registering a data source
 * 
 * Postcondition: the build script is set up. 
 * 
 */

public class OfflineRegisterDatasourcePrologueTask extends AntTask {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OfflineRegisterDatasourcePrologueTask.java#3 $$Change: 788278 $";


	/**
	 * target in the ant build file that does the registration step
	 */
	private static final String ANT_TARGET = "wl-jdbc-prologue";

	/**
	 * The path of the script the task will build
	 */
	private String mScriptFilePath;
	
	/**
	 * the name of the server to deploy to
	 */
	private String mServerInstanceName;
	
	/**
	 * the root folder of the bea home path
	 */
	private String mBeaHomePath;
	
	/**
	 * the path of the domain
	 */
	private String mDomainPath;
	
	/**
	 * Stops at the first blank field in the order name, home path, script path, domain path, and
	 * stores that key's message text in mMessage for the caller.
	 */
	@Override
	public boolean canExecute() {
		if (Util.isNullOrBlank(mServerInstanceName)){
			mMessage = Util.getMsgResource("OfflineRegisterDatasourcePrologueTask.name.cant.be.null");
			return false;
		}
		if (Util.isNullOrBlank(mBeaHomePath)){
			mMessage =  Util.getMsgResource("OfflineRegisterDatasourcePrologueTask.home.path.cant.be.null");
			return false;
		}
		if (Util.isNullOrBlank(mScriptFilePath)){
			mMessage = Util.getMsgResource("OfflineRegisterDatasourcePrologueTask.scriptpath.cant.be.null");
			return false;
		}
		if (Util.isNullOrBlank(mDomainPath)){
			mMessage = Util.getMsgResource("OfflineRegisterDatasourcePrologueTask.domainpath.not.null");
			return false;
		}
		return true;
	}

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		String debugMessage = Util.getMsgResource("OfflineRegisterDatasourcePrologueTask.register.ds.for",
																							mServerInstanceName);
		getLogger().logInfo(debugMessage, this);
		if (pProgressMonitor != null){
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}
		
		Properties antTaskProperties = new Properties();

		// The Dynamo root comes from the session rather than from a field, so canExecute does not
		// check it.
		antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
		antTaskProperties.put("wl.domain.dir", mDomainPath);
		antTaskProperties.put("wl.jdbc.scriptfile", mScriptFilePath);
		antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
		
		antTaskProperties.put("wl.home", mBeaHomePath);
		
		// No BuildException is caught here; because Ant's BuildException is unchecked, a failed
		// target leaves execute through that exception and the success message below is not set.
		executeAntTarget(ANT_TARGET, antTaskProperties);
		
		mMessage = Util.getMsgResource("OfflineRegisterDatasourcePrologueTask.registered.ds", mServerInstanceName);
	}
	
	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public void undo(IProgressMonitor pProgress) throws TaskException {

	}
	
	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	public void setServerInstanceName(String pServerInstanceName) {
		this.mServerInstanceName = pServerInstanceName;
	}

	public String getScriptFilePath() {
		return mScriptFilePath;
	}

	public void setScriptFilePath(String pScriptFilePath) {
		this.mScriptFilePath = pScriptFilePath;
	}
	
	public String getBeaHomePath() {
		return mBeaHomePath;
	}

	public void setBeaHomePath(String pBeaHomePath) {
		this.mBeaHomePath = pBeaHomePath;
	}
	
	public String getDomainPath() {
		return mDomainPath;
	}

	public void setDomainPath(String pDomainPath) {
		this.mDomainPath = pDomainPath;
	}
}
