/*
 * Renames a descriptor ACL and keeps the previous name for undo; the ACL, the new name and the old
 * name all come in through setters beforehand.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.DescriptorAcl;

import org.eclipse.gef.commands.Command;

public class DescriptorAclChangeNameCommand extends Command {

	private DescriptorAcl descriptorAcl;

	private String name;

	private String oldName;

	@Override
	public void execute() {
		descriptorAcl.modifyName(name);
	}

	@Override
	public boolean canExecute() {
		if (name != null) {
			return true;
		}
		// A null new name is swapped for the old one as well as refused, so any later execute
		// writes the old name back.
		name = oldName;
		return false;
	}

	public void setName(String newName) {
		name = newName;
	}

	public void setOldName(String previousName) {
		oldName = previousName;
	}

	public void setOption(DescriptorAcl pDescriptorAcl) {
		descriptorAcl = pDescriptorAcl;
	}

	@Override
	public void undo() {
		descriptorAcl.modifyName(oldName);
	}
}
