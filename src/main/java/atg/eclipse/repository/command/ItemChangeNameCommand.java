/*
 * Renames an item and restores the earlier name on undo; the item and both names are set
 * beforehand.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;

import org.eclipse.gef.commands.Command;

public class ItemChangeNameCommand extends Command {

	private Item item;

	private String name;

	private String oldName;

	@Override
	public void execute() {
		item.modifyName(name);
	}

	@Override
	public boolean canExecute() {
		if (name != null) {
			return true;
		}
		// A null name is replaced by the old one and refused, so a later execute restores the old
		// name.
		name = oldName;
		return false;
	}

	public void setName(String newName) {
		name = newName;
	}

	public void setOldName(String previousName) {
		oldName = previousName;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@Override
	public void undo() {
		item.modifyName(oldName);
	}
}
