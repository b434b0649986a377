package atg.eclipse.repository.command;

import atg.eclipse.repository.model.AttributeTag;

import org.eclipse.gef.commands.Command;

/**
 * A Command that renames an AttributeTagChange.  The undo of this is by renaming
 * the AttributeTag back to the old name.
 */
public class AttributeTagChangeNameCommand extends Command {

	private AttributeTag attributeTag;

	private String name;

	private String oldName;

	public void execute() {
		attributeTag.modifyName(name);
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

	public void setAttributeTag(AttributeTag attributeTag) {
		this.attributeTag = attributeTag;
	}

	/**
	 * Restores oldName, so setOldName must have been called first.
	 */
	public void undo() {
		attributeTag.modifyName(oldName);
	}

}
