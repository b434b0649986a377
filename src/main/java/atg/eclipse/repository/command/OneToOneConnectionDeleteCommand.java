/*
 * Detaches a one-to-one connection from itemA's foreign key list and itemB's primary key list and
 * clears both ends; undo reverses these steps in the opposite order.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToOneConnection;

import org.eclipse.gef.commands.Command;

/**
 * Deletes a one-to-one relationship
 */
public class OneToOneConnectionDeleteCommand extends Command {
	private Item itemA;
	private Item itemB;
	private OneToOneConnection conn;
	
	public OneToOneConnectionDeleteCommand(Item itemA, Item itemB, OneToOneConnection conn) {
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
		// Undo relies on the fields kept from the constructor, since these calls erase the ends.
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
