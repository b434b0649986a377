/*
 * Creates a new server instance on a running admin server through the wl-online-create-server Ant
 * target. canExecute adds HTTP and HTTPS port checks after the base checks for home path, URL,
 * username and password. execute then passes the admin credentials, URL, server name, ports,
 * session Dynamo root and script extension as Ant properties. Ports are kept as strings and passed
 * to Ant unparsed.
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
 *  run a task on a running admin server that creates a new instance
 * 
 */

public class OnlineCreateServerInstanceTask extends OnlineAntTask {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineCreateServerInstanceTask.java#3 $$Change: 788278 $";
	
	/**
	 *  ant target to create a server on a started WLS server
	 */
	private static final String  ANT_TARGET = "wl-online-create-server";

	/**
	 * http port for the new server
	 */
	private String mHttpPort;
	
	/**
	 * http secure port for the new server
	 */
	private String mHttpsPort;
	
	@Override
	public boolean canExecute() {
		// Runs the base checks first, so a missing home path, URL, username or password is
		// reported before any port problem.
		if (!super.canExecute()) {
			return false;
		}
		if (Util.isNullOrBlank(mHttpPort)) {
			mMessage = Util.getMsgResource("OnlineCreateServerInstanceTask.http.cant.be.null");
			return false;
		}
		
		if (Util.isNullOrBlank(mHttpsPort)) {
			mMessage = Util.getMsgResource("OnlineCreateServerInstanceTask.https.cant.be.null");
			return false;	
		}
		return true;
	}

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

		String debugMessage = Util.getMsgResource("OnlineCreateServerInstanceTask.create.server.instance",
                                                        getServerInstanceName());
		getLogger().logInfo(debugMessage, this);
		if (pProgressMonitor != null){
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}
		
		Properties antTaskProperties = new Properties();
		
		antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
		antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
		
		antTaskProperties.put("wl.adminserver.username", getUsername());
		antTaskProperties.put("wl.adminserver.password", getPassword());
		antTaskProperties.put("wl.adminserver.url", getUrl());
		antTaskProperties.put("wl.home", getBeaHomePath());
		// The instance name is not required by canExecute; since Properties rejects null values, a
		// null name makes this put throw NullPointerException, while an empty string is passed
		// through.
		antTaskProperties.put("wl.servername",  getServerInstanceName());
		antTaskProperties.put("wl.http.port",  getHttpPort());
		antTaskProperties.put("wl.https.port",  getHttpsPort());
		
		// A BuildException from the target goes to handleException with a deploy error message
		// instead of leaving execute directly.
		try {
			executeAntTarget(ANT_TARGET, antTaskProperties);
		} catch (BuildException be) {
			handleException(Util.getMsgResource("OnlineCreateServerInstanceTask.error.deploying") , be);
		}
		
		mMessage = Util.getMsgResource("OnlineCreateServerInstanceTask.created.server.instance",
                                                 getServerInstanceName());
	}
	
	public String getHttpPort() {
		return mHttpPort;
	}

	public void setHttpPort(String pHttpPort) {
		this.mHttpPort = pHttpPort;
	}

	public String getHttpsPort() {
		return mHttpsPort;
	}

	public void setHttpsPort(String pHttpsPort) {
		this.mHttpsPort = pHttpsPort;
	}

}
