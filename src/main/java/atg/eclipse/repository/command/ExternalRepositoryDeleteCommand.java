/*
 * Removes an external repository from its repository, together with its links to properties.
 * Execute and redo share one path that saves the bounds, the child index and the links, then
 * unlinks each link from both ends before removing the repository. Undo reinserts it at the saved
 * index, restores the bounds and relinks every saved connection.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.model.Repository;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class ExternalRepositoryDeleteCommand extends Command {
    private ExternalRepository externalRepository;

    private Repository rep;

    private int index = -1;

    /**
     * Snapshot of the repository's links taken at the last execute; each run replaces it rather
     * than appending to it.
     */
    private List primaryKeyRelationships = new ArrayList();

    private Rectangle bounds;

	public void execute() {
		primExecute();
	}

	protected void primExecute() {
		// Kept as a copy, so undo restores the position and size even if the live bounds object
		// changes later.
		bounds = externalRepository.getBounds().getCopy();
		index = rep.getChildren().indexOf(externalRepository);
		// its links go with it, so the properties no longer name it
		primaryKeyRelationships = new ArrayList(externalRepository.getPrimaryKeyRelationships());
		for (int i = 0; i < primaryKeyRelationships.size(); i++) {
			ExternalRepositoryConnection conn = (ExternalRepositoryConnection) primaryKeyRelationships.get(i);
			externalRepository.removePrimaryKeyRelationship(conn);
			conn.getTarget().removeExternalRepositoryConnection(conn);
		}
		rep.removeChild(externalRepository);
	}

	public void redo() {
		primExecute();
	}

	public void setExternalRepository(ExternalRepository extRep) {
		externalRepository = extRep;
	}

	public void setRepository(Repository r) {
		rep = r;
	}

	public void undo() {
		rep.addExistingExternalRepository(externalRepository, index);
		externalRepository.modifyBounds(bounds);
		for (int i = 0; i < primaryKeyRelationships.size(); i++) {
			ExternalRepositoryConnection conn = (ExternalRepositoryConnection) primaryKeyRelationships.get(i);
			externalRepository.addPrimaryKeyRelationship(conn);
			// Execute never clears a connection's target, so getTarget still reaches the property
			// here.
			conn.getTarget().addExternalRepositoryConnection(conn);
		}
	}
}
