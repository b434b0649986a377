/*
 * Renames an expression and restores the earlier name on undo; the expression and both names come
 * in through setters.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Expression;

import org.eclipse.gef.commands.Command;

public class ExpressionChangeNameCommand extends Command {

	private Expression expression;

	private String name;

	private String oldName;

	@Override
	public void execute() {
		expression.modifyName(name);
	}

	@Override
	public boolean canExecute() {
		if (name != null) {
			return true;
		}
		// Refusing a null name also resets name to the old one, so an execute after this check
		// would write the old name.
		name = oldName;
		return false;
	}

	public void setName(String newName) {
		name = newName;
	}

	public void setOldName(String previousName) {
		oldName = previousName;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	@Override
	public void undo() {
		expression.modifyName(oldName);
	}
}
