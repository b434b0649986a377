package atg.ui.expreditor;

import atg.core.i18n.LayeredResourceBundle;
import atg.servlet.ServletUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * An implementation of the construct class. Supports a generic attribute set.
 * 
 * @see atg.ui.expreditor.Construct
 */

public abstract class ConstructImpl implements Construct,
		TerminalAssistantFactory, Serializable {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ConstructImpl.java#2 $$Change: 768647 $";

	// Basic information

	private String mName;

	private String mDescription;

	private String mDescriptionResource;

	/** The resource bundle set for this construct */
	public ResourceBundle mResourceBundle;

	// Factory data

	private Object mDefault;

	/**
	 * Classes are kept as names and resolved with Class.forName on every get. A name that cannot
	 * be loaded yields null.
	 */
	private String mExpressionClassName;

	private String mEditorClassName;

	private String mAssistantClassName;

	// Generic map of attributes

	private Map mAttributes;

	/**
	 * Default constructor.
	 */

	public ConstructImpl() {
	}

	/**
	 * Constructor that sets the description of the construct.
	 * 
	 * @param pDescription
	 *            The construct description
	 */

	public ConstructImpl(String pDescription) {
		mDescription = pDescription;
	}

	/**
	 * Constructor that sets the description and defaults of the construct.
	 * 
	 * @param pDescription
	 *            The construct description
	 * @param pDefault
	 *            The default value for the construct.
	 */

	public ConstructImpl(String pDescription, Object pDefault) {
		mDescription = pDescription;
		mDefault = pDefault;
	}

	/**
	 * Get the construct name. For nodes, this is the parent arc name.
	 * 
	 * @return The construct name
	 */

	public String getName() {
		return mName;
	}

	/**
	 * Set the name of the construct.
	 * 
	 * @param pName
	 *            The construct name
	 */

	public void setName(String pName) {
		mName = pName;
	}

	/**
	 * Set the expression class by name.
	 * 
	 * @param pExpressionClassName
	 *            Class name of a specialization of ExpressionImpl
	 */

	public void setExpressionClassName(String pExpressionClassName) {
		mExpressionClassName = pExpressionClassName;
	}

	/**
	 * Set the implementing class of an expression for this construct.
	 * 
	 * @param pExpressionClass
	 *            Specific class instance
	 */

	public void setExpressionClass(Class pExpressionClass) {
		mExpressionClassName = pExpressionClass.getName();
	}

	/**
	 * Get the expression class of this construct. The expression class is
	 * needed if we want to create an explicit instance of the class in a
	 * particular definition.
	 * 
	 * @return The expression implementation class
	 */

	public Class getExpressionClass() {
		try {
			return Class.forName(mExpressionClassName);
		} catch (ClassNotFoundException exc) {
		}

		return null;
	}

	/**
	 * Set the class name of an editor for expressions created from this
	 * construct.
	 * 
	 * @param pEditorClassName
	 *            The name of the class to use
	 */

	public void setEditorClassName(String pEditorClassName) {
		mEditorClassName = pEditorClassName;
	}

	/**
	 * Set the class of an editor for expressions created from this construct.
	 * 
	 * @param pEditorClass
	 *            The class to use
	 */

	public void setEditorClass(Class pEditorClass) {
		mEditorClassName = pEditorClass.getName();
	}

	/**
	 * Get the editor class for expressions created from this construct.
	 * 
	 * @return The class to use
	 */

	public Class getEditorClass() {
		try {
			return Class.forName(mEditorClassName);
		} catch (ClassNotFoundException exc) {
		}

		return null;
	}

	/**
	 * Set the name of the terminal assistant class. To obtain an instance of
	 * this class, call Class.forName.
	 * 
	 * @param pAssistantClassName
	 *            A fully qualified class name
	 */

	public void setAssistantClassName(String pAssistantClassName) {
		mAssistantClassName = pAssistantClassName;
	}

	/**
	 * Set the class of the terminal assistant for expressions created from
	 * this construct.
	 * 
	 * @param pAssistantClass
	 *            The class to use
	 */

	public void setAssistantClass(Class pAssistantClass) {
		mAssistantClassName = pAssistantClass.getName();
	}

	/**
	 * Get the terminal assistant class for expressions created from this
	 * construct.
	 * 
	 * @return The class to use
	 */

	public Class getAssistantClass() {
		try {
			return Class.forName(mAssistantClassName);
		} catch (ClassNotFoundException exc) {
		}

		return null;
	}

	/**
	 * Get the construct description. This calls getDescriptionResource and
	 * returns the resource string if defined. Otherwise, it returns the value
	 * of the mDescription field.
	 * 
	 * @return The construct description
	 */

	public String getDescription() {
		// Lookup order is the explicit bundle, then the default bundle, then mDescription. A
		// resource key found in neither bundle falls back to mDescription.
		if (getDescriptionResource() != null) {
			if (getResourceBundle() != null
					&& getResourceBundle().containsKey(
							getDescriptionResource())) {
				return getResourceBundle().getString(
						getDescriptionResource());
			}

			// The default bundle is fetched on every call, using the user locale at that moment.
			ResourceBundle defaultBundle = getDefaultResourceBundle();

			if (defaultBundle.containsKey(getDescriptionResource())) {
				return defaultBundle.getString(getDescriptionResource());
			}
		}

		return mDescription;
	}

	/**
	 * Set the descriptional code for the construct
	 * 
	 * @param pDescription
	 *            The construct description
	 */

	public void setDescription(String pDescription) {
		mDescription = pDescription;
	}

	/**
	 * Get the resource key for resolving the description of the construct.
	 * 
	 * @return The resource key for the description
	 */

	public String getDescriptionResource() {
		return mDescriptionResource;
	}

	/**
	 * Set the descriptional resource key for the construct
	 * 
	 * @param pDescriptionResource
	 */

	public void setDescriptionResource(String pDescriptionResource) {
		mDescriptionResource = pDescriptionResource;
	}

	public ResourceBundle getResourceBundle() {
		return mResourceBundle;
	}

	public void setResourceBundle(ResourceBundle pResourceBundle) {
		mResourceBundle = pResourceBundle;
	}

	/**
	 * 
	 * Get a property as a string and try to localize it if possible.
	 * <p>
	 * If the construct defines pResourceKeyName then we try to find a resource
	 * bundle that will help us complete the lookup.
	 * <ol>
	 * <li> First try to will try the resource bundle set programmatically in
	 * the construct
	 * <li> If the string was not found or if one was not specified then use the
	 * default resource bundle
	 * </ol>
	 * <p>
	 * If we are unable to localize the property then we return the default
	 * value.
	 * 
	 * @param pResourceKeyAttribute
	 *            - construct attribute for the resource key
	 * @param pDefaultValueAttribute
	 *            - construct attribute for the default value (if none, use
	 *            null)
	 * @return the localized string
	 */

	public String getLocalizedAttribute(String pResourceKeyAttribute,
			String pDefaultValueAttribute) {

		// A null key attribute, or a value that is not a String, skips the bundle lookup.
		if (pResourceKeyAttribute != null) {
			Object attrValue = getAttribute(pResourceKeyAttribute);
			if (attrValue != null && attrValue instanceof String) {
				String resourceKey = (String) attrValue;

				if (getResourceBundle() != null
						&& getResourceBundle().containsKey(resourceKey)) {
					return getResourceBundle().getString(resourceKey);
				}

				ResourceBundle defaultBundle = getDefaultResourceBundle();

				if (defaultBundle.containsKey(resourceKey)) {
					return defaultBundle.getString(resourceKey);
				}
			}
		}

		// Returns null when the default-value attribute is missing or not a String.
		Object defaultAttrValue = getAttribute(pDefaultValueAttribute);
		if (defaultAttrValue != null && defaultAttrValue instanceof String) {
			return (String) defaultAttrValue;
		}

		return null;
	}

	/**
	 * Get the default resource bundle for this construct.
	 * 
	 * @return The default resource bundle
	 */

	public ResourceBundle getDefaultResourceBundle() {
		return LayeredResourceBundle.getBundle(
				"atg.ui.expreditor.ExpressionResources",
				ServletUtil.getUserLocale());
	}

	/**
	 * Get all attributes.
	 * 
	 * @return The attribute map
	 */

	public Map getAttributes() {
		return mAttributes;
	}

	/**
	 * Get an attribute by name.
	 * 
	 * @param pName
	 *            The attribute name
	 * 
	 * @return The corresponding attribute value, or null if no such attribute
	 *         exists
	 */

	public Object getAttribute(String pName) {
		if (mAttributes != null) {
			return mAttributes.get(pName);
		} else
			return null;
	}

	/**
	 * Set an attribute.
	 * 
	 * @param pName
	 *            The attribute name
	 * @param pValue
	 *            The corresponding attribute value
	 */

	public void setAttribute(String pName, Object pValue) {
		if (mAttributes == null) {
			// The map is created on the first set. Until then getAttribute returns null and
			// hasAttribute returns false.
			mAttributes = new HashMap(11);
		}

		// Null values are stored. hasAttribute tells them apart from absent names.
		mAttributes.put(pName, pValue);
	}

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

	public boolean hasAttribute(String pName) {
		if (mAttributes != null) {
			return mAttributes.containsKey(pName);
		}

		return false;
	}

	/**
	 * Get a string representation of the object.
	 * 
	 * @return The object as a string
	 */

	public String toString() {
		return getClass().getName() + '(' + mDescription + ')';
	}

	/**
	 * Create an expression with the default instance of the expression. Note
	 * all instances generated here are disconnected from the other expression
	 * nodes; the expression node needs to be initialized explicitly if needed.
	 * 
	 * @param pCtx
	 *            The context for the expression
	 * 
	 * @return The new expression
	 */

	public Expression createExpression(ExpressionContext pCtx) {
		// Uses the construct's current defaults, which may be null.
		return createExpression(pCtx, getExpressionDefaults());
	}

	/**
	 * Create an expression with the instance class from the construct and using
	 * the specific defaults for the instance.
	 * 
	 * @param pCtx
	 *            The context for the expression
	 * @param pDefaults
	 *            The defaults for the new expression
	 * 
	 * @return The new expression
	 */

	public Expression createExpression(ExpressionContext pCtx, Object pDefaults) {
		try {
			ExpressionImpl expr = (ExpressionImpl) getExpressionClass()
					.newInstance();

			// Context and construct are set before the defaults. For a choice node, setConstruct
			// resets the index, and setDefaults must then override it.
			expr.setContext(pCtx);
			expr.setConstruct(this);
			expr.setDefaults(pDefaults);
			// initialize runs last so it can read construct attributes such as tokensIncluded.
			expr.initialize();
			return expr;
		} catch (InstantiationException exc) {
			exc.printStackTrace();
		} catch (IllegalAccessException exc) {
			exc.printStackTrace();
		}

		return null;
	}

	/**
	 * Create an expression editor for an expression.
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
			ExpressionEditorContext pEditorCtx) {
		try {
			ExpressionEditor editor = (ExpressionEditor) getEditorClass()
					.newInstance();

			// The context and expression are set before initialize, because
			// ChoiceEditor.initialize uses both to create its child editor. The parent is
			// therefore added to the context before its child.
			editor.setEditorContext(pEditorCtx);
			editor.setExpression(pExpression);
			pEditorCtx.addEditor(editor);
			editor.initialize();
			return editor;
		} catch (InstantiationException exc) {
			exc.printStackTrace();
		} catch (IllegalAccessException exc) {
			exc.printStackTrace();
		}

		return null;
	}

	/**
	 * This implementation instantiates the assistant class. In the event of
	 * errors, it prints out diagnostic messages and returns null.
	 * 
	 * @return The object implementing the assistant
	 */

	public TerminalAssistant createTerminalAssistant(TerminalExpression pExpression) {
		// Without an assistant class name this returns null without trying to load anything.
		if (mAssistantClassName != null) {
			try {
				Class assistantClass = getAssistantClass();
				if (assistantClass == null) {
					System.err.println("Unable to load terminal assistant class "
							+ mAssistantClassName);
					return null;
				}
				TerminalAssistant assistant = (TerminalAssistant) assistantClass
						.newInstance();

				assistant.setExpression(pExpression);
				assistant.initialize();
				return assistant;
			} catch (InstantiationException exc) {
				exc.printStackTrace();
			} catch (IllegalAccessException exc) {
				exc.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Get the default attributes for an expression created from this construct.
	 * 
	 * @return The expression defaults
	 */

	public Object getExpressionDefaults() {
		return mDefault;
	}

	/**
	 * Set the default attributes for an expression created from this construct.
	 * 
	 * @param pDefault
	 *            The expression defaults
	 */

	public void setExpressionDefaults(Object pDefault) {
		mDefault = pDefault;
	}
}
