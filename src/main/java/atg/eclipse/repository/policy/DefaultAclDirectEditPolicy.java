/*
 * Supplies direct editing for default ACL parts: GEF calls showCurrentEditValue while the user
 * types and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.DefaultAclChangeNameCommand;
import atg.eclipse.repository.figures.DefaultAclFigure;
import atg.eclipse.repository.model.DefaultAcl;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class DefaultAclDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be a DefaultAcl and the editor's value a String. The model goes to the
	 * command through setOption, and its current name is captured at commit time as the old name.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		DefaultAcl model = (DefaultAcl) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		DefaultAclChangeNameCommand command = new DefaultAclChangeNameCommand();
		command.setOption(model);
		command.setOldName(model.getName());
		command.setName(newName);
		return command;
	}

	/**
	 * Only the label shows the typed text; the model is unchanged until the command runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		String value = (String) request.getCellEditor().getValue();
		((DefaultAclFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
