/*
 * Supplies direct editing for item parts: GEF calls showCurrentEditValue while the user types and
 * getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ItemChangeNameCommand;
import atg.eclipse.repository.figures.ItemFigure;
import atg.eclipse.repository.model.Item;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class ItemDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be an Item and the cell editor's value a String. The old name is the
	 * one the model has at commit time, and the typed text becomes the new one.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		Item model = (Item) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		ItemChangeNameCommand command = new ItemChangeNameCommand();
		command.setItem(model);
		command.setOldName(model.getName());
		command.setName(newName);
		return command;
	}

	/**
	 * Only the label changes while typing; the model is renamed only if the command runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		String value = (String) request.getCellEditor().getValue();
		((ItemFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
