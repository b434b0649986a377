package atg.ui.expreditor;

import atg.core.util.ClassAlias;

/**
 * The base class for all sequences of elements.  If any of the
 * elements are non-terminals, this class expects those elements to
 * be of a specified type.  Otherwise, this class imposes no
 * requirements on its subclasses.
 */
public class TypedSequenceExpression extends SequenceExpression implements ExpressionConstants {
    /**
     * A constant identifying this source revision; expression behavior does not depend on it.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TypedSequenceExpression.java#2 $$Change: 768647 $";

    /**
     * Null until initialize() runs; getType() and coerceType() read it afterwards.
     */
    private ExpressionType mType;

    /**
     * Default constructor.  This constructor is used when this
     * Expression is dynamically constructed.
     */
    public TypedSequenceExpression() { }

    /**
     * Complete initialization of the elements within this
     * SequenceExpression.
     */
    public void initialize() {
        super.initialize();

        // Parse the return type
        try {
            // The return type comes from the construct's "typeClassName" attribute, decoded by
            // ClassAlias into a class.
            mType = new ClassType (ClassAlias.decodeClassName ((String) getConstruct().getAttribute ("typeClassName")));
        }
        catch (ClassNotFoundException exc) {
            // Should never happen in practice.
            exc.printStackTrace();
            // An undecodable name falls back to ANY, so mType is set after initialize().
            mType = ExpressionType.ANY;
        }

        // Impose the return type on the first element that is a
        // non-terminal or a mutable terminal.
        for (int i = 0; i < getNumElements(); i++) {
            Expression expr = getElement (i);
            // Immutable terminals are skipped because their values are fixed. Only the first
            // non-terminal or mutable terminal gets the type, so the break matters.
            if ( !(expr instanceof TerminalExpression) ||
                 (expr instanceof MutableTerminalExpression) ) {
                expr.coerceType (mType);
                break;
            }
        }
    }

    /**
     * Returns the type of this Expression, i.e. the type of value
     * that it returns when executed.
     */
    public ExpressionType getType() {
        return mType;
    }

    /**
     * Coerces this Expression to be of a suitable type to be
     * compatible with the specified ExpressionType.  Returns the
     * ExpressionType that was coerced, or null if this
     * Expression is incompatible with the specified type.
     */
    public ExpressionType coerceType (ExpressionType pType) {
        // This only checks compatibility: mType must be a pType. mType itself is never changed.
        if (mType.isA (pType))
            return mType;
        else
            return null;
    }
}
