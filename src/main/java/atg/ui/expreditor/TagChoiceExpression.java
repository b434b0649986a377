package atg.ui.expreditor;

import java.beans.PropertyEditor;

/**
 * A choice expression where the choices have tags.
 */
public class TagChoiceExpression extends ChoiceExpression
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TagChoiceExpression.java#2 $$Change: 768647 $";

  private ExpressionType mType = null;

  public TagChoiceExpression()
  {
    mType = ExpressionType.NONE;
  }

  /**
   * Coerce this expression to type. If the type has choices, the tree will be
   * rebuilt with the new choices.
   *
   * @param pType the expression type
   *
   * @return the composite type of this expression and pType, or null if the types
   * are incompatible
   */
  public ExpressionType coerceType(ExpressionType pType)
  {
    // An unchanged type returns at once and leaves the current choices as they are.
    if (mType.equals(pType))
      return mType;

    PropertyEditor editor = null;
    if (pType instanceof ClassType) {
      ClassType type = (ClassType) pType;

      if (getContext() instanceof LocalizedContext)
	editor = ((LocalizedContext) getContext()).getLocalizedPropertyEditor(type);
      else
	editor = type.getLocalePropertyEditor();
    }
    
    // Only a property editor with a non-empty tag list yields choices. Any other type, including
    // one that is not a ClassType, returns null and leaves mType unchanged.
    if (editor != null) {
      String[] tags = editor.getTags();
      
      if (tags != null && tags.length > 0) {
	mType = pType;
	Expression tokens[] = new Expression[tags.length];
	for (int i = 0; i < tags.length; i++) {
	  // Each choice is a token whose value is the editor's parse of the tag and whose description
	  // is the tag text.
	  editor.setAsText(tags[i]);
	  TokenConstruct tc = new TokenConstruct(editor.getValue());
	  tc.setDescription(tags[i]);
	  tokens[i] = tc.createExpression(getContext());
	}
	setElements(tokens);
	fireExpressionChanged(new ExpressionChangeEvent(this, this, ExpressionChangeEvent.CHOICE_CHANGED));
	
	return mType;
      }
    }
    
    return null;
  }
}
