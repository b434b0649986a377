package atg.ui.expreditor;

/**
 * An interface to be implemented by an  {@link atg.ui.expreditor.TerminalExpression} whose leaf value
 * might be set at runtime.
 */
public interface MutableTerminalExpression extends TerminalExpression {
    /**
     * Both implementations here fire a change event on set, but only LiteralExpression skips
     * unchanged values.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/MutableTerminalExpression.java#2 $$Change: 768647 $";

    /**
     * Set the value of this leaf node.
     */
    public void setValue(Object pValue);
}
