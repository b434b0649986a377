/*
 * Supplies direct editing for owner property parts: GEF calls showCurrentEditValue while the user
 * types and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.OwnerPropertyChangeNameCommand;
import atg.eclipse.repository.figures.OwnerPropertyFigure;
import atg.eclipse.repository.model.OwnerProperty;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class OwnerPropertyDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be an OwnerProperty and the cell editor's value a String. The model's
	 * current name is captured at commit time as the old name and paired with the typed name in a
	 * new command.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		OwnerProperty model = (OwnerProperty) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		OwnerPropertyChangeNameCommand command = new OwnerPropertyChangeNameCommand();
		command.setOwnerProperty(model);
		command.setOldName(model.getName());
		command.setName(newName);
		return command;
	}

	/**
	 * Changes only the figure's label; the model keeps its name until the returned command runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		String value = (String) request.getCellEditor().getValue();
		((OwnerPropertyFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
