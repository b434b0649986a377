package atg.ui.expreditor;

/**
 * A subclass of sequence expression that implements a coerceType method and a
 * getType method. In this implementation, the first nonliteral element in the
 * sequence dictates the type.
 * 
 */

public class CoercableSequenceExpression extends SequenceExpression implements
		ExpressionConstants {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/CoercableSequenceExpression.java#2 $$Change: 768647 $";

	/**
	 * A flag used to determine whether literals also represent tokens that need
	 * to be present.
	 */

	private boolean mTokensIncluded;

	/**
	 * Initialize this sequence object. Gets the tokensIncluded attribute from
	 * the construct.
	 */

	public void initialize() {
		super.initialize();
		// Only the exact String "true" enables this. A missing attribute or a Boolean value leaves
		// it false.
		mTokensIncluded = "true".equals(getConstruct().getAttribute(
				"tokensIncluded"));
	}

	/**
	 * Retrieve the type of a sequence expression. The type of this sequence is
	 * the type of the leading branch. If tokensIncluded, the leading branch is
	 * the leading expression element. Otherwise, it is the leading nonliteral
	 * element.
	 * 
	 * @return The type of the sequence expression
	 */

	public ExpressionType getType() {
		for (int i = 0; i < getNumElements(); i++) {
			Expression expr = getElement(i);

			// Plain terminals (tokens) are skipped unless tokens are included. Mutable terminals
			// always count.
			if (mTokensIncluded || !(expr instanceof TerminalExpression)
					|| expr instanceof MutableTerminalExpression) {
				return expr.getType();
			}
		}

		// A sequence with no considered element has type ANY.
		return ExpressionType.ANY;
	}

	/**
	 * Coerce the type of the returned value of an expression. In order for the
	 * coercion to work all considered elements must be coercable to the
	 * desired type.
	 * 
	 * @param pType
	 *            The desired target type
	 * 
	 * @return The new type after coercion, or null if no coercion possible.
	 */

	public ExpressionType coerceType(ExpressionType pType) {
		ExpressionType type = null;

		for (int i = 0; i < getNumElements(); i++) {
			Expression expr = getElement(i);

			if (mTokensIncluded || !(expr instanceof TerminalExpression)
					|| expr instanceof MutableTerminalExpression) {
				// Every considered element must accept the type. The result is the type from the
				// last considered element.
				type = expr.coerceType(pType);

				if (type == null)
					return null;
			}
		}

		// With no considered elements this returns null, which reports failure.
		return type;
	}
}
