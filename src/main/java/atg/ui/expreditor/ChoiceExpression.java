package atg.ui.expreditor;

import java.io.Serializable;

/**
 * An expression node that selects among several alternatives. The currently
 * chosen alternative determines the type of the expression.
 */

public class ChoiceExpression extends NodeExpressionImpl {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ChoiceExpression.java#2 $$Change: 768647 $";

	/**
	 * The coercion target, which starts as ANY. It is separate from getType, which follows the
	 * current choice. No choice is selected (-1) until elements, a construct or defaults are set.
	 */
	private ExpressionType mType = ExpressionType.ANY;

	/**
	 * Index of the chosen alternative
	 */
	private int mChoiceIndex = -1;

	/**
	 * Get a text value for this node. Lists the realized alternatives inside
	 * "choice()", marking the current choice with '*'.
	 * 
	 * @return The text value
	 */

	public String toString() {
		StringBuffer text = new StringBuffer();
		text.append("choice(");

		// An alternative that is not realized leaves an empty slot. For example, three
		// alternatives with only index 1 realized and chosen print as "choice( | *e | )", where e
		// is that element's text.
		for (int i = 0; i < getNumElements(); i++) {
			if (i > 0) {
				text.append(" | ");
			}

			if (i == mChoiceIndex) {
				text.append('*');
			}

			if (isRealized(i)) {
				text.append(getElement(i));
			}
		}

		text.append(')');
		return text.toString();
	}

	/**
	 * Get the current choice of the expression.
	 * 
	 * @return The currently chosen alternative expression
	 */

	public Expression getCurrentChoice() {
		// An index of -1 or one past the last element yields null instead of throwing.
		if (mChoiceIndex >= 0 && mChoiceIndex < getNumElements()) {
			return getElement(mChoiceIndex);
		} else
			return null;
	}

	/**
	 * Get the index of the current choice
	 * 
	 * @return The index of the current choice.
	 */

	public int getChoiceIndex() {
		return mChoiceIndex;
	}

	/**
	 * Set the choice for this expression. If a choice is selected, it is
	 * coerced to the target type. Listeners are notified of the change.
	 * 
	 * @param pIndex
	 *            Index of the new choice
	 */

	public void setChoiceIndex(int pIndex) {
		// Setting the current index again does nothing and fires no event.
		if (mChoiceIndex != pIndex) {
			mChoiceIndex = pIndex;

			// A negative index clears the choice without any coercion, but listeners are still
			// notified.
			if (pIndex >= 0) {
				if (pIndex < getNumElements()
						&& getElement(pIndex) instanceof PropertyExpression) {
					Expression child = getElement(pIndex);
					Expression prop = child.getElement(1);
				}

				getCurrentChoice().coerceType(mType);
			}

			// This fires after the index and coercion have changed, so listeners such as
			// ChoiceEditor read the new current choice.
			fireExpressionChanged(new ExpressionChangeEvent(this, this,
					ExpressionChangeEvent.CHOICE_CHANGED));
		}
	}

	/**
	 * Set the current choice by the name of the construct for the
	 * subexpression.
	 * 
	 * @param pName
	 *            The arc name for the desired choice expression
	 * 
	 * @return The chosen expression
	 */

	public Expression setChoice(String pName) {
		NodeConstruct construct = (NodeConstruct) getConstruct();

		// Alternatives are matched by construct name, and the first match wins. An unknown name
		// leaves the choice unchanged and returns null. pName must not be null.
		for (int i = 0; i < construct.getNumElements(); i++) {
			if (pName.equals(construct.getElement(i).getName())) {
				setChoiceIndex(i);
				return getCurrentChoice();
			}
		}

		return null;
	}

	/**
	 * Get the semantic type of this expression. Per definition, choice
	 * expressions do not have any type of their own. They take on the type of
	 * the chosen alternative expression.
	 * 
	 * @return The semantic type represented by the expression
	 */

	public ExpressionType getType() {
		// With no current choice the type is NONE, not ANY.
		Expression choice = getCurrentChoice();

		if (choice != null) {
			return choice.getType();
		} else
			return ExpressionType.NONE;
	}

	/**
	 * Get the coercion target type. GUI components constraining the selection
	 * of constructs can use this for guidance.
	 * 
	 * @return The target type for this expression
	 */

	public ExpressionType getCoercionTargetType() {
		return mType;
	}

	/**
	 * Set the coercion target type. Note this does not actually change any
	 * subexpressions.
	 * 
	 * @param pType
	 *            The target type
	 */

	protected void setCoercionTargetType(ExpressionType pType) {
		mType = pType;
	}

