package atg.web.expreditor;

import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.LocalizedContext;

import java.beans.PropertyEditor;

/**
 * A TagSetExpression restricts its values to a tag set.
 * When the <code>TagSetExpression</code> is advised of a coercion to a type whose value is multi-valued
 * and the property editor for the component type of the stored value has a non-empty tag set,
 * e.g.,
 * <code>getLocalePropertyEditor().getTags()</code> returns a non-empty list of names,
 * that list is used as the allowed values.
 */
public class TagSetExpression 
extends DelimitedTokenExpression
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/TagSetExpression.java#2 $$Change: 768647 $";

  //---------------------------------------------------------------------------
  // variables

  /**
   * tag names to be selected
   */
  private String[] mTags;
  
  //---------------------------------------------------------------------------
  // constructors
  
  /**
   * Constructor.
   */
  public TagSetExpression () {
  }

  //---------------------------------------------------------------------------
  // methods

  /**
   * Makes sure that the current value is legal.
   * This method ensures that the coercion is to a multi-valued type
   * and that the PropertyEditor for its component type
   * returns a non-empty array of tags.
   * Under those circumstances, the tags are stored
   * and the expression is coerced to the given type;
   * otherwise it is coerced to no type and null is returned.
   */
  @Override
  public ExpressionType coerceType (ExpressionType pType) {
    //If the type hasn't changed, skip coercion
    if (getType ().equals (pType))
      return (pType);
    // An unchanged type has already returned above, keeping the earlier tags. Any check that fails
    // below falls through to coercion to NONE and a null result.
    if (pType instanceof ClassType) {
      ClassType ct = (ClassType)pType;
      if (ct.isMultiValued ()) {          
	ExpressionType componentType = ct.getComponentType ();
	//Property editors are associated with non-array types
	if (componentType instanceof ClassType) {
	  PropertyEditor editor = null;
          // A LocalizedContext supplies the editor under its mandatory locale, so the tag names
          // match that locale. Otherwise the type's own locale lookup is used.
          if (getContext () instanceof LocalizedContext) {
            editor = 
            ((LocalizedContext)getContext ())
              .getLocalizedPropertyEditor ((ClassType)componentType);
          }
          else
            editor = 
              ((ClassType)componentType).getLocalePropertyEditor ();
          if (editor != null) {
	    String[] tags = editor.getTags ();
	    if (tags != null &&
	        tags.length > 0) {
	      // The tags are copied so that later changes to the editor's array cannot alter the
	      // allowed values.
	      mTags = new String[tags.length];
	      System.arraycopy (tags, 0, mTags, 0, tags.length);
	      return (super.coerceType (pType));
	    }
	  }
        }
      }
    }
    // mTags is left as it was, so getTags still returns the tags from the last successful
    // coercion.
    super.coerceType (ExpressionType.NONE);
    return (null);
  }


  //---------------------------------------------------------------------------
  // property methods

  /*
   * Returns the tags found by the latest successful coercion, or null if there was none.
   */
  public String[] getTags () {
    return mTags;
  }
  
}
