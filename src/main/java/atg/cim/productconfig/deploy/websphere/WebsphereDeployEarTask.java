/*
 * Deploys an EAR file to a WebSphere server by running the was-deploy-ear Ant target. canExecute
 * adds a check on the EAR and instance names to the inherited home path, hostname and port checks.
 * execute then builds Ant properties from those fields, the session's EAR directory and the
 * instance's app-server name. That name is resolved from the product selection by
 * getAppServerServerName, which fails the task if the instance is not among the selected ones.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

/**
 * This class is used to run the was-deploy-ear ant target to deploy the installed
 * EAR to the Websphere server.
 */
public class WebsphereDeployEarTask extends WebsphereAntTask{
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereDeployEarTask.java#3 $$Change: 788278 $";
	
	
	private static final long serialVersionUID = 8183509682659269089L;

	private static final String ANT_TARGET = "was-deploy-ear";
	
	private String mServerInstanceName;
	
	private String mEarFileName;
	
	private String mNode;
	
	/*
	 * (non-Javadoc)
	 * @see atg.cim.worker.Task#canExecute()
	 */
	public boolean canExecute() {
		// The inherited checks set mMessage for a blank home path, hostname or port.
		if (!super.canExecute()) {
			return false;
		}

		// Both names are checked in one call and share one failure message.
		if(Util.isNullOrBlank(mEarFileName, mServerInstanceName)){
			mMessage = Util.getMsgResource("WebsphereDeployEarTask.names.cantbe.not.null");
			return false;
		}
		
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		
		String debugMessage = Util.getMsgResource("WebsphereDeployEarTask.deploy.to.ws",mEarFileName);
		getLogger().logInfo(debugMessage, this);

		if (pProgressMonitor != null) {
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}

		Properties antTaskProperties = new Properties();

		//cim properties
		antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
		antTaskProperties.put("cim.script.extension", WebsphereUtils.getFileExtension());
		antTaskProperties.put("was.home", getWasHomePath());
		
		// Whether credentials are sent depends on WebsphereUtils.isWasSecurityEnabled, not on the
		// inherited wasSecurity flag.
		if(WebsphereUtils.isWasSecurityEnabled()){
			antTaskProperties.put("was.server.username", getUsername());
			antTaskProperties.put("was.server.password", getPassword());
		}
		antTaskProperties.put("was.server.hostname", getHostname());
		antTaskProperties.put("was.server.port", getPort());

		antTaskProperties.put("was.deploy.appname", mEarFileName);
		// This lookup can throw TaskException, in which case the Ant target never runs.
		antTaskProperties.put("was.deploy.servername", getAppServerServerName(mServerInstanceName));
		antTaskProperties.put("was.deploy.nodename", getNode());
		// The directory and file name are joined with no separator added, so "/opt/ear/" plus
		// "store.ear" gives "/opt/ear/store.ear".
		antTaskProperties.put("was.deploy.earpath", 
				SessionContext.getEarFileDirectory() + mEarFileName);

		executeAntTarget(ANT_TARGET, antTaskProperties);
		
		// This is reached only if the Ant target returns without throwing.
		mMessage = Util.getMsgResource("WebsphereDeployEarTask.deployed.to.ear",mEarFileName);
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#canUndo()
	 */
	public boolean canUndo() {
		return false;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
	 */
	public void undo(IProgressMonitor pProgress) throws TaskException {
	}

	/**
	 * @return Returns the mServerInstanceName.
	 */
	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	/**
	 * @param pServerInstanceName The mServerInstanceName to set.
	 */
	public void setServerInstanceName(String pServerInstanceName) {
		mServerInstanceName = pServerInstanceName;
	}

	/**
	 * @return Returns the mEarFileName.
	 */
	public String getEarFileName() {
		return mEarFileName;
	}

	/**
	 * @param pEarFileName The mEarFileName to set.
	 */
	public void setEarFileName(String pEarFileName) {
		mEarFileName = pEarFileName;
	}
	
	/**
	 * @return Returns the mNode.
	 */
	public String getNode() {
		return mNode;
	}

	/**
	 * @param pNode The mNode to set.
	 */
	public void setNode(String pNode) {
		mNode = pNode;
	}
		
	
	/*
	 * Get the appServerServerName for the instance name from the
	 * selected instances.
	 */
	private String getAppServerServerName(String pServerInstanceName) throws TaskException {
		// Looks the instance up by its CIM name; a missing entry becomes a TaskException wrapping
		// a NullPointerException that carries the same message.
		ServerInstance srvInst = ProductContext.getProductSelection().
				getSelectedServerInstances().get(pServerInstanceName);
		
		if (srvInst == null) {
			throw new TaskException(Util.getMsgResource("WebsphereDeployEarTask.couldnt.find.instance", 
					pServerInstanceName),
					new NullPointerException(Util.
							getMsgResource("WebsphereDeployEarTask.couldnt.find.instance", pServerInstanceName)));
		}
		
		
		// Returns the app-server name stored on the instance, which is passed to Ant as
		// was.deploy.servername.
		return srvInst.getAppServerServerName();
	}

}
