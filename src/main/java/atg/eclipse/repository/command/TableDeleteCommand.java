package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.RepConnection;
import atg.eclipse.repository.model.Table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

public class TableDeleteCommand extends Command {

	private Item item;
	private Table table;
	private int index = -1;
	/**
	 * The relationships detached by the last execute. Undo empties it after putting them back.
	 */
	private List relationships = new ArrayList();

	/**
	 * Both branches return true, so deletion is allowed even for an item's last table.
	 */
	public boolean canExecute() {
		if (item.getTableList().size() > 1)
			return true;
		else
			return true;
	}

	public void execute() {
		primExecute();
	}
	protected void primExecute() {
		// remove the table's primary key relationships, detaching comment connections from their comments
		deleteRelationships(table);
		
		// The position is recorded before removal so undo can reinsert at the same place; redo
		// records it again.
		index = item.getTableList().indexOf(table);
		item.removeTable(table);
	}
	
	/**
	 * Every primary key relationship is removed from the table; comment connections are also
	 * removed from their comment. A copy is walked, because removing from the table's own list
	 * would skip entries.
	 */
	private void deleteRelationships(Table table) {
		relationships.addAll(table.getPrimaryKeyRelationships());
		for (int i=0; i<relationships.size(); i++) {
			RepConnection conn = (RepConnection) relationships.get(i);
			if (conn instanceof CommentConnection) {
				CommentConnection cconn = (CommentConnection)conn;
				cconn.getComment().removeCommentConnection(cconn);
			}
			table.removePrimaryKeyRelationship(conn);
		}
	}
	
	public void redo() {
		primExecute();
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public void undo() {
		item.addExistingTable(table, index);
		for (int i=0; i<relationships.size(); i++) {
			RepConnection conn = (RepConnection) relationships.get(i);
			if (conn instanceof CommentConnection) {
				CommentConnection cconn = (CommentConnection)conn;
				cconn.getComment().addCommentConnection(cconn);
			}
			table.addPrimaryKeyRelationship(conn);
		}
		relationships.clear();
	}

}
