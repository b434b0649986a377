/*
 * Supplies direct editing for creation base ACL parts: GEF calls showCurrentEditValue while the
 * user types and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CreationBaseAclChangeNameCommand;
import atg.eclipse.repository.figures.CreationBaseAclFigure;
import atg.eclipse.repository.model.CreationBaseAcl;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class CreationBaseAclDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be a CreationBaseAcl and the cell editor's value a String. The name
	 * the model has at commit time becomes the command's old name, and the typed text becomes its
	 * new one.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		CreationBaseAcl model = (CreationBaseAcl) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		CreationBaseAclChangeNameCommand command = new CreationBaseAclChangeNameCommand();
		command.setCreationBaseAcl(model);
		command.setOldName(model.getName());
		command.setName(newName);
		return command;
	}

	/**
	 * Only the label shows the typed text; the model is unchanged until the returned command runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		String value = (String) request.getCellEditor().getValue();
		((CreationBaseAclFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
