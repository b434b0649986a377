package atg.eclipse.repository.command;

import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.IAttributeTagHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * A Command that deletes a AttributeTag.
 *
 */
public class AttributeTagDeleteCommand extends Command {

	private IAttributeTagHolder attributeTagHolder;

	private AttributeTag attributeTag;

	private int index = -1;

	/**
	 * The comment connections detached by the last execute. Undo empties it after putting them back.
	 */
	private List relationships = new ArrayList();

	private void deleteCommentConnections() {

		// Each connection is detached from both its comment and this tag. A copy is walked, because
		// removing from the tag's own list would skip entries.
		relationships.addAll(attributeTag.getCommentConnectionList());
		for (int i = 0; i < relationships.size(); i++) {
			CommentConnection conn = (CommentConnection) relationships.get(i);
			conn.getComment().removeCommentConnection(conn);
			attributeTag.removeCommentConnection(conn);
		}
	}

	/**
	 * Returns true for any list size, so the last remaining tag may be deleted too.
	 */
	public boolean canExecute() {
		List attributeTags = attributeTagHolder.getAttributeTagList();
		if (attributeTags.size() > 1) {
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
		index = attributeTagHolder.getAttributeTagList().indexOf(
				attributeTag);
		attributeTagHolder
				.removeAttributeTag(attributeTag);
	}

	public void redo() {
		primExecute();
	}

	/**
	 * Sets the attribute Holder.
	 * 
	 * @param holder attribute holder
	 */
	public void setAttributeTagHolder(IAttributeTagHolder holder) {
		attributeTagHolder = holder;
	}

	/**
	 * Sets the attribute tag.
	 * 
	 * @param a attribute tag
	 */
	public void setAttributeTag(AttributeTag a) {
		attributeTag = a;
	}

	/**
	 * Reinserts at the recorded index, which is still -1 if primExecute never ran.
	 */
	public void undo() {
		attributeTagHolder.addExistingAttributeTag(
				attributeTag, index);
		for (int i = 0; i < relationships.size(); i++) {
			CommentConnection conn = (CommentConnection) relationships.get(i);
			conn.getComment().addCommentConnection(conn);
			attributeTag.addCommentConnection(conn);
		}
		relationships.clear();
	}

}
