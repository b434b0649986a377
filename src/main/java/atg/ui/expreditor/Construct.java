package atg.ui.expreditor;

/**
 * Template for a grammar construct. Provides factory methods for creation. A
 * construct defines one of the elements out of which an expression is built: a
 * choice, a terminal; a set of fixed operations, and so forth.
 * 
 * @see atg.ui.expreditor.ConstructImpl
 */

public interface Construct {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/Construct.java#2 $$Change: 768647 $";

	/**
	 * Get the name of the construct. For nodes that are connected to parents
	 * via arcs, this is the name of the arc.
	 * 
	 * @return The name of the construct
	 */

	public String getName();

	/**
	 * Get the default description of the construct.
	 * 
	 * @return The textual description of the construct
	 */

	public String getDescription();

	/**
	 * Get the localized string attribute for the construct. Resolves the
	 * resource attribute to a resource bundle object and retrieves the value
	 * for the key.
	 * 
	 * @param pResourceKeyAttribute
	 *            the name of the resource key attribute
	 * @param pDefaultValueAttribute
	 *            the name of the default value attribute (if no resource can be
	 *            found)
	 * 
	 * @return the localized string attribute for the construct. If the key does
	 *         not exist in the resource bundle - the default value is returned
	 */

	public String getLocalizedAttribute(String pResourceKeyAttribute,
			String pDefaultValueAttribute);

	/**
	 * Get an attribute by name.
	 * 
	 * @param pName
	 *            The attribute name
	 * 
	 * @return The corresponding attribute value, or null if no such attribute
	 *         exists
	 */

	public Object getAttribute(String pName);

	/**
	 * Check for presence of an attribute. Attributes are modeled as a map of
	 * objects indexed by strings. Since the mapped value is allowed to be null,
	 * we need a special method to decide whether an attribute exists.
	 * 
	 * @param pName
	 *            The name of the attribute
	 * 
	 * @return True if the attribute exists
	 */

	public boolean hasAttribute(String pName);

	/**
	 * Create an expression with the default instance of the expression.
	 * 
	 * @param pCtx
	 *            The context for the expression
	 * 
	 * @return The new expression
	 */

	public Expression createExpression(ExpressionContext pCtx);

	/**
	 * Create an expression with the instance class from the construct and using
	 * the specific defaults for the instance.
	 * 
	 * @param pCtx
	 *            The context for the expression
	 * @param pDefaults
	 *            The defaults for the new expression instance
	 * 
	 * @return The new expression instance
	 */

	public Expression createExpression(ExpressionContext pCtx, Object pDefaults);

	/**
	 * Create an editor for the expression.
	 * 
	 * @param pExpression
	 *            The expression to be edited
	 * 
	 * @param pEditorCtx
	 *            The shared editing context for the expression editors
	 * 
	 * @return The editor created
	 */

	public ExpressionEditor createEditor(Expression pExpression,
			ExpressionEditorContext pEditorCtx);
}
