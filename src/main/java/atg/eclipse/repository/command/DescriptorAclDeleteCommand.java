package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.IDescriptorAclHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Removes a descriptor ACL from its holder after detaching its comment connections. Undo reinserts
 * it at its former index and relinks those connections.
 */
public class DescriptorAclDeleteCommand extends Command {

	private IDescriptorAclHolder descriptorAclHolder;

	private DescriptorAcl descriptorAcl;

	private int index = -1;

	/**
	 * The comment connections detached by the last execute. Undo empties it after putting them back.
	 */
	private List relationship = new ArrayList();

	/**
	 * Each connection is unlinked from both ends, the comment and the ACL. A copy is walked,
	 * because removing from the ACL's own list would skip entries.
	 */
	private void deleteCommentConnections() {
		relationship.addAll(descriptorAcl.getCommentConnectionList());
		for (int i = 0; i < relationship.size(); i++) {
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().removeCommentConnection(conn);
			descriptorAcl.removeCommentConnection(conn);
		}
	}

	public boolean canExecute() {
		if (descriptorAclHolder.getDescriptorAclList().size() > 1) {
			return true;
		} else {
			return true;
		}
	}

	@Override
	public void execute() {
		primExecute();
	}

	protected void primExecute() {
		deleteCommentConnections();
		// The index is taken before removal because undo reinserts at this position. Redo
		// recomputes it.
		index = descriptorAclHolder.getDescriptorAclList().indexOf(descriptorAcl);
		descriptorAclHolder.removeDescriptorAcl(descriptorAcl);
	}

	@Override
	public void redo() {
		primExecute();
	}

	public void setDescriptorAclHolder(IDescriptorAclHolder h) {
		descriptorAclHolder = h;
	}

	public void setDescriptorAcl(DescriptorAcl pDescriptorAcl) {
		descriptorAcl = pDescriptorAcl;
	}

	@Override
	public void undo() {
		descriptorAclHolder.addExistingDescriptorAcl(descriptorAcl, index);
		for (int i = 0; i < relationship.size(); i++) {
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().addCommentConnection(conn);
			descriptorAcl.addCommentConnection(conn);
		}
		relationship.clear();
	}
}
