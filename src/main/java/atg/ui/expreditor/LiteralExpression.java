package atg.ui.expreditor;

import atg.beans.LocalePropertyEditors;
import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.RepositoryItem;
import atg.ui.expreditor.targeting.TargetingExpressionContext;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryItemState;
import atg.web.expreditor.JspExpressionContextImpl;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.text.MessageFormat;

/**
 * A terminal expression holding a literal value.
 */
public class LiteralExpression
    extends TerminalExpressionImpl
    implements MutableTerminalExpression,
        ValidateableExpression {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/LiteralExpression.java#2 $$Change: 768647 $";

    /**
     * A value associated with a literal expression, with a default value of <code>null</code>.
     */
    protected Object mValue;

    /**
     * A supported expression type of this literal expression, with a default value of ExpressionType.ANY.
     */
    private ExpressionType mType = ExpressionType.ANY;

    /**
     * Property editor specific to the type of this literal expression, with a default value of <code>null</code>.
     */
    private PropertyEditor mEditor;


    //--------------------------------------------
    public LiteralExpression() {
    }

    //--------------------------------------------
    /**
     * Returns this expression value as text.
     */
    public String getValueAsText() {
        // Reads through getValue, so a trimWhitespace construct shows the trimmed string.
        Object value = getValue();
        if (value != null) {
            if (mEditor != null) {
                try {
                    // The shared property editor is loaded with this value. A value of the wrong
                    // class for the editor falls through to repository lookup and toString.
                    mEditor.setValue(value);
                    return mEditor.getAsText();
                } catch (ClassCastException exc) {
                    // do nothing
                }
            }

            String itemNameFromRepository = getValueFromRepositoryUsingId(value);

            if(itemNameFromRepository != null) {
              return itemNameFromRepository;
            }
            return value.toString();
        } else {
            // A null value gives null text rather than an empty string.
            return null;
        }
    }

    /**
     * Sets this expression value as text.
     * @throws IllegalArgumentException if the value cannot be converted to
     *         the expression's type and the context is not an ApplicationLogging.
     *         (Thrown by the appropriate property editor.)
     */
    public void setValueAsText(String pText) {
        // With no property editor, the raw text is stored as a String. With one, a parse failure
        // is swallowed under an ApplicationLogging context, leaving the value unchanged.
        if (mEditor != null) {
            try {
                mEditor.setAsText(pText);
                setValue(mEditor.getValue());
            } catch (IllegalArgumentException iae) {
                // If the context implements ApplicationLogging,
                // do not raise this exception; otherwise, raise this exception
                if (!(getContext() instanceof ApplicationLogging)) {
                    throw (iae);
                }
            }
        } else setValue(pText);
    }


    /**
     * Sets the value to the given default and, if there is no
     * editor yet, coerces the type to the default's class.
     */
    public void setDefaults(Object pDefaults) {
        // Assigns the field directly, so no change event fires and setValue's equality check is
        // bypassed.
        mValue = pDefaults;
        if (mValue != null && mEditor == null) {
            // Coercion happens only when no editor exists yet, so an editor already set keeps its
            // type.
            coerceType(new ClassType(mValue.getClass()));
        }
    }

    //--------------------------------------------
    public ExpressionType getType() {
        // A non-null value's class wins over mType. For example, an Integer value reports
        // ClassType(Integer) even when mType is ANY.
        if (mValue == null) return mType;
        else return new ClassType(mValue.getClass());
    }


    /**
     * Retrieves a value of a specified literal expression.
     * @return the literal's value.
     */
    public Object getValue() {
        // trimWhitespace is read on every call, and the stored string keeps its whitespace. A
        // missing attribute parses as false.
        if (mValue instanceof String ) {
            boolean trimWhitespace = Boolean.parseBoolean( (String) getConstruct().getAttribute("trimWhitespace"));
            if (trimWhitespace) {
                return ((String)mValue).trim();
            }
        }
        return mValue;
    }

    public void setValue(Object pValue) {
        // Compares against the possibly trimmed value. With trimWhitespace, a stored " a " reads
        // as "a", so setting "a" counts as no change and " a " stays stored.
        Object value = getValue();
        // Don't do anything if the value hasn't changed
        if ((value != null || pValue != null) &&
            (value == null || !value.equals(pValue))) {
            // The event fires only on a real change; null to null and equal values are ignored.
            mValue = pValue;
            fireExpressionChanged(new ExpressionChangeEvent(this, this, ExpressionChangeEvent.VALUE_CHANGED));
        }
    }

    public ExpressionType coerceType(ExpressionType pType) {
        if (pType instanceof ClassType) {
            ClassType classType = (ClassType)pType;
            Class typeClass = classType.getTypeClass();

            // If the construct here has supportsArray it must support FreeForm
            // input, not knowing if the incoming param might be an Array
            // For supportsArray, we always have to treat as a String
            String supportsArray = (String)getConstruct().getAttribute("supportsArray");
            // Any supportsArray value, even "false", selects the String editor for a multi-valued
            // type. The attribute must be a String, or the cast above throws.
            if(classType.isMultiValued() && null != supportsArray){
              mEditor = PropertyEditorManager.findEditor(String.class);
            }else{
              mEditor = classType.getLocalePropertyEditor();

              // If the type is of a RepositoryItem then we need to force this literal expression
              // to treat its value as a String instead of a dropdown
              if(pType instanceof PropertyType && ((PropertyType)pType).getPropertyDescriptor().getPropertyType() != null &&
            		  ((PropertyType)pType).getPropertyDescriptor().getPropertyType().isAssignableFrom(RepositoryItem.class)){

            	  // A property typed as RepositoryItem, or a supertype of it, is edited as plain
            	  // text.
            	  mEditor = PropertyEditorManager.findEditor(String.class);
              }

            }


            // Force NumberPropertyEditors to only be usable if input is strictly of that format
            // otherwise flag an error with the user
            if (mEditor != null) {
              // An editor with tags is refused: mType stays unchanged, mEditor keeps the tagged
              // editor, and null is returned.
              String[] tags = mEditor.getTags();
              if (tags == null || tags.length == 0)  {
                mType = pType;
                // Strict parsing makes setAsText reject text that is not wholly a number in the
                // expected format.
                if (mEditor instanceof LocalePropertyEditors.LocaleNumberPropertyEditor) {
                    ((LocalePropertyEditors.LocaleNumberPropertyEditor)mEditor).setStrictParsing(true);
                }

                Object value = getValue();
                // A missing or wrong-class value is replaced by the type's default, which fires a
                // change. For example, coercing to Integer while holding "x" stores 0.
                // Multi-valued types keep their value.
                if (value == null || !typeClass.isInstance(value)) {
                    if (!classType.isMultiValued()) {
                      setValue(defaultForType(typeClass));
                    }
                }
                return mType;
              }
            }
        } else if (pType.isA(mType)) {
            return mType;
        }
        // null signals that coercion failed.
        return null;
    }

    /**
     * Unlisted classes return null, and coerceType then stores null as the value.
     */
    public static Object defaultForType(Class pClass) {
        if (pClass == String.class) return "";
        if (pClass == Byte.class) return new Byte((byte)0);
        if (pClass == Short.class) return new Short((short)0);
        if (pClass == Integer.class) return new Integer(0);
        if (pClass == Long.class) return new Long(0);
        if (pClass == Float.class) return new Float(0f);
        if (pClass == Double.class) return new Double(0d);
        // Character and Boolean defaults are 'a' and TRUE, not zero-like values.
        if (pClass == Character.class) return new Character('a');
        if (pClass == Boolean.class) return Boolean.TRUE;
        return null;
    }

    /**
     * Returns a description of the expression.
     * Subclasses should generate a default description based on
     * the expression's construct and context.
     */
    public String getDescription() {
        // An explicit description wins. Otherwise the property's display name is used, then a
        // generic prompt built from the type.
        String desc = super.getDescription();
        if (desc != null) return desc;
        String typeDisplayName = "";
        // Use it if mType is a PropertyType
        if (mType instanceof PropertyType) {
            // JSP contexts resolve the display name themselves.
            if(getContext() instanceof JspExpressionContextImpl){
              typeDisplayName = ((JspExpressionContextImpl)getContext()).getDisplayName( ((PropertyType)mType).getPropertyDescriptor() );
            }else {
              typeDisplayName = ((PropertyType)mType).getPropertyDescriptor().
                  getDisplayName();
            }

            if (!StringUtils.isEmpty(typeDisplayName)) return typeDisplayName;
        }
        return MessageFormat.format(ExpressionUtils.getExpressionResourceBundle().getString("literalExpressionPrompt"), mType.getDescription());
    }

    /**
     * Throws a ExpressionValidationException if no literal value has been defined.
     * A literal represents a required expression if the associated construct contains
     * an attribute with a key value of "required". Upon calling validate, if the
     * required attribute is set and the value is "" or null, an
     * exception is generated; otherwise, no exception is generated.
     *
     * @exception ExpressionValidationException thrown if a value has not been defined
     *                                        AND a construct requires that the value is defined.
     */
    public void validate() throws ExpressionValidationException {
        // If a required construct, throw an exception if no value defined
        // Required exceptions are denoted by null or "" values;

        if (getConstruct().getAttribute("required") != null) {
            Object value = getValue();
            // The attribute's presence alone makes the value required, whatever its content. A
            // whitespace-only string passes unless trimWhitespace is set.
            if (value == null || value.equals("")) {
                throw new ExpressionValidationException(ExpressionUtils.getExpressionResourceBundle().getString("missingRequiredValue"));
            }
        }
    }


    ////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////

    /*
     * If the parent is a ChoiceExpression coerced to a repository item property, attempts to
     * return the name of the item whose ID is the given value, looked up through the project's
     * repository client.
     *
     * If the method can't find the repositoryItem with the id listed in 'value' then the value is unchanged.
     */
    private String getValueFromRepositoryUsingId(Object value) {
      // If the Parent is null - then the resulting coercionTargetType is null and hence it's OK to do nothing
      if(getParent() == null) {
        // Without a parent no lookup is possible, so the plain text is returned.
        return value.toString();
      }

    	// Attempt to retrieve the coerceTargetType from this node's parent
      if(ChoiceExpression.class.isAssignableFrom(getParent().getClass()) && ((ChoiceExpression)getParent()).getCoercionTargetType() instanceof PropertyType){

    	  ChoiceExpression expr = (ChoiceExpression)getParent();
    	  PropertyType type = (PropertyType)expr.getCoercionTargetType();

    	  // By default we always want to return the same value back in the event that we couldn't find anything in repository.
        String returnValue = value.toString();

        // Attempt to Load the repositoryItem instance bases on the item's value(id)
        if(RepositoryItem.class.isAssignableFrom(type.getTypeClass())) {

          // The choice's context must be a TargetingExpressionContext, or this throws
          // ClassCastException.
          TargetingExpressionContext ctx = (TargetingExpressionContext)expr.getContext();

         // Attempt to get the repositoryName and itemDescriptor name to lookup
          String repositoryName = (String)type.getPropertyDescriptor().getValue("foreignRepositoryName");
          String itemType = (String)type.getPropertyDescriptor().getValue("repositoryItemType");
          RepositoryClient client = (RepositoryClient)ctx.getProjectModel().getTool("repositoryClient");

          // If the client, repository name or item type is missing, the value's own text is
          // returned.
          if(client != null && repositoryName != null && itemType != null) {
            // The value is used as the item ID; an unknown ID leaves the text unchanged.
            RepositoryItemState item = client.getRepositoryItemNoCopy(repositoryName, value.toString(), itemType);
            if(item != null) {

              returnValue = item.getName();
            }
          }
        }
        return returnValue;
    	}
      return value.toString();

	}


}
