/*
 * Deletes a derivation from the property that holds it, first unlinking its comment connections
 * from both the derivation and each comment. Execute and redo share one path that records the
 * derivation's index before removing it. Undo reinserts the derivation at that index and relinks
 * the saved connections. The holder and the derivation must be set before any of these run.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Property;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

public class DerivationDeleteCommand extends Command {

	private Property holder;

	private Derivation derivation;

	/**
	 * Position of the derivation in the holder's derivation list at the last execute; -1 until
	 * then.
	 */
	private int index = -1;

	/**
	 * The comment connections detached by the last execute. Undo empties it after putting them back.
	 */
	private List relationship = new ArrayList();

	private void deleteCommentConnections() {
		// A copy is walked, because removing from the derivation's own list would skip entries.
		relationship.addAll(derivation.getCommentConnectionList());
		for (int i = 0; i < relationship.size(); i++) {
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().removeCommentConnection(conn);
			derivation.removeCommentConnection(conn);
		}
	}

	/**
	 * Both branches return true, so deletion is allowed whatever the size of the option list.
	 */
	public boolean canExecute() {
		if (holder.getOptionList().size() > 1) {
			return true;
		} else
			return true;
	}

	@Override
	public void execute() {
		primExecute();
	}

	protected void primExecute() {
		deleteCommentConnections();
		// Read before the removal, since afterwards indexOf would give -1.
		index = holder.getDerivationList().indexOf(derivation);
		holder.removeDerivation(derivation);
	}

	@Override
	public void redo() {
		primExecute();
	}

	public void setHolder(Property h) {
		holder = h;
	}

	public void setDerivation(Derivation d) {
		derivation = d;
	}

	@Override
	public void undo() {
		holder.addExistingDerivation(derivation, index);
		for (int i = 0; i < relationship.size(); i++) {
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().addCommentConnection(conn);
			derivation.addCommentConnection(conn);
		}
		// Emptied so that a redo collects the connections afresh instead of adding them a second
		// time.
		relationship.clear();
	}
}
