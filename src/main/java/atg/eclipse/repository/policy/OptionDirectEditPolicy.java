/*
 * Supplies direct editing for option parts: GEF calls showCurrentEditValue while the user types
 * and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.OptionChangeNameCommand;
import atg.eclipse.repository.figures.OptionFigure;
import atg.eclipse.repository.model.Option;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the name typed in a direct edit of the host into a rename command, and shows the
 * typed name in the figure while the edit is open.
 */
public class OptionDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The host's model must be an Option and the cell editor's value a String. The model's name at
	 * commit time is stored as the old name next to the typed name in a new command.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		Option model = (Option) getHost().getModel();
		String newName = (String) request.getCellEditor().getValue();
		OptionChangeNameCommand command = new OptionChangeNameCommand();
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
		((OptionFigure) getHostFigure()).getNameLabel().setText(value);
	}
}
