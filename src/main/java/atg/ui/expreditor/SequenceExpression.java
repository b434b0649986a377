/*
 * Treats a node as an ordered run of elements. Its text joins the realized elements, its leading
 * terminals and prefix test look only at element 0, and visitors reach it through their sequence
 * visit.
 */
package atg.ui.expreditor;

/**
 * An expression node made of a fixed sequence of sub-expressions, one for
 * each construct of its SequenceRule.
 */

public class SequenceExpression extends NodeExpressionImpl {

	/**
	 * Get a text value for this node: the texts of the realized elements,
	 * separated by blanks.
	 * 
	 * @return The text value
	 */

	public String toString() {
		StringBuffer text = new StringBuffer();

		for (int i = 0; i < getNumElements(); i++) {
			// Unrealized elements are skipped, so optional parts that are not yet filled in leave
			// no extra blank; for example, elements a, (unrealized), c give "a c".
			if (!isRealized(i)) {
				continue;
			}

			// A blank goes before every appended element except the first, so the text never
			// starts with a blank.
			if (text.length() > 0) {
				text.append(' ');
			}

			text.append(getElement(i));
		}

		return text.toString();
	}

	/**
	 * Get the semantic type of this expression. A plain sequence has no type
	 * of its own and fits wherever an expression is expected.
	 * 
	 * @return The semantic type represented by the expression
	 */

	public ExpressionType getType() {
		return ExpressionType.ANY;
	}

	/**
	 * The leading terminals of a sequence are those of its first element.
	 * 
	 * @return The set of leading terminals.
	 */

	public TerminalSet getLeadingTerminals() {
		// An empty sequence gets a new empty set rather than null.
		if (getNumElements() > 0) {
			return getElement(0).getLeadingTerminals();
		}

		return new TerminalSet();
	}

	/**
	 * Check for a matching prefix
	 * 
	 * @param expr
	 *            An expression to match
	 * 
	 * @return True if expr is the first element of this sequence
	 */

	public boolean startsWith(Expression expr) {
		// Compares with equals, so an equal but distinct expression also counts as a prefix; an
		// empty sequence starts with nothing.
		return (getNumElements() > 0 && expr.equals(getElement(0)));
	}

	/**
	 * Implement visitor method. This calls the visit method for sequence
	 * expressions.
	 * 
	 * @param pVisitor
	 *            The visitor
	 * @param pParam
	 *            A supporting parameter
	 * 
	 * @return True if further processing of expression required.
	 */

	public boolean accept(ExpressionVisitor pVisitor, Object pParam) {
		// The overload chosen is the visitor's visit for SequenceExpression, whatever the runtime
		// subclass is.
		return pVisitor.visit(this, pParam);
	}
}
