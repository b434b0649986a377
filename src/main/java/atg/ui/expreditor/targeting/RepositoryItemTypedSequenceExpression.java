package atg.ui.expreditor.targeting;

import atg.ui.expreditor.Construct;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.MutableTerminalExpression;
import atg.ui.expreditor.RepositoryItemType;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TerminalExpression;

/**
 * An expression which represents a RepositoryItem (or an instance of a specific descriptor). If 
 * a context structure consisting solely of RepositoryItem models is used, validation of any 
 * contained property names will occur. At this point, no validation of property data types 
 * occurs.
 *
 *
 **/

public class RepositoryItemTypedSequenceExpression 
  extends SequenceExpression implements TargetingExpressionConstants
{
  public static String CLASS_VERSION = 
   "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/targeting/RepositoryItemTypedSequenceExpression.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Fields
  //-------------------------------------

  private ExpressionType mType;

  //-------------------------------------
  // Method: initialize
  //-------------------------------------

  public void initialize()
  {
    super.initialize();
    Construct construct = getConstruct();
    // The construct must already be set; both attributes are cast to String to build the item type
    // that this sequence reports and pushes down.
    mType = 
      new RepositoryItemType((String)construct.getAttribute(REPOSITORY_NAME_ATTR),
                             (String)construct.getAttribute(REPOSITORY_ITEM_TYPE_ATTR));
    
    // Inform leftmost variable type of this sequence, so that data type validation can occur.
    for (int i = 0; i < getNumElements(); i++) {
      Expression expr = getElement(i);
      // Only the first element that is not a fixed terminal is coerced: a non-terminal, or a
      // terminal the user can edit. Later elements keep their own types, and nothing is coerced if
      // no element qualifies.
      if ((!(expr instanceof TerminalExpression)) || (expr instanceof MutableTerminalExpression)) {
        expr.coerceType(mType);
        break;
      }
    }
  }
    
  //-------------------------------------
  // Method: getType
  //-------------------------------------

  /**
   * Return the type of this expression.
   */

  public ExpressionType getType()
  {
    return mType;
  }

  //-------------------------------------
  // Method: coerceType
  //-------------------------------------

  public ExpressionType coerceType(ExpressionType pType)
  {
    // This expression's type never changes; coercion succeeds only when mType already is a pType,
    // and null signals that it cannot.
    if (mType.isA(pType))
      return mType;
    else
      return null;
  }
  
}
