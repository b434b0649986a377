package atg.ui.expreditor;

/**
 * A class defining a tree traversal approach. Can be customized to modify the
 * propagation path by overriding the implementation methods.
 * <p>
 * This class is abstract. Subclasses MUST implement a visit method that applies
 * to terminal expressions.
 * 
 */

public abstract class DefaultExpressionVisitor implements ExpressionVisitor {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/DefaultExpressionVisitor.java#2 $$Change: 768647 $";

	/**
	 * Process a terminal expression. This method MUST be implemented in
	 * subclasses
	 * 
	 * @param pExpression
	 *            The terminal expression node
	 * @param pParam
	 *            A customizable parameter supplied by the traversal algorithm
	 * 
	 * @return True to continue with processing, false to abort
	 */

	public abstract boolean visit(TerminalExpression pExpression, Object pParam);

	/**
	 * Traverse a choice node
	 * 
	 * @param pExpression
	 *            The choice expression node
	 * @param pParam
	 *            A customizable parameter supplied by the traversal algorithm
	 */

	public boolean visit(ChoiceExpression pExpression, Object pParam) {
		// Only the current alternative is traversed. The other alternatives are never visited.
		Expression expr = pExpression.getCurrentChoice();

		if (expr != null) {
			// A choice with nothing selected counts as "continue".
			return expr.accept(this, pParam);
		} else
			return true;
	}

	/**
	 * Traverse a sequence node
	 * 
	 * @param pExpression
	 *            The sequence expression node
	 * @param pParam
	 *            A customizable parameter supplied by the traversal algorithm
	 */

	public boolean visit(SequenceExpression pExpression, Object pParam) {
		for (int i = 0; i < pExpression.getNumElements(); i++) {
			// Traversal stops at the first element that returns false. Later siblings are skipped,
			// and the false propagates to the caller.
			if (!pExpression.getElement(i).accept(this, pParam)) {
				return false;
			}
		}

		return true;
	}
}