	/**
	 * Attempt to establish a new type of the expression to pType.
	 * 
	 * @param pType
	 *            The desired result type.
	 * 
	 * @return The new result type, or null if no coercion could be found.
	 */

	public ExpressionType coerceType(ExpressionType pType) {
		// An equal target returns at once without re-checking the alternatives. Otherwise mType is
		// updated first, so it stays at pType even when coercion fails.
		if (mType.equals(pType)) {
			return mType;
		} else {
			mType = pType;
		}

		// A NONE target fails without touching the current choice.
		if (mType == ExpressionType.NONE) {
			return null;
		}

		Expression choice = getCurrentChoice();

		// The current choice is kept if it accepts the type. Only otherwise is another alternative
		// tried.
		if (choice != null && choice.coerceType(mType) != null) {
			return mType;
		}

		// The first other alternative in index order that accepts the type becomes the choice,
		// which fires CHOICE_CHANGED.
		for (int i = 0; i < getNumElements(); i++) {
			if (i != mChoiceIndex && getElement(i).coerceType(pType) != null) {
				setChoiceIndex(i);
				return mType;
			}
		}

		// When no alternative fits, the choice is cleared and listeners are notified.
		setChoiceIndex(-1);
		return null;
	}

	/**
	 * Compute the leading terminals. In case of the choice node, this is the
	 * union over all alternatives that can be coerced to the target type.
	 * 
	 * @return The set of leading terminals.
	 */

	public TerminalSet getLeadingTerminals() {
		TerminalSet ts = new TerminalSet();

		for (int i = 0; i < getNumElements(); i++) {
			// Each alternative is probed with coerceType against the target type. Only those that
			// accept it contribute terminals.
			if (getElement(i).coerceType(mType) != null) {
				ts.add(getElement(i).getLeadingTerminals());
			}
		}

		return ts;
	}

	/**
	 * Check for a matching prefix
	 * 
	 * @param expr
	 *            An expression to match
	 * 
	 * @return True if the currently chosen branch matches
	 */

	public boolean startsWith(Expression expr) {
		// Only the current branch is compared. The other alternatives never match.
		return (expr.equals(getCurrentChoice()));
	}

	/**
	 * Initialize the expression from defaults.
	 * 
	 * @param pDefaults
	 *            Default data needed for initialization
	 */

	public void setDefaults(Object pDefaults) {
		// The index is assigned directly, with no event and no coercion. Only that alternative is
		// realized, using d.choiceDefault.
		if (pDefaults instanceof Default) {
			Default d = (Default) pDefaults;
			mChoiceIndex = d.index;
			ChoiceRule rule = (ChoiceRule) getConstruct();
			realizeElement(mChoiceIndex, d.choiceDefault);
		} else {
			super.setDefaults(pDefaults);
		}
	}

	/**
	 * Implement visitor method. This calls the visit method for choice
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
		return pVisitor.visit(this, pParam);
	}

	/**
	 * Set child elements.
	 * 
	 * @param pExpressions
	 *            New child expressions
	 */

	public void setElements(Expression[] pExpressions) {
		super.setElements(pExpressions);

		// Replacing the elements resets the choice to the first alternative, or to -1 when there
		// are none, without firing an event.
		if (pExpressions.length > 0) {
			mChoiceIndex = 0;
		} else {
			mChoiceIndex = -1;
		}
	}

	/**
	 * Set the construct for this expression.
	 * 
	 * @param pConstruct
	 *            The construct
	 */

	public void setConstruct(Construct pConstruct) {
		super.setConstruct(pConstruct);

		// The choice resets the same way when the construct changes. createExpression calls
		// setDefaults afterwards, which can override this index.
		if (getNumElements() > 0) {
			mChoiceIndex = 0;
		} else {
			mChoiceIndex = -1;
		}
	}

	/**
	 * Defaults class for choice nodes.
	 */

	public static class Default implements Serializable {
		/**
		 * The resource version string
		 */
		public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ChoiceExpression.java#2 $$Change: 768647 $";

		/**
		 * Index of the default choice
		 */
		public int index;

		/**
		 * Optional defaults data for the chosen expression
		 */
		public Object choiceDefault;

		/**
		 * Constructor.
		 * 
		 * @param pIndex
		 *            The index of the default choice
		 */

		public Default(int pIndex) {
			// No defaults are passed down to the chosen subexpression.
			index = pIndex;
			choiceDefault = null;
		}

		/**
		 * Constructor.
		 * 
		 * @param pIndex
		 *            The index of the default choice
		 * @param pChoiceDefault
		 *            Defaults for the chosen subexpression
		 */

		public Default(int pIndex, Object pChoiceDefault) {
			index = pIndex;
			choiceDefault = pChoiceDefault;
		}
	}
}
