/*
 * Moves or resizes an external repository by applying new bounds. The earlier bounds are given at
 * construction and written back on undo.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.ExternalRepository;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class ExternalRepositoryMoveCommand extends Command {
    private ExternalRepository externalRepository;

	private Rectangle oldBounds;

	private Rectangle newBounds;

    /**
     * Both rectangles are stored as passed, and execute and undo hand them straight to
     * modifyBounds.
     */
    public ExternalRepositoryMoveCommand(ExternalRepository pExternalRepository, Rectangle oldBounds, Rectangle newBounds) {
        externalRepository = pExternalRepository;
        this.oldBounds = oldBounds;
        this.newBounds = newBounds;
    }

	public void execute() {
        externalRepository.modifyBounds(newBounds);
    }

	public void undo() {
        externalRepository.modifyBounds(oldBounds);
	}
}
