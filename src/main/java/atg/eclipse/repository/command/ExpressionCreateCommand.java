/*
 * Adds an expression to its holder and removes it again on undo.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.IExpressionHolder;

import org.eclipse.gef.commands.Command;

public class ExpressionCreateCommand extends Command {

	private Expression expression;

	private IExpressionHolder parent;

	public void execute() {
		parent.addExpression(expression);
	}

	public void undo() {
		parent.removeExpression(expression);
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
		// Every expression passed in is renamed to this fixed name, whatever it had before, so
		// this setter must run before execute.
		this.expression.setName("expression");
	}

	public void setParent(IExpressionHolder parent) {
		this.parent = parent;
	}

}
