/*
 * Supplies direct editing for expression parts: GEF calls showCurrentEditValue while the user
 * types and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ExpressionChangeNameCommand;
import atg.eclipse.repository.figures.ExpressionFigure;
import atg.eclipse.repository.model.Expression;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class ExpressionDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be an Expression and the cell editor's value a String. The model's
	 * name at commit time is kept as the old name beside the typed one in a new command.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		Expression model = (Expression) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		ExpressionChangeNameCommand command = new ExpressionChangeNameCommand();
		command.setExpression(model);
		command.setOldName(model.getName());
		command.setName(newName);
		return command;
	}

	/**
	 * Only the label changes while typing; the model is renamed only if the returned command runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		String value = (String) request.getCellEditor().getValue();
		((ExpressionFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
