/*
 * Creates an inheritance link from a parent item to a child item. canExecute refuses a self-link,
 * a missing parent and a repeated link. Execute builds and names the connection, while redo and
 * undo add it to or remove it from both items' relationship lists.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.RepConnection;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class InheritanceConnectionCreateCommand extends Command {
	
	protected InheritanceConnection conn;

	protected Item childItem;

	protected Item parentItem;


	/**
	 * empty constructor
	 */
	public InheritanceConnectionCreateCommand() {
		super();
	}
	
	@Override
	public boolean canExecute() {
		// The self-link check runs first, and childItem must be non-null here because equals is
		// called on it.
		boolean returnValue = true;
			
		if(childItem.equals(parentItem)){
			returnValue = false;
			
		}
		else {
			
			if(parentItem == null) {
				return false;
			}
			
			// Scans the parent's primary-key links; if an inheritance link there already has the
			// child as item B, the command is refused.
			List conns = parentItem.getPrimaryKeyRelationships();
			for( int i = 0; i < conns.size(); i++)
			{
				RepConnection rconn = (RepConnection) conns.get(i);
				if(rconn instanceof InheritanceConnection)
				{				
					InheritanceConnection currentConn = (InheritanceConnection) conns.get(i);
					if(currentConn.getItemB().equals(childItem)){
						returnValue = false;
						break;
					}
				}
			}	
		}

		return returnValue;
	}

	@Override
	public void execute() {
		conn = new InheritanceConnection(parentItem, childItem);
		// The name joins the two item names with an underscore, parent first: a parent named order
		// and a child named special give order_special.
		conn.setName(parentItem.getName()+"_"+childItem.getName()); //$NON-NLS-1$
	}

	public Item getChildItem() {
		return childItem;
	}

	public Item getParentItem() {
		return parentItem;
	}

	public InheritanceConnection getConnection() {
		return conn;
	}

	@Override
	public void redo() {
		// The child takes the link as a foreign key and the parent as a primary key; undo removes
		// it from the same two lists.
		childItem.addForeignKeyRelationship(conn);
		parentItem.addPrimaryKeyRelationship(conn);
	}

	public void setChildItem(Item childItem) {
		this.childItem = childItem;
	}

	/**
	 * Sets the parent item that canExecute, execute, redo and undo use.
	 */
	public void setParentTable(Item parentItem) {
		this.parentItem=parentItem;
	}

	public void setConnection(InheritanceConnection conn) {
		this.conn=conn;
	}


	public void undo() {
		childItem.removeForeignKeyRelationship(conn);
		parentItem.removePrimaryKeyRelationship(conn);
	}
	

}
