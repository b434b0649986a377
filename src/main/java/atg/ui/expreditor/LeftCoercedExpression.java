package atg.ui.expreditor;

/**
 * Forces the right expressions in a sequence to be of the same type as the left
 * and updates the right expressions' type when the left expression changes.
 */
public class LeftCoercedExpression extends SequenceExpression {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/LeftCoercedExpression.java#2 $$Change: 768647 $";

    //-------------------------------------
    /**
     * Returns the type of the left expression in the sequence.
     */
    public ExpressionType getType() {
        // The sequence's type follows the left operand, so the right operands are coerced to
        // whatever type it has.
        return getElement(0).getType();
    }

    //-------------------------------------
    public void initialize() {
        updateRightOperands();
    }

    //-------------------------------------
    /**
     * Updates the type of all the right operands of this expression
     * to the type of this expression.
     */
    private void updateRightOperands() {
        // The loop starts at 1 because element 0 is the left operand that supplies the type.
        for (int i = 1; i < getNumElements(); i++) {
            getElement(i).coerceType(getType());
        }
    }

    //-------------------------------------
    public void expressionChanged(ExpressionChangeEvent evt) {
        // Only a change to the left operand re-coerces. Re-coercion runs before super, so later
        // listeners already see the updated types.
        if (evt.getExpression() == getElement(0)) {
            updateRightOperands();
        }
        super.expressionChanged(evt);
    }
}
