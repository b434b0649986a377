package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToManyConnection;

import org.eclipse.gef.commands.Command;

/**
 * Creates a one-to-many connection. The single item holds it as a foreign key relationship, the
 * multiple item as a primary key relationship.
 */
public class OneToManyConnectionCreateCommand extends Command  {
	protected OneToManyConnection conn;
	protected Item singleItem;
	protected Item multipleItem;
	
	/**
	 * Only a missing multiple item blocks this. Self connections and duplicate connections are not
	 * checked here, unlike the one-to-one and many-to-many create commands.
	 */
	public boolean canExecute() {
		boolean returnValue = true;
		if (multipleItem == null) return false;
		return returnValue;
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		conn = new OneToManyConnection(singleItem, multipleItem);
		// Named single_multiple, so "item1" and "item2" give "item1_item2".
		conn.setName("" +  //$NON-NLS-1$
				singleItem.getName() + "_" +  //$NON-NLS-1$
				multipleItem.getName()
				);
	}
	
	/**
	 * @return the single item
	 */
	public Item getSingleItem() {
		return singleItem;
	}
	
	/**
	 * @return the multiple item
	 */
	public Item getMultipleItem() {
		return multipleItem;
	}
	
	/**
	 * @return The OneToManyConnection made on execute
	 */
	public OneToManyConnection getConnection() {
		return conn;
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		// Attaches both ends; undo removes them from the same lists.
		singleItem.addForeignKeyRelationship(conn);
		multipleItem.addPrimaryKeyRelationship(conn);
	}
	
	/**
	 * Sets the singleItem.
	 * @param singleItem The singleItem to set
	 */
	public void setSingleItem(Item singleItem) {
		this.singleItem = singleItem;
	}
	
	/**
	 * Sets the multipleItem.
	 * @param multipleItem The multipleItem to set
	 */
	public void setMultipleItem(Item multipleItem) {
		this.multipleItem = multipleItem;
	}
	
	/**
	 * Sets the connection.
	 * @param conn The connection to set
	 */
	public void setConnection(OneToManyConnection conn) {
		this.conn = conn;
	}

	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		singleItem.removeForeignKeyRelationship(conn);
		multipleItem.removePrimaryKeyRelationship(conn);
	}
}
