package atg.eclipse.repository.command;

import atg.eclipse.repository.model.AclProperty;

import org.eclipse.gef.commands.Command;

/**
 * A Command that renames an AclPropertyChange.  The undo of this is by renaming
 * the AclProperty back to the old name.
 */
public class AclPropertyChangeNameCommand extends Command {

	private AclProperty aclProperty;

	private String name;

	private String oldName;

	public void execute() {
		aclProperty.modifyName(name);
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

	public void setAclProperty(AclProperty pAclProperty) {
		aclProperty = pAclProperty;
	}

	/**
	 * Restores oldName, so setOldName must have been called before the command runs.
	 */
	public void undo() {
		aclProperty.modifyName(oldName);
	}

}
