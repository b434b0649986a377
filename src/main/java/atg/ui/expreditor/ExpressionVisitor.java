package atg.ui.expreditor;

/**
 * An abstraction describing operations performed on an Expression.
 *
 */
public interface ExpressionVisitor {
    /**
     * Each visit returns true to go on into the expression's components, or false to skip them.
     * pParam carries the caller's state, such as a map.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionVisitor.java#2 $$Change: 768647 $";

    /**
     * Boolean result on whether to visit component expressions
     */
    boolean visit(TerminalExpression pExpression, Object pParam);

    /**
     * Boolean result on whether to visit component expressions
     */
    boolean visit(ChoiceExpression pExpression, Object pParam);


    /**
     * Boolean result on whether to visit component expressions
     */
    boolean visit(SequenceExpression pExpression, Object pParam);
}
