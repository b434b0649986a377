package atg.eclipse.repository.command;

import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.IAclPropertyHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * A Command that deletes a AclProperty.
 *
 */
public class AclPropertyDeleteCommand extends Command {

	private IAclPropertyHolder aclPropertyHolder;

	private AclProperty aclProperty;

	private int index = -1;

	/**
	 * The comment connections detached by the last execute. Undo empties it after putting them back.
	 */
	private List relationship = new ArrayList();

	/**
	 * Delete all CommentConnections
	 * 
	 */
	private void deleteCommentConnections() {

		// Each connection is detached from both its comment and this property. A copy is walked,
		// because removing from the property's own list would skip entries.
		relationship.addAll(aclProperty.getCommentConnectionList());
		for (int i = 0; i < relationship.size(); i++) {
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().removeCommentConnection(conn);
			aclProperty.removeCommentConnection(conn);
		}
	}

	/**
	 * Returns true for any list size, so the last remaining property may be deleted too.
	 */
	public boolean canExecute() {
		List aclProperties = aclPropertyHolder.getAclPropertyList();
		if (aclProperties.size() > 1) {
			return true;
		}
		return true;
	}

	public void execute() {
		primExecute();
	}

	/**
	 * Connections are cut first. The index is read just before removal so undo can reinsert at the
	 * same position.
	 */
	protected void primExecute() {
		deleteCommentConnections();
		index = aclPropertyHolder.getAclPropertyList().indexOf(aclProperty);
		aclPropertyHolder.removeAclProperty(aclProperty);
	}

	public void redo() {
		primExecute();
	}

	public void setAclPropertyHolder(IAclPropertyHolder holder) {
		aclPropertyHolder = holder;
	}

	public void setAclProperty(AclProperty pAclProperty) {
		aclProperty = pAclProperty;
	}

	/**
	 * Reinserts at the recorded index, which is still -1 if primExecute never ran.
	 */
	public void undo() {
		aclPropertyHolder.addExistingAclProperty(aclProperty, index);
		for (int i = 0; i < relationship.size(); i++) {
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().addCommentConnection(conn);
			aclProperty.addCommentConnection(conn);
		}
		relationship.clear();
	}

}
