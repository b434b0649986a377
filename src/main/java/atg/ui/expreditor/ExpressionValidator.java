package atg.ui.expreditor;

import java.util.Vector;

/**
 * Determines whether an expression hierarchy is
 * valid, with respect to validation logic implemented by each
 * expression, through use of the validate method.
 *
 */
public class ExpressionValidator extends DefaultExpressionVisitor {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionValidator.java#2 $$Change: 768647 $";

    /**
     * Returns the list of validation errors generated from
     * applying each validateable expression contained
     * in pExpression's hierarchy a call to validate, or null
     * if there were none.
     */
    public static ExpressionValidationException[]
    validationExceptions(Expression pExpression) {
        // A fresh validator is made per call, so errors from one hierarchy never carry into
        // another. The visitor parameter is unused here, hence null.
        ExpressionValidator validator = new ExpressionValidator();
        pExpression.accept(validator, null);
        return validator.getExceptions();
    }

    /**
     * Every failure is collected rather than stopping at the first. They are kept in visiting
     * order, with a node before its components.
     */
    Vector mExceptions = new Vector();

    /**
     * Returns the collected validation errors, or null if there are none.
     */
    public ExpressionValidationException[] getExceptions() {
        // An empty list yields null, not an empty array, so callers must check for null.
        if (mExceptions.size() > 0) {
            ExpressionValidationException[] e =
                new ExpressionValidationException[ mExceptions.size()];
            mExceptions.copyInto(e);
            return e;
        }
        return null;
    }

    /**
     * Terminals have no components, so returning true leads nowhere further.
     */
    public boolean visit(TerminalExpression pExpression, Object pParam) {
        validate(pExpression);
        return true;
    }

    public boolean visit(ChoiceExpression pExpression, Object pParam) {
        validate(pExpression);
        return super.visit(pExpression, pParam);
    }

    public boolean visit(SequenceExpression pExpression, Object pParam) {
        validate(pExpression);
        return super.visit(pExpression, pParam);
    }

    /**
     * Expressions that do not implement ValidateableExpression always count as valid.
     */
    private void validate(Expression pExpression) {
        if (pExpression instanceof ValidateableExpression) {
            try {
                ((ValidateableExpression)pExpression).validate();
            } catch(ExpressionValidationException exc) { mExceptions.addElement(exc); }
        }
    }
}
