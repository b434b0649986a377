/*
 * Links an external repository to a property. Execute only constructs the connection from the two
 * ends. Undo detaches it from the property and the repository, and redo reattaches it to both,
 * reusing the same connection object.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.model.Property;

import org.eclipse.gef.commands.Command;

public class ExternalRepositoryConnectionCreateCommand extends Command {

	protected ExternalRepositoryConnection conn;

	protected ExternalRepository extRep;

	protected Property target;

	/**
	 * empty constructor
	 */
	public ExternalRepositoryConnectionCreateCommand() {
		super();
	}

	@Override
	public boolean canExecute() {
		// Both ends must be set; if either is missing the command is disabled.
		if (target == null || extRep == null) {
			return false;
		}
		return true;
	}

	@Override
	public void execute() {
		conn = new ExternalRepositoryConnection(extRep, target);
	}

	@Override
	public void undo() {
		target.removeExternalRepositoryConnection(conn);
		extRep.removePrimaryKeyRelationship(conn);
	}

	@Override
	public void redo() {
		// Redo does not call execute, so no second connection is made.
		extRep.addPrimaryKeyRelationship(conn);
		target.addExternalRepositoryConnection(conn);
	}

	public ExternalRepository getExternalRepository() {
		return extRep;
	}

	public Property getTarget() {
		return target;
	}

	public void setExternalRepository(ExternalRepository pExtRep) {
		extRep = pExtRep;
	}

	public void setTarget(Property pTarget) {
		target = pTarget;
	}
}
