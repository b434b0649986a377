/*
 * Adds a new external repository to a repository, naming it, linking it back to the repository and
 * placing it at the chosen location. Undo removes it from the repository's children.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.Repository;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class ExternalRepositoryCreateCommand extends Command {
    private Repository rep;

    private ExternalRepository externalRepository;

    private Point location;

    /**
     * Redo uses GEF's default, which reruns execute, so the name is worked out again from the
     * child count at that moment.
     */
    public void execute() {
        // The name counts the children before the addition: with three children the new one
        // becomes external_repository4.
        externalRepository.setName("external_repository" + (rep.getChildren().size() + 1));
        externalRepository.setRepository(rep);
        rep.addNewExternalRepository(externalRepository);

        Rectangle bounds = new Rectangle();
        // Only the location is chosen; width and height stay at -1.
        bounds.setSize(-1, -1);
        bounds.setLocation(location);
        externalRepository.modifyBounds(bounds);
	}

    public void setRepository(Repository rep) {
        this.rep = rep;
    }

    public void setExternalRepository(ExternalRepository pExternalRepository) {
        externalRepository = pExternalRepository;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public void undo() {
        rep.removeChild(externalRepository);
    }
}
