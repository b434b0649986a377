/*
 * Supplies direct editing for external repository parts: GEF calls showCurrentEditValue while the
 * user types and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ExternalRepositoryChangeNameCommand;
import atg.eclipse.repository.figures.ExternalRepositoryFigure;
import atg.eclipse.repository.model.ExternalRepository;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class ExternalRepositoryDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be an ExternalRepository and the cell editor's value a String. The
	 * model's current name is captured at commit time as the old name and set on a new command
	 * together with the typed name.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		ExternalRepository model = (ExternalRepository) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		ExternalRepositoryChangeNameCommand command = new ExternalRepositoryChangeNameCommand();
		command.setExternalRepository(model);
		command.setOldName(model.getName());
		command.setName(newName);
		return command;
	}

	/**
	 * Changes only the figure's label; the model keeps its name until the returned command runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		String value = (String) request.getCellEditor().getValue();
		((ExternalRepositoryFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
