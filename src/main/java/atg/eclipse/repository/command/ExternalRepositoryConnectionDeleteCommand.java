/*
 * Removes a link between an external repository and a property, detaching it from both and
 * clearing its two ends. Undo restores the ends before re-adding the connection to the repository
 * and the property, using the references held by this command.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.model.Property;

import org.eclipse.gef.commands.Command;

public class ExternalRepositoryConnectionDeleteCommand extends Command {

	private ExternalRepository extRep;

	private Property target;

	private ExternalRepositoryConnection conn;

	public ExternalRepositoryConnectionDeleteCommand(ExternalRepository pExtRep, Property target, ExternalRepositoryConnection conn) {
		extRep = pExtRep;
		this.target = target;
		this.conn = conn;
	}

	@Override
	public void execute() {
		extRep.removePrimaryKeyRelationship(conn);
		target.removeExternalRepositoryConnection(conn);
		// The ends are cleared only after both lists have dropped the connection.
		conn.setExternalRepository(null);
		conn.setTarget(null);
	}

	@Override
	public void undo() {
		conn.setExternalRepository(extRep);
		conn.setTarget(target);
		extRep.addPrimaryKeyRelationship(conn);
		target.addExternalRepositoryConnection(conn);
	}

}
