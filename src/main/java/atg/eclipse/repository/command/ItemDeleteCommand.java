package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.RepConnection;
import atg.eclipse.repository.model.Repository;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Deletes an item and remembers its bounds, its position among the repository children and its
 * connections, so undo can put them back.
 */
public class ItemDeleteCommand extends Command {
	private Item item;
	private Repository rep;
	private int index = -1;
	/**
	 * These hold the connections detached by the last execute. Undo empties them so the next
	 * execute starts from nothing.
	 */
	private List foreignKeyRelationships = new ArrayList();
	private List primaryKeyRelationships = new ArrayList();
	private Rectangle bounds;
	
	public ItemDeleteCommand() {
		super();
	}
	
	/**
	 * Removes all relationships of the item being deleted and
	 * stores them so that they can later be restored.
	 *
	 */
	private void deleteRelationships(Item item) {
		
		//first store all of the foreign key relationships
		foreignKeyRelationships.addAll(item.getForeignKeyRelationships());
		// Walks the stored copy rather than the item's own list, because removing from the item's
		// list while indexing it would shift the entries.
		for (int i=0; i<foreignKeyRelationships.size(); i++) {
			RepConnection conn = (RepConnection)foreignKeyRelationships.get(i);
			conn.getItemB().removePrimaryKeyRelationship(conn);
			item.removeForeignKeyRelationship(conn);
		}
		
		//now store all of the primary key relationships
		primaryKeyRelationships.addAll(item.getPrimaryKeyRelationships());
		for (int i=0; i<primaryKeyRelationships.size(); i++) {
			RepConnection conn = (RepConnection)primaryKeyRelationships.get(i);
			// A comment connection is detached from its comment rather than from an item A.
			if (conn instanceof CommentConnection) {
				CommentConnection cconn = (CommentConnection)conn;
				cconn.getComment().removeCommentConnection(cconn);
			} else {
				conn.getItemA().removeForeignKeyRelationship(conn);
			}
			item.removePrimaryKeyRelationship(conn);
		}
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		primExecute();
	}
	
	protected void primExecute() {
		// Copied before removal so undo can restore the same rectangle.
		bounds = item.getBounds().getCopy();
		deleteRelationships(item);
		// Read before removeChild; after removal indexOf would return -1.
		index = rep.getChildren().indexOf(item);
		rep.removeChild(item);
	}
	
	
	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		primExecute();
	}

	/**
	 * restores all of the relationships
	 *
	 */
	private void restoreRelationships() {
		for (int i=0; i<foreignKeyRelationships.size(); i++) {
			RepConnection conn = (RepConnection)foreignKeyRelationships.get(i);
			// Each connection is added back at both ends, mirroring the two removals made on
			// delete.
			conn.getItemA().addForeignKeyRelationship(conn);
			conn.getItemB().addPrimaryKeyRelationship(conn);
		}
		// Cleared so a later execute adds each connection to the list once, not twice.
		foreignKeyRelationships.clear();
		
		for (int i=0; i<primaryKeyRelationships.size(); i++) {
			RepConnection conn = (RepConnection)primaryKeyRelationships.get(i);
			// A comment connection is reattached to its comment and to the item.
			if (conn instanceof CommentConnection) {
				CommentConnection cconn = (CommentConnection)conn;
				cconn.getComment().addCommentConnection(cconn);
				item.addCommentConnection(cconn);
			} else {
				conn.getItemA().addForeignKeyRelationship(conn);
				conn.getItemB().addPrimaryKeyRelationship(conn);
			}
		}
		primaryKeyRelationships.clear();
	}
	
	/**
	 * @param i The item to set.
	 */
	public void setItem(Item i) {
		item = i;
	}
	
	/**
	 * @param r The repository to set.
	 */
	public void setRepository(Repository r) {
		rep = r;
	}

	public void undo() {
		// The item is put back at its old index before its bounds and connections are restored.
		rep.addExistingItem(item, index);
		item.modifyBounds(bounds);
		restoreRelationships();
	}
}
