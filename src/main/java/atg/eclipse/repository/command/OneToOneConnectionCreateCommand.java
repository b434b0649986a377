package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToOneConnection;
import atg.eclipse.repository.model.RepConnection;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Creates a one-to-one connection. Item A holds it as a foreign key relationship and item B as a
 * primary key relationship.
 */
public class OneToOneConnectionCreateCommand extends Command  {
	protected OneToOneConnection conn;
	protected Item itemA;
	protected Item itemB;
	
	/**
	 * Refuses a connection from an item to itself, a missing target, and a second one-to-one
	 * connection from A to B.
	 */
	public boolean canExecute() {
		boolean returnValue = true;
		// itemA must not be null, since equals is called on it before itemB is checked.
		if (itemA.equals(itemB)) {
			returnValue = false;					
		} else {
			if (itemB == null) return false;
			//
			// Need to check for more than one connection between items
			List conns = itemB.getPrimaryKeyRelationships();
            // Only B's primary key list is searched, so only an existing A-to-B connection blocks;
            // a B-to-A one does not.
            for (int i = 0; i < conns.size(); i++) {              
                RepConnection rconn = (RepConnection) conns.get(i);
                if (rconn instanceof OneToOneConnection) {                        
                    OneToOneConnection currentConn = (OneToOneConnection) conns.get(i);
                    if (currentConn.getItemA().equals(itemA)) {
                        returnValue = false;
                        break;
                    }
                }   
            }
		}
		return returnValue;
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		conn = new OneToOneConnection(itemA, itemB);
		// For items "item1" and "item2" the connection is named "item1_item2".
		conn.setName("" + itemA.getName() + "_" + itemB.getName()); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * @return item A
	 */
	public Item getItemA() {
		return itemA;
	}
	
	/**
	 * @return item B
	 */
	public Item getItemB() {
		return itemB;
	}
	
	/**
	 * @return The OneToOneConnection made on execute
	 */
	public OneToOneConnection getConnection() {
		return conn;
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		// Attaches both ends; undo removes it from the same two lists.
		itemA.addForeignKeyRelationship(conn);
		itemB.addPrimaryKeyRelationship(conn);
	}
	
	/**
	 * Sets the itemA.
	 * @param itemA The itemA to set
	 */
	public void setItemA(Item itemA) {
		this.itemA = itemA;
	}
	
	/**
	 * Sets the itemB.
	 * @param itemB The itemB to set
	 */
	public void setItemB(Item itemB) {
		this.itemB = itemB;
	}
	
	/**
	 * Sets the connection.
	 * @param conn The connection to set
	 */
	public void setConnection(OneToOneConnection conn) {
		this.conn = conn;
	}

	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		itemA.removeForeignKeyRelationship(conn);
		itemB.removePrimaryKeyRelationship(conn);
	}
}
