package atg.ui.expreditor;

/**
 * An Expression which can be tested against validation criteria.
 */
public interface ValidateableExpression extends Expression {
    /**
     * A constant identifying this source revision; the validation contract does not depend on it.
     */
    public static final String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ValidateableExpression.java#2 $$Change: 768647 $";

    /**
     * Test the satisfaction of the validation criteria of this
     * Expression and throw an ExpressionValidationException if it doesn't satisfy validation criteria.
     */
    void validate () throws ExpressionValidationException;
}
