package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Table;

import org.eclipse.gef.commands.Command;

public class TableTransferCommand extends Command {
	
	private Table tableToMove;
	private Item originalItem;
	private Item newItem;
	private int oldIndex;
	private int newIndex;
	
	/**
	 * Moves a table from one item to another; both indexes are adjusted
	 * for the attribute tags and properties of their items.
	 * @param tableToMove
	 * @param originalItem
	 * @param newItem
	 * @param oldIndex
	 * @param newIndex
	 */
	public TableTransferCommand(Table tableToMove, Item originalItem, Item newItem, int oldIndex, int newIndex) {
		this.tableToMove = tableToMove;
		this.originalItem = originalItem;
		this.newItem = newItem;
		// Both indexes are converted once here, each against its own item's tags and properties.
		this.oldIndex = TableCommandHelper.getTableIndexOffset(originalItem, oldIndex);
		this.newIndex = TableCommandHelper.getTableIndexOffset(newItem, newIndex);
    }
	/**
	 * The table is removed from the source item before being inserted into the target.
	 */
	public void execute() {
		originalItem.removeTable(tableToMove);
		newItem.addExistingTable(tableToMove, newIndex);

	}
	public void undo() {
		newItem.removeTable(tableToMove);
		originalItem.addExistingTable(tableToMove, oldIndex);
	}
}
