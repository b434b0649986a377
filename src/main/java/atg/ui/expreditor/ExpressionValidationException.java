package atg.ui.expreditor;

/**
 * Signals that an error has been detected during Expression validation.
 *
 */
public class ExpressionValidationException extends Exception {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionValidationException.java#2 $$Change: 768647 $";

    /**
     * Creates a <code>ExpressionValidationException</code> with no message.
     */
    public ExpressionValidationException() {
    }

    /**
     * Creates a <code>ExpressionValidationException</code> with the specified
     * message.
     *
     * @param pMessage error message describing the cause of the exception.
     */
    public ExpressionValidationException(String pMessage) {
        // The message becomes getMessage(); InvalidTokenExpression passes its construct's
        // description, and LiteralExpression passes a localized missing-value text.
        super(pMessage);
    }
}
