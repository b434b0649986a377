/*
 * Detaches a one-to-many connection, which singleItem holds as a foreign key relationship and
 * multipleItem as a primary key relationship. Execute removes it from both and nulls its ends;
 * undo sets the ends back and re-adds it to both.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToManyConnection;

import org.eclipse.gef.commands.Command;

/**
 * Deletes a one-to-many relationship
 */
public class OneToManyConnectionDeleteCommand extends Command {
	private Item singleItem;
	private Item multipleItem;
	private OneToManyConnection conn;
	
	public OneToManyConnectionDeleteCommand(Item singleItem, Item multipleItem, OneToManyConnection conn) {
		super();
		this.singleItem = singleItem;
		this.multipleItem = multipleItem;
		this.conn = conn;
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		singleItem.removeForeignKeyRelationship(conn);
		multipleItem.removePrimaryKeyRelationship(conn);
		conn.setItemA(null);
		conn.setItemB(null);
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// The ends are set again before either item takes the connection back.
		conn.setItemA(singleItem);
		conn.setItemB(multipleItem);
		singleItem.addForeignKeyRelationship(conn);
		multipleItem.addPrimaryKeyRelationship(conn);
	}
}
