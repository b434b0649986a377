package atg.ui.expreditor;

import java.util.List;

/**
 * Represents an arbitrary expression. An expression is built using a grammar of
 * sorts, which specifies valid productions taking arguments and breaking into
 * pieces. Expressions can optionally produce a value. They also support
 * arbitrary numbers of change listeners.
 */

public interface Expression extends ExpressionChangeListener {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/Expression.java#2 $$Change: 768647 $";

	/**
	 * Get the construct this expression represents. This used to retrieve the
	 * defaults of an expression.
	 * 
	 * @return An expression construct
	 */

	public Construct getConstruct();

	/**
	 * Get an identifier for the expression.
	 * 
	 * @return The identifier of the expression.
	 */

	public String getIdentifier();

	/**
	 * Get the text representation for this expression.
	 * 
	 * @return A string representing the expression in the current state.
	 */

	public String getText();

	/**
	 * Determine whether this expression starts with expr.
	 * 
	 * @param expr
	 *            The expression to compare against
	 * 
	 * @return True if expr matches the leading expression
	 */

	public boolean startsWith(Expression expr);

	/**
	 * Get the semantic type of this expression.
	 * 
	 * @return The semantic type represented by the expression
	 */

	public ExpressionType getType();

	/**
	 * Attempt to establish a new type of the expression to pType.
	 * 
	 * @param pType
	 *            The desired result type.
	 * 
	 * @return The new result type, or null if no coercion could be found.
	 */

	public ExpressionType coerceType(ExpressionType pType);

	/**
	 * Get the parent expression. Returns the parent of the expression node.
	 * 
	 * @return The parent expression, if any
	 */

	public Expression getParent();

	/**
	 * Establish a parent expression.
	 * 
	 * @param pParent
	 *            The parent expression
	 */

	public void setParent(Expression pParent);

	/**
	 * Get the number of elements in this expression.
	 * 
	 * @return The number of elements in this expression.
	 */

	public int getNumElements();

	/**
	 * Get specific element.
	 * 
	 * @param pIndex
	 *            Index of element
	 * 
	 * @return The i'th element of this expression
	 */

	public Expression getElement(int pIndex);

	/**
	 * Get a specific child element by name.
	 * 
	 * @param pName
	 *            The name of the desired expression. The name has to match the
	 *            name of a construct.
	 * 
	 * @return The corresponding child element
	 */

	public Expression getElement(String pName);

	/**
	 * Get all the elements of this expression.
	 * 
	 * @return All elements in the parse tree
	 */

	public List getElements();

	/**
	 * Get the expression context.
	 * 
	 * @return The expression context associated with this expression.
	 */

	public ExpressionContext getContext();

	/**
	 * Set the expression context.
	 * 
	 * @param pCtx
	 *            The expression context associated with this expression.
	 */

	public void setContext(ExpressionContext pCtx);

	/**
	 * Add a listener. The listener is notified whenever the state of the
	 * expression changes.
	 * 
	 * @param pListener
	 *            The listener to be notified.
	 */

	public void addExpressionChangeListener(ExpressionChangeListener pListener);

	/**
	 * Remove a change listener. The listener is no longer notified if the state
	 * of the expression changes.
	 * 
	 * @param pListener
	 *            The listener to be notified.
	 */

	public void removeExpressionChangeListener(
			ExpressionChangeListener pListener);

	/**
	 * Create a GUI for entering and editing the expression.
	 * 
	 * @param pEditorCtx
	 *            The editor context
	 * 
	 * @return The created editor
	 */

	public ExpressionEditor createEditor(ExpressionEditorContext pEditorCtx);

	/**
	 * Get the leading terminal symbol expressions. This is a set of Expressions
	 * that can occupy the leading position of the present expression.
	 * 
	 * @return A set of the leading terminal symbol expressions.
	 */

	public TerminalSet getLeadingTerminals();

	/**
	 * Accept a traversal by a processor implementing the visitor pattern.
	 * 
	 * @param pVisitor
	 *            The tree traversal object
	 * @param pParam
	 *            A customizable parameter supplied by the traversal algorithm
	 * 
	 * @return True if the traversal is to proceed; false if it is supposed to
	 *         stop.
	 */

	public boolean accept(ExpressionVisitor pVisitor, Object pParam);

	/**
	 * Create a deep copy of the expression.
	 * 
	 * @return A clone of the current expression
	 */

	public Expression cloneExpression();
}
