/*
 * Runs the was-get-topology Ant target against a WebSphere server, passing CIM paths and
 * connection settings as Ant properties. The connection fields come from WebsphereAntTask, whose
 * canExecute requires the home path, hostname and port to be non-blank. The topology file this
 * target writes is what DeserializeTopologyTask later loads, so this task must run first.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

public class GetTopologyTask extends WebsphereAntTask{
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/GetTopologyTask.java#3 $$Change: 788278 $";
	
	
	private static final long serialVersionUID = -7246064525441552227L;
	public static final String ANT_TARGET = "was-get-topology";
	
	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		
		String debugMessage = Util.getMsgResource("GetTopologyTask.cim.retrieving.info.ibm");
		getLogger().logInfo(debugMessage, this);
		
		if (pProgressMonitor != null) {
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}
		
		Properties antTaskProperties = new Properties();
		
		//cim properties
		antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
		// Backslashes become forward slashes, so a root of C:\ATG yields
		// C:/ATG/CIM/lib/classes.jar.
		antTaskProperties.put("cim.lib.path", Util.replaceBackSlashesWithForwardSlashes(SessionContext.getDynamoRoot() + "/CIM/lib/classes.jar"));
		antTaskProperties.put("cim.script.extension", WebsphereUtils.getFileExtension());
		// The topology is written to CIM's data folder, where DeserializeTopologyTask reads it.
		antTaskProperties.put("cim.data.dir", SessionContext.getCimPersistenceDirectory());
		
		//was properties
		antTaskProperties.put("was.home", getWasHomePath());
		// Credentials are added only when this task's own wasSecurity flag is set.
		if(isWasSecurity()){
			antTaskProperties.put("was.server.username", getUsername());
			antTaskProperties.put("was.server.password", getPassword());
		}
		antTaskProperties.put("was.server.hostname", getHostname());
		antTaskProperties.put("was.server.port", getPort());

		executeAntTarget(ANT_TARGET, antTaskProperties);

		if (pProgressMonitor != null) {
			pProgressMonitor.setTaskComplete(true);
		}

		// This is set only once executeAntTarget returns; if that call throws, the success message
		// is never assigned.
		mMessage = Util.getMsgResource(	"GetTopologyTask.connecting.ws.successful");
	}

}
