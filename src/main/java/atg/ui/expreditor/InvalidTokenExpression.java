package atg.ui.expreditor;

/**
 * INTERNAL
 */
public class InvalidTokenExpression
    extends TokenExpression
    implements ValidateableExpression {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/InvalidTokenExpression.java#2 $$Change: 768647 $";

    /**
     * INTERNAL
     * Always returns ExpressionType.NONE.
     */
    public ExpressionType getType() {
        return ExpressionType.NONE;
    }

    /**
     * Always throws an exception whose message is set to the construct's description.
     */
    public void validate() throws ExpressionValidationException {
        // Validation always fails, so ExpressionValidator reports every invalid token in a
        // hierarchy, using the construct's description as the message.
        throw new ExpressionValidationException(getConstruct().getDescription());
    }
}
