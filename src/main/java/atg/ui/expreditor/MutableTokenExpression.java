package atg.ui.expreditor;

/**
 * An expression for terminal expressions (leafs) whose value can be set programatically
 */
public class MutableTokenExpression extends TokenExpression
    implements MutableTerminalExpression {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/MutableTokenExpression.java#2 $$Change: 768647 $";

    /**
     * Values associated with this expression.
     */
    Object mValue;

    //--------------------------------------------
    public void initialize() {
        super.initialize();
        // The construct must be a TokenConstruct, or the cast throws. With no construct the value
        // starts as null.
        TokenConstruct tc = (TokenConstruct)getConstruct();
        if (tc != null) {
            mValue = tc.getValue();
        } else {
            mValue = null;
        }
    }

    /**
     * Returns the expression's value.
     */
    public Object getValue() { return mValue; }

    /**
     * Sets the expression's value.
     */
    public void setValue(Object pValue) {
        // Always fires a change event, even when the value is unchanged or null.
        mValue = pValue;
        fireExpressionChanged(
                new ExpressionChangeEvent(this, this, ExpressionChangeEvent.VALUE_CHANGED));
    }

    /**
     * Returns the text associated with the expression.
     *
     */
    public String getText() {
        // A null value falls back to the token's own text.
        if (mValue == null) {
            return super.getText();
        } else {
            return mValue.toString();
        }
    }
}
