/*
 * Runs a script file through the wlst-exec-file Ant target to register data sources for a server
 * instance without a running admin server. canExecute is called first to confirm that the server
 * instance name, home path and script path are all set. execute then passes the script path, the
 * home path and the script extension from WeblogicUtils as Ant properties. Undo is not supported.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * register data source in offline mode
 * 
 * Postcondition: the datasource is registered
 * 
 */

public class OfflineRegisterDatasourceExecuteTask extends AntTask {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OfflineRegisterDatasourceExecuteTask.java#2 $$Change: 768683 $";


	/**
	 * target in the ant build file that does the registration step
	 */
	private static final String ANT_TARGET = "wlst-exec-file";

	/**
	 * The path of the script the task will execute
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
	 * Checks the fields in a fixed order and stops at the first blank one, so mMessage names only
	 * that field; a blank name together with a blank home path reports only the name.
	 */
	@Override
	public boolean canExecute() {
		if (Util.isNullOrBlank(mServerInstanceName)){
			mMessage = "serverInstanceName  can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mBeaHomePath)){
			mMessage =  "beaHomePath can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mScriptFilePath)){
			mMessage = "scriptFilePath  can not be null";
			return false;
		}
		return true;
	}

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		String debugMessage = "register datasources for " + mServerInstanceName;
		getLogger().logInfo(debugMessage, this);
		if (pProgressMonitor != null){
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}
		
		// Only the script path, script extension and home path reach the Ant target; the server
		// instance name is used only in the log and status messages.
		Properties antTaskProperties = new Properties();

		antTaskProperties.put("wlst.file", mScriptFilePath);
		antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
		
		antTaskProperties.put("wl.home", mBeaHomePath);
		
		try {
			executeAntTarget(ANT_TARGET, antTaskProperties);
		} catch (BuildException be) {
			handleException("Error creating weblogic server " + mServerInstanceName , be);
		}
		
		mMessage = "Registered datasources for " + mServerInstanceName;
	}
	
	/**
	 * Returning false tells callers that undo is not available; the undo method below does
	 * nothing.
	 */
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

	public void setScriptFilePath(String scriptFilePath) {
		this.mScriptFilePath = scriptFilePath;
	}
	
	public String getBeaHomePath() {
		return mBeaHomePath;
	}

	public void setBeaHomePath(String beaHomePath) {
		this.mBeaHomePath = beaHomePath;
	}
}
