/*
 * Reorders an expression within its own holder, moving it to a new index and moving it back to the
 * old index on undo.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.IExpressionHolder;

import org.eclipse.gef.commands.Command;

public class ExpressionMoveCommand extends Command {
    private int oldIndex;

    private int newIndex;

    private Expression childExpression;

    private IExpressionHolder parentExpressionHolder;

    public ExpressionMoveCommand(Expression child, IExpressionHolder parent, int oldIndex, int newIndex) {
        super();
        this.childExpression = child;
        this.parentExpressionHolder = parent;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    @Override
    public void execute() {
        int targetIndex = newIndex;
        // A target past the old position is lowered by one: old 1 and new 4 give 3, while old 4
        // and new 1 stay at 1.
        if (targetIndex > oldIndex) {
            targetIndex--;
        }
        parentExpressionHolder.switchExpression(childExpression, targetIndex);
    }

    @Override
    public void undo() {
        // Undo passes oldIndex as it is, with no adjustment.
        parentExpressionHolder.switchExpression(childExpression, oldIndex);
    }
}
