/*
 * Asks a running admin server whether an application with the given ear file name is already
 * deployed, and records the answer for later steps. canExecute runs the base connection checks and
 * then an ear-name check. execute runs the wl-online-check-deployments Ant target and reads back
 * the wl.check output property. It writes the string true or false under the key check in the
 * product context's app server selection properties.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 *
 * Check the admin server for an already deployed ear file
 * 
 */

public class OnlineCheckDeploymentsTask extends OnlineAntTask {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineCheckDeploymentsTask.java#3 $$Change: 788278 $";
	
	/**
	 *  ant target to check for existing deployments in Weblogic
	 */
	private static final String  ANT_TARGET = "wl-online-check-deployments";

	/**
	 * names the output property used for the match String
	 */
	private static final String OUTPUT_PROPERTY = "wl.check";
	
	/**
	 * The name of the earfile
	 */
	private String mEarFileName;
	
	@Override
	public boolean canExecute() {
		if (!super.canExecute()) {
			return false;
		}
		if (Util.isNullOrBlank(mEarFileName)) {
			mMessage = Util.getMsgResource("OnlineCheckDeploymentsTask.ear.cant.be.null");
			return false;
		}
		
		return true;
	}


	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

		String debugMessage = Util.getMsgResource("OnlineCheckDeploymentsTask.check.ear",
                                                   mEarFileName);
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
		antTaskProperties.put("wl.deploy.appname", mEarFileName);
		// Tells the Ant target which property to write its result into; the same name is passed to
		// executeAntTargetwithOutput so the value can be read back.
		antTaskProperties.put("output.prop", OUTPUT_PROPERTY);
		
		try {
			String output = executeAntTargetwithOutput(ANT_TARGET, antTaskProperties, OUTPUT_PROPERTY);
			boolean found = false;
			AppServerSelection props = ProductContext.getAppServerSelection();
			// A null output, or any output without the marker CIMFOUND, counts as not deployed and
			// sets check to false; output such as CIMFOUND app.ear sets it to true.
			if ((output != null) && output.contains("CIMFOUND") ){
				found = true;
			}
			if (found){
				props.getProps().put("check", "true");
			}else {
				props.getProps().put("check", "false");
			}
		} catch (BuildException be) {
			handleException(Util.getMsgResource("OnlineCheckDeploymentsTask.error.checking.wl") , be);
		}
		
		mMessage = Util.getMsgResource("OnlineCheckDeploymentsTask.checked.ear", mEarFileName);
	}
	

	public String getEarFileName() {
		return mEarFileName;
	}

	public void setEarFileName(String pEarFileName) {
		this.mEarFileName = pEarFileName;
	}
}
