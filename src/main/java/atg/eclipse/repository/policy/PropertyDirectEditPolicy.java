/*
 * Supplies direct editing for property parts: GEF calls showCurrentEditValue while the user types
 * and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.PropertyChangeNameCommand;
import atg.eclipse.repository.figures.PropertyFigure;
import atg.eclipse.repository.model.Property;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class PropertyDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be a Property and the cell editor's value a String. The model's name
	 * at commit time is stored as the old name next to the typed name in a new command.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		Property model = (Property) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		PropertyChangeNameCommand command = new PropertyChangeNameCommand();
		command.setProperty(model);
		command.setOldName(model.getName());
		command.setName(newName);
		return command;
	}

	/**
	 * Only the label changes while typing; the model is renamed only if the returned command runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		String value = (String) request.getCellEditor().getValue();
		((PropertyFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
