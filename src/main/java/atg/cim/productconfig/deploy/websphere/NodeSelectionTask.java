package atg.cim.productconfig.deploy.websphere;

import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Sets a node to be used by the session.
 */
public class NodeSelectionTask extends Task{
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/NodeSelectionTask.java#3 $$Change: 788278 $";
	
	
	private static final long serialVersionUID = 1L;
	
	private String mNode;
		
	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#canExecute()
	 */
	public boolean canExecute(){
		// A blank id blocks execution, which lets execute call mNode.equals without a null check.
		if(Util.isNullOrBlank(mNode)){
			return false;
		}
		
		return true;
	}
	
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		WebsphereTopology topology = WebsphereTopology.getInstance();
		// If no node has this id, the selection is left unchanged, yet the message below still
		// reports the id as set.
		for(WebsphereTopology.WebSphereNode node : topology.getNodes()){
			if(mNode.equals(node.getId())){
				topology.setSelectedNode(node);
				break;
			}
		}
		mMessage =  Util.getMsgResource("NodeSelectionTask.node.set",mNode);
		logDebug();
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


	/**
	 * @return The node's id.
	 */
	public String getNode() {
		return mNode;
	}

	/**
	 * Set the node represented by Id
	 * @param pNode The node's id
	 */
	public void setNode(String pNode) {
		mNode = pNode;
	}



}
