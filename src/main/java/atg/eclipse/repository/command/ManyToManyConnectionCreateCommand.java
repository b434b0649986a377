package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.ManyToManyConnection;
import atg.eclipse.repository.model.RepConnection;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Creates a many-to-many connection. Item A holds it as a foreign key relationship and item B as a
 * primary key relationship.
 */
public class ManyToManyConnectionCreateCommand extends Command  {
	protected ManyToManyConnection conn;
	protected Item itemA;
	protected Item itemB;
	
	/**
	 * Refuses a connection from an item to itself, a missing target, and a second many-to-many
	 * connection between the same two items in either direction.
	 */
	public boolean canExecute() {
		boolean returnValue = true;
		// itemA must not be null, since equals is called on it before itemB is checked. A null
		// itemB makes equals false.
		if (itemA.equals(itemB)) {
			returnValue = false;					
		} else {
			if (itemB == null) return false;
			//
			// Need to check for more than one connection between items
			List conns = itemB.getPrimaryKeyRelationships();
            // An existing A-to-B connection shows up in B's primary key list with getItemA equal
            // to itemA.
            for (int i = 0; i < conns.size(); i++) {
                RepConnection rconn = (RepConnection) conns.get(i);
                if (rconn instanceof ManyToManyConnection) {
                    ManyToManyConnection currentConn = (ManyToManyConnection) conns.get(i);
                    if (currentConn.getItemA().equals(itemA)) {
                        returnValue = false;
                        break;
                    }
                }
            }
			// An existing B-to-A connection shows up in B's foreign key list with getItemB equal
			// to itemA.
			conns = itemB.getForeignKeyRelationships();
            for (int i = 0; i < conns.size(); i++) {
                RepConnection rconn = (RepConnection) conns.get(i);
                if (rconn instanceof ManyToManyConnection) {
                    ManyToManyConnection currentConn = (ManyToManyConnection) conns.get(i);
                    if (currentConn.getItemB().equals(itemA)) {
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
		// Builds and names the connection only. For items "item1" and "item2" the name is
		// "item1_item2".
		conn = new ManyToManyConnection(itemA, itemB);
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
	 * @return The ManyToManyConnection made on execute
	 */
	public ManyToManyConnection getConnection() {
		return conn;
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		// Attaches the connection at both ends; undo removes it from the same two lists.
		itemA.addForeignKeyRelationship(conn);
		itemB.addPrimaryKeyRelationship(conn);
	}
	
	/**
	 * Sets item A.
	 * @param itemA The item A to set
	 */
	public void setItemA(Item itemA) {
		this.itemA = itemA;
	}
	
	/**
	 * Sets item B.
	 * @param itemB The item B to set
	 */
	public void setItemB(Item itemB) {
		this.itemB = itemB;
	}
	
	/**
	 * Sets the connection.
	 * @param conn The connection to set
	 */
	public void setConnection(ManyToManyConnection conn) {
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
