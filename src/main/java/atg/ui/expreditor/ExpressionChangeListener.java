package atg.ui.expreditor;

/**
 * Receives information about changes in an expression.
 */

public interface ExpressionChangeListener {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionChangeListener.java#2 $$Change: 768647 $";

	/**
	 * Handle expression change event. The expression change event object
	 * specifies the type of change that occurred.
	 * 
	 * @param pEvent
	 *            An object describing the change.
	 */

	public void expressionChanged(ExpressionChangeEvent pEvent);
}
