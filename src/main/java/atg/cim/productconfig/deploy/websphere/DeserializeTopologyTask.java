package atg.cim.productconfig.deploy.websphere;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Iterator;

/**
 * Reads a serialized WebsphereTopology from CIM's data folder and installs it as the shared
 * instance, keeping the node selection made before the reload.
 */
public class DeserializeTopologyTask extends Task{
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/DeserializeTopologyTask.java#3 $$Change: 788278 $";
	
	
	private static final long serialVersionUID = -7246064525441552227L;
	public static final String ANT_TARGET = "was-get-topology";
	
	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		String debugMessage = Util.getMsgResource(
				"DeserializeTopologyTask.deserializing");
		getLogger().logInfo(debugMessage, this);
		
		if (pProgressMonitor != null) {
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}
		//grab current node id. it might be null.
		WebsphereTopology.WebSphereNode previousSelectedNode = WebsphereTopology.getInstance().getSelectedNode();
		// An empty id means no node was selected before, and the restore loop below is skipped.
		String previousNodeId = "";
		if(previousSelectedNode != null){
			previousNodeId = previousSelectedNode.getId();
		}
		
		try {
			File file = new File(SessionContext.getCimPersistenceDirectory() + "websphere.environment");
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			
			WebsphereTopology top = (WebsphereTopology)in.readObject();
			// The nodes read from the file are new objects, so the earlier selection is found
			// again by matching id rather than by reference. If no node has that id, the selection
			// is left as it was read from the file.
			if(top != null && !Util.isNullOrBlank(previousNodeId)){
				
				//need to reset the previous selection of a node. "top" contains a new copy of nodes.
				for(Iterator iter = top.getNodes().iterator(); iter.hasNext();){
					WebsphereTopology.WebSphereNode node = (WebsphereTopology.WebSphereNode)iter.next();
					if(previousNodeId.equals(node.getId())){
						top.setSelectedNode(node);
						break;
					}
				}
			} 
			// This replaces the shared topology even when the file held a null object.
			WebsphereTopology.setInstance(top);
		} catch (ClassNotFoundException cnfe) {
			// Checked failures are rethrown unchecked, so the progress monitor is never marked
			// complete on error.
			throw new CimRuntimeException(cnfe);
		} catch (IOException ioe) {
			throw new CimRuntimeException(ioe);
		}
		
		
		if (pProgressMonitor != null) {
			pProgressMonitor.setTaskComplete(true);
		}
		mMessage = "";
		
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
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {

	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#canExecute()
	 */
	public boolean canExecute() {
		return true;
	}

}
