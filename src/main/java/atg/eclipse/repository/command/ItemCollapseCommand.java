/*
 * Collapses or expands an item according to the flag given by setCollapse.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;

import org.eclipse.gef.commands.Command;

public class ItemCollapseCommand extends Command {

	private Item item;

	private boolean collapse;

	@Override
	public void execute() {
		item.setCollapsed(collapse);
	}

	@Override
	public void undo() {
		// Undo sets the opposite of the flag rather than any saved earlier state.
		item.setCollapsed(!collapse);
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public boolean isCollapsed() {
		return collapse;
	}

	public void setCollapse(boolean collapse) {
		this.collapse = collapse;
	}

}
