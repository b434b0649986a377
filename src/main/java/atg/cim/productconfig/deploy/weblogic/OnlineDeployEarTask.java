/*
 * Deploys an ear file from the session's ear directory to a running admin server, targeting the
 * named server instance, by running the wl-deploy-ear Ant target. The class keeps the base
 * canExecute, so only the home path, URL, username and password are required. execute sends those
 * with the server name, app name, full ear path, Dynamo root and script extension as Ant
 * properties.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 *
 * Calls the wl ant task that deploys the ear from the
 * ear file directory to a running admin server
 * 
 */

public class OnlineDeployEarTask extends OnlineAntTask {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineDeployEarTask.java#3 $$Change: 788278 $";
	
	/**
	 *  ant target to deploy the CIM ear
	 */
	private static final String  ANT_TARGET = "wl-deploy-ear";
	
	/**
	 * the file name of the ear
	 */
	private String mEarFileName;


	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

		String debugMessage = Util.getMsgResource("OnlineDeployEarTask.deploy", mEarFileName); 
		getLogger().logInfo(debugMessage, this);
		if (pProgressMonitor != null){
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}
		
		Properties antTaskProperties = new Properties();
		
		antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
		antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
		
		antTaskProperties.put("wl.home", getBeaHomePath());
		antTaskProperties.put("wl.adminserver.username", getUsername());
		antTaskProperties.put("wl.adminserver.password", getPassword());
		antTaskProperties.put("wl.adminserver.url", getUrl());
		antTaskProperties.put("wl.deploy.servername",  getServerInstanceName());
		antTaskProperties.put("wl.deploy.appname", getEarFileName());
		// The directory and file name are joined with no separator added, so a directory of /ears/
		// and a name of app.ear give /ears/app.ear.
		antTaskProperties.put("wl.deploy.earpath",  SessionContext.getEarFileDirectory() + getEarFileName());
		
		try {
			// Ant failures go to handleException with the deploy error text.
			executeAntTarget(ANT_TARGET, antTaskProperties);
		} catch (BuildException be) {
			handleException(Util.getMsgResource("OnlineDeployEarTask.error.deploying"), be);
		}
		
		mMessage = Util.getMsgResource("OnlineDeployEarTask.app.deployed", mEarFileName);
	}


	public String getEarFileName() {
		return mEarFileName;
	}


	public void setEarFileName(String pEarFileName) {
		this.mEarFileName = pEarFileName;
	}

}
