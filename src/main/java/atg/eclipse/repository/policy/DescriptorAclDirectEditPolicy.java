/*
 * Supplies direct editing for descriptor ACL parts: GEF calls showCurrentEditValue while the user
 * types and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.DescriptorAclChangeNameCommand;
import atg.eclipse.repository.figures.DescriptorAclFigure;
import atg.eclipse.repository.model.DescriptorAcl;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class DescriptorAclDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be a DescriptorAcl and the editor's value a String. As in the default
	 * ACL policy, the model is handed to the command through setOption, and the current name is
	 * captured at commit time.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		DescriptorAcl model = (DescriptorAcl) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		DescriptorAclChangeNameCommand command = new DescriptorAclChangeNameCommand();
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
		((DescriptorAclFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
