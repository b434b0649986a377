/*
 * Wraps one child Expression at index 0 as a named placeholder and passes type, coercion and
 * construct queries through to that child. Each query goes through getElement, which realizes the
 * child first if it is still null.
 */
package atg.ui.expreditor;

/**
 * A SequenceExpression that supports the Placeholder interface.
 */

public class PlaceholderSequenceExpression extends SequenceExpression
                                implements Placeholder
{

    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/PlaceholderSequenceExpression.java#2 $$Change: 768647 $";

    //-------------------------------------
    //   Member Variables
    //-------------------------------------

    String mPlaceholderName;

    //-------------------------------------
    //   Methods
    //-------------------------------------

    public String getPlaceholderName() {
	return mPlaceholderName;
    }

    public void setPlaceholderName(String pName) {
	// No check is made here, and PlaceholderEditor.commit passes null to clear the name, which
	// PlaceholderFinder then treats as not a definition.
	mPlaceholderName = pName;
    }

    public ExpressionType getType()
    {
        return getElement (0).getType();
    }

    public ExpressionType coerceType(ExpressionType pType)
    {
        return getElement (0).coerceType(pType);
    }

    public Construct getPlaceholderConstruct() {
	return getElement(0).getConstruct();
    }

    public Expression getPlaceholderValue() {
	return getElement(0);
    }

    public void setPlaceholderValue(Expression pExpression) {
        // Realize the current element before it is replaced
        getElement(0);
        // A clone is stored, so later edits to the caller's expression do not reach this
        // placeholder; the clone takes this node's context before setElement sets its parent and
        // identifier.
        Expression valueExpr = pExpression.cloneExpression();
        valueExpr.setContext(getContext());
	setElement(0, valueExpr);
    }
}
