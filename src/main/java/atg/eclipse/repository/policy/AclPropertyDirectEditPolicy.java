/*
 * Supplies direct editing for ACL property parts: GEF calls showCurrentEditValue while the user
 * types and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AclPropertyChangeNameCommand;
import atg.eclipse.repository.figures.AclPropertyFigure;
import atg.eclipse.repository.model.AclProperty;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class AclPropertyDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be an AclProperty and the cell editor's value a String. The old name
	 * is read from the model now, at commit time, and paired with the typed name in a new command.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		AclProperty model = (AclProperty) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		AclPropertyChangeNameCommand command = new AclPropertyChangeNameCommand();
		command.setAclProperty(model);
		command.setOldName(model.getName());
		command.setName(newName);
		return command;
	}

	/**
	 * Only the figure's label changes here; the model keeps its old name until the returned
	 * command runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		String value = (String) request.getCellEditor().getValue();
		((AclPropertyFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
