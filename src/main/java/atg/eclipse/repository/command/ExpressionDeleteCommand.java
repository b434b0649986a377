package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.IExpressionHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Removes an expression from its holder after detaching its comment connections. Undo reinserts it
 * at the recorded index and relinks those connections.
 */
public class ExpressionDeleteCommand extends Command {

	private IExpressionHolder expressionHolder;

	private Expression expression;

	private int index = -1;

	/**
	 * The comment connections detached by the last execute. Undo empties it after putting them back.
	 */
	private List relationships = new ArrayList();

	private void deleteCommentConnections() {
		// A copy is walked, because removing from the expression's own list would skip entries.
		relationships.addAll(expression.getCommentConnectionList());
		for (int i = 0; i < relationships.size(); i++) {
			CommentConnection conn = (CommentConnection) relationships.get(i);
			conn.getComment().removeCommentConnection(conn);
			expression.removeCommentConnection(conn);
		}
	}

	public boolean canExecute() {
		if (expressionHolder.getExpressionList().size() > 1) {
			return true;
		} else
			return true;
	}

	@Override
	public void execute() {
		primExecute();
	}

	protected void primExecute() {
		deleteCommentConnections();
		// Read before removal. Undo puts the expression back at this position, and redo reads it
		// again.
		index = expressionHolder.getExpressionList().indexOf(expression);
		expressionHolder.removeExpression(expression);
	}

	@Override
	public void redo() {
		primExecute();
	}

	public void setExpressionHolder(IExpressionHolder h) {
		expressionHolder = h;
	}

	public void setExpression(Expression e) {
		expression = e;
	}

	@Override
	public void undo() {
		expressionHolder.addExpression(expression, index);
		for (int i = 0; i < relationships.size(); i++) {
			CommentConnection conn = (CommentConnection) relationships.get(i);
			conn.getComment().addCommentConnection(conn);
			expression.addCommentConnection(conn);
		}
		relationships.clear();
	}
}
