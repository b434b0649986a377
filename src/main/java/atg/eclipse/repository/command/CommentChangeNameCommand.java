package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Comment;

import org.eclipse.gef.commands.Command;

/**
 * A Command that renames an CommentChange.  The undo of this is by renaming
 * the Comment back to the old name.
 */
public class CommentChangeNameCommand extends Command {

	private Comment comment;

	private String name;

	private String oldName;

	public void execute() {
		comment.modifyName(name);
	}

	/**
	 * A null name blocks execution and resets the pending name to the old one, so a later execute
	 * leaves the name unchanged.
	 */
	public boolean canExecute() {
		if (name != null) {
			return true;
		} else {
			name = oldName;
			return false;
		}
	}

	public void setName(String newName) {
		name = newName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	/**
	 * Restores oldName, so setOldName must have been called first.
	 */
	public void undo() {
		comment.modifyName(oldName);
	}

}
