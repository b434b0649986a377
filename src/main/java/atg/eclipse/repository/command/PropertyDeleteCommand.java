package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.IPropertyHolder;
import atg.eclipse.repository.model.Property;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

public class PropertyDeleteCommand extends Command {

	private IPropertyHolder propertyHolder;
	private Property prop;
	private int index = -1;
	/**
	 * The comment connections detached by the last execute. Undo empties it after putting them back.
	 */
	private List relationship = new ArrayList();
	
	/**
	 * Each comment connection is removed from its comment and from the property. A copy is walked,
	 * because removing from the property's own list would skip entries.
	 */
	private void deleteCommentConnections() {
		relationship.addAll(prop.getCommentConnectionList());
		for (int i = 0; i < relationship.size(); i++) {
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().removeCommentConnection(conn);
			prop.removeCommentConnection(conn);
		}	
	}

	/**
	 * Both branches return true, so deletion is allowed even for the last property.
	 */
	public boolean canExecute() {
		if (propertyHolder.getPropertyList().size() > 1)
			return true;
		else
			return true;
	}

	public void execute() {
		primExecute();
	}

	protected void primExecute() {
		deleteCommentConnections();
		
		// The position is recorded before removal so undo can reinsert at the same place; redo
		// records it again.
		index = propertyHolder.getPropertyList().indexOf(prop);
		propertyHolder.removeProperty(prop);
	}

	public void redo() {
		primExecute();
	}

	public void setPropertyHolder(IPropertyHolder holder) {
		propertyHolder = holder;
	}

	public void setProperty(Property prop) {
		this.prop = prop;
	}

	public void undo() {
		propertyHolder.addExistingProperty(prop, index);
		for (int i = 0; i < relationship.size(); i++) {
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().addCommentConnection(conn);
			prop.addCommentConnection(conn);
		}
		relationship.clear();
	}

}
