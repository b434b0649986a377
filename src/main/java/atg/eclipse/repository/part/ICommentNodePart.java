/*
 * Declares a per-connection target anchor and model target connections for a node that receives
 * links.
 */
package atg.eclipse.repository.part;

import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.gef.ConnectionEditPart;

public interface ICommentNodePart  {
	ConnectionAnchor getTargetConnectionAnchor(
				ConnectionEditPart pConnPart);
	List getModelTargetConnections() ;
}
