/*
 * Supplies direct editing for creation group ACL template parts: GEF calls showCurrentEditValue
 * while the user types and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CreationGroupAclTemplateChangeNameCommand;
import atg.eclipse.repository.figures.CreationGroupAclTemplateFigure;
import atg.eclipse.repository.model.CreationGroupAclTemplate;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class CreationGroupAclTemplateDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be a CreationGroupAclTemplate and the cell editor's value a String.
	 * The model's current name is captured at commit time as the old name, next to the typed name,
	 * in a new command.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		CreationGroupAclTemplate model = (CreationGroupAclTemplate) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		CreationGroupAclTemplateChangeNameCommand command = new CreationGroupAclTemplateChangeNameCommand();
		command.setCreationGroupAclTemplate(model);
		command.setOldName(model.getName());
		command.setName(newName);
		return command;
	}

	/**
	 * Changes only the label's text; the model keeps its previous name until the returned command
	 * runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		String value = (String) request.getCellEditor().getValue();
		((CreationGroupAclTemplateFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
