package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

/**
 * Creates a WebSphere server for a selected server instance through the was-create-server ant
 * target, but only when creation was requested for that instance.
 */
public class WebsphereCreateServerInstanceTask extends WebsphereAntTask {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereCreateServerInstanceTask.java#3 $$Change: 788278 $";
	
	
	private static final long serialVersionUID = 1L;
	
	private static final String ANT_TARGET = "was-create-server";

	private String mServerInstanceName;

	private String mNode;

	private String mHttpPort;

	private String mHttpsPort;

	
	/*
	 * (non-Javadoc)
	 * @see atg.cim.worker.Task#canExecute()
	 */
	public boolean canExecute() {
		// The base checks come first, so their message takes precedence over the ones below.
		if (!super.canExecute()) {
			return false;
		}

		// The name must be non-blank and also a key among the selected server instances. Execute
		// relies on this when it dereferences the lookup without a null check.
		if (Util.isNullOrBlank(mServerInstanceName)) {
			mMessage = Util.getMsgResource("WebsphereCreateServerInstanceTask.name.cantbe.null");
			return false;
		}
		
		//is this really a Server Instance?
		if (ProductContext.getProductSelection().getSelectedServerInstances().
				get(mServerInstanceName) == null) {
			mMessage = Util.getMsgResource("WebsphereCreateServerInstanceTask.name.not.valid.instance", 
					mServerInstanceName);
			return false;
		}
		
		// The ports are not checked. Properties rejects null values, so both must be set before
		// execute reaches the put calls.
		if (Util.isNullOrBlank(mNode)) {
			mMessage = Util.getMsgResource("WebsphereCreateServerInstanceTask.node.cantbe.null");
			return false;
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		

		// When creation was not requested, nothing runs: no ant call, the progress monitor is
		// untouched, and mMessage keeps its previous value.
		if (WebsphereUtils.isServerCreationRequested(mServerInstanceName)) {
			String appServerServerName = ProductContext.getProductSelection().getSelectedServerInstances()
					.get((mServerInstanceName)).getAppServerServerName();
			
			String debugMessage = Util.getMsgResource("WebsphereCreateServerInstanceTask.creating.server.inst", 
					appServerServerName);
			getLogger().logInfo(debugMessage, this);

			if (pProgressMonitor != null) {
				pProgressMonitor.beginTask(debugMessage,
						-1);
			}

			Properties antTaskProperties = new Properties();

			// cim properties
			antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
			antTaskProperties.put("cim.script.extension", WebsphereUtils.getFileExtension());
			
			//was properties
			
			if(WebsphereUtils.isWasSecurityEnabled()){
				antTaskProperties.put("was.server.username", getUsername());
				antTaskProperties.put("was.server.password", getPassword());
			}
			
			antTaskProperties.put("was.server.hostname", getHostname());
			antTaskProperties.put("was.server.port", getPort());
			antTaskProperties.put("was.home", getWasHomePath());

			// WebSphere receives the instance's app-server server name, not mServerInstanceName.
			antTaskProperties.put("was.deploy.servername", appServerServerName);
			antTaskProperties.put("was.deploy.nodename", getNode());
			antTaskProperties.put("was.deploy.httpport", getHttpPort());
			antTaskProperties.put("was.deploy.httpsport", getHttpsPort());

			executeAntTarget(ANT_TARGET, antTaskProperties);
			
			mMessage = Util.getMsgResource("WebsphereCreateServerInstanceTask.created.server.inst", 
					appServerServerName);
		}

	}

	/**
	 * @return Returns the mServerInstanceName.
	 */
	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	/**
	 * @param pServerInstanceName
	 *            The mServerInstanceName to set.
	 */
	public void setServerInstanceName(String pServerInstanceName) {
		mServerInstanceName = pServerInstanceName;
	}

	/**
	 * @return Returns the mNode.
	 */
	public String getNode() {
		return mNode;
	}

	/**
	 * @param pNode
	 *            The mNode to set.
	 */
	public void setNode(String pNode) {
		mNode = pNode;
	}

	/**
	 * @return Returns the mHttpPort.
	 */
	public String getHttpPort() {
		return mHttpPort;
	}

	/**
	 * @param pHttpPort
	 *            The mHttpPort to set.
	 */
	public void setHttpPort(String pHttpPort) {
		mHttpPort = pHttpPort;
	}

	/**
	 * @return Returns the mHttpsPort.
	 */
	public String getHttpsPort() {
		return mHttpsPort;
	}

	/**
	 * @param pHttpsPort
	 *            The mHttpsPort to set.
	 */
	public void setHttpsPort(String pHttpsPort) {
		mHttpsPort = pHttpsPort;
	}


}
