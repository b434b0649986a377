/*
 * Detaches a many-to-many connection from both items and clears its ends. Undo sets the ends back
 * first, then reattaches the connection, using the items given to the constructor rather than any
 * read from the connection.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.ManyToManyConnection;

import org.eclipse.gef.commands.Command;

/**
 * Deletes a many-to-many relationship
 */
public class ManyToManyConnectionDeleteCommand extends Command {
	private Item itemA;
	private Item itemB;
	private ManyToManyConnection conn;
	
	public ManyToManyConnectionDeleteCommand(Item itemA, Item itemB, ManyToManyConnection conn) {
		super();
		this.itemA = itemA;
		this.itemB = itemB;
		this.conn = conn;
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		itemA.removeForeignKeyRelationship(conn);
		itemB.removePrimaryKeyRelationship(conn);
		// Once these ends are cleared, only the stored itemA and itemB let undo rebuild them.
		conn.setItemA(null);
		conn.setItemB(null);
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		conn.setItemA(itemA);
		conn.setItemB(itemB);
		itemA.addForeignKeyRelationship(conn);
		itemB.addPrimaryKeyRelationship(conn);
	}
}
