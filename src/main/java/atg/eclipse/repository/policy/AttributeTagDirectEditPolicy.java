/*
 * Supplies direct editing for attribute tag parts: GEF calls showCurrentEditValue while the user
 * types and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AttributeTagChangeNameCommand;
import atg.eclipse.repository.figures.AttributeTagFigure;
import atg.eclipse.repository.model.AttributeTag;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class AttributeTagDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be an AttributeTag and the cell editor's value a String. The current
	 * name is captured when the edit is committed and paired with the typed name in a new command.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		AttributeTag model = (AttributeTag) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		AttributeTagChangeNameCommand command = new AttributeTagChangeNameCommand();
		command.setAttributeTag(model);
		command.setOldName(model.getName());
		command.setName(newName);
		return command;
	}

	/**
	 * Changes just the label text; the model keeps its name until the returned command runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		String value = (String) request.getCellEditor().getValue();
		((AttributeTagFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
