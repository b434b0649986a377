/*
 * Deletes an inheritance link, removing it from the source's foreign-key list and the target's
 * primary-key list and then clearing both ends. Undo sets the ends back first and then re-adds the
 * link to both items.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.Item;

import org.eclipse.gef.commands.Command;

public class InheritanceConnectionDeleteCommand extends Command {

	private Item foreignKeySource;

	private Item primaryKeyTarget;

	private InheritanceConnection conn;


	public InheritanceConnectionDeleteCommand(Item foreignKeySource,
			Item primaryKeyTarget, InheritanceConnection conn) {
		this.foreignKeySource = foreignKeySource;
		this.primaryKeyTarget = primaryKeyTarget;
		this.conn = conn;
	}

	@Override
	public void execute() {
		foreignKeySource.removeForeignKeyRelationship(conn);
		primaryKeyTarget.removePrimaryKeyRelationship(conn);
		conn.setItemB(null);
		conn.setItemA(null);
	}

	@Override
	public void undo() {
		// Item B gets the primary-key target and item A gets the foreign-key source.
		conn.setItemB(primaryKeyTarget);
		conn.setItemA(foreignKeySource);
		foreignKeySource.addForeignKeyRelationship(conn);
		primaryKeyTarget.addPrimaryKeyRelationship(conn);
	}

}
