/*
 * Reorders a table within its item. Indexes counted over attribute tags, properties and tables are
 * converted into table-list positions during execute, and undo and redo reuse them.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Table;

import org.eclipse.gef.commands.Command;

public class TableMoveCommand extends Command {

	private int oldindex;
	
	private int newindex;
	
	private Table childTable;
	
	private Item parentItem;
	
	public TableMoveCommand(Table child, Item parent, int oldindex, int newindex){
		childTable = child;
		parentItem = parent;
		this.oldindex = oldindex;
		this.newindex = newindex;
	}

	public void execute() {

		oldindex = TableCommandHelper.getTableIndexOffset(parentItem, oldindex);
		newindex = TableCommandHelper.getTableIndexOffset(parentItem, newindex);
		// E.g. with 2 tags and 3 properties, old 5 and new 8 become 0 and 3. The target then drops
		// to 2, as it lies after the old slot.
		if (newindex > oldindex) newindex--;
		parentItem.switchTable(childTable, newindex);
	}
	
	public void undo() {
		parentItem.switchTable(childTable, oldindex);
	}

	public void redo() {
		parentItem.switchTable(childTable, newindex);
	}

}
