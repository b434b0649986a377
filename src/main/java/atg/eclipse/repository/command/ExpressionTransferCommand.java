/*
 * Moves an expression from one holder into another at a given index. Undo takes it out of the new
 * holder and reinserts it into the original one at its old index.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.IExpressionHolder;

import org.eclipse.gef.commands.Command;

public class ExpressionTransferCommand extends Command {
    private Expression expressionToMove;

    private IExpressionHolder originalExpressionHolder;

    private IExpressionHolder newExpressionHolder;

    private int oldIndex;

    private int newIndex;

    public ExpressionTransferCommand(Expression expressionToMove, IExpressionHolder originalExpressionHolder,
            IExpressionHolder newExpressionHolder, int oldIndex, int newIndex) {
        super();
        this.expressionToMove = expressionToMove;
        this.originalExpressionHolder = originalExpressionHolder;
        this.newExpressionHolder = newExpressionHolder;
        this.oldIndex = oldIndex;
        // Unlike the derivation transfer, the index is stored as given with no offset applied, and
        // execute inserts at it directly.
        this.newIndex = newIndex;
    }

    @Override
    public void execute() {
        // Removal from the source comes first, so the expression is never in both holders at once.
        originalExpressionHolder.removeExpression(expressionToMove);
        newExpressionHolder.addExpression(expressionToMove, newIndex);
    }

    @Override
    public void undo() {
        newExpressionHolder.removeExpression(expressionToMove);
        originalExpressionHolder.addExpression(expressionToMove, oldIndex);
    }
}
