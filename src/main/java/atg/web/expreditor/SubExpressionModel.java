package atg.web.expreditor;

import atg.ui.expreditor.Expression;

/**
 * <p>
 * An expression model which is relative to an expression
 * in a parent expression model.
 * </p>
 */
public class SubExpressionModel extends ExpressionModel {

  static public String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/SubExpressionModel.java#2 $$Change: 768647 $";

  //------------------------------------------------------------------------------------------------------------
  // variables
  
  /**
   * Parent expression model.
   */
  private ExpressionModel mParentModel;

  /**
   * Path to the sub expression contained in the parent expression model.
   */
  private String mSubExpression;
  
  //------------------------------------------------------------------------------------------------------------
  // methods


  /**
   * Sets the parent model of this sub-expression model.
   * @param pParentModel Parent model of this sub-expression model.
   */
  public void setParentModel (ExpressionModel pParentModel) {
    mParentModel = pParentModel;
  }


  /**
   * Returns the parent model of this sub-expression model.
   * @return Parent model of this sub-expression model.
   */
  public ExpressionModel getParentModel () {
    return (mParentModel);
  }

  
  /**
   * Sets the path to the sub-expression.
   * @param pSubExpression Path to the sub-expression.
   */  
  public void setSubExpression (String pSubExpression) {
    mSubExpression = pSubExpression;
  }

  
  /**
   * Returns the path to the sub-expression.
   * @return Path to the sub-expression.
   */
  public String getSubExpression () {
    return (mSubExpression);
  }
  

  /**
   * Returns the top-level expression of the parent model and
   * finds the relative expression below it by using
   * the sub-expression path.
   * @return The root expression of this model.
   */
  @Override
  public Expression getRootExpression () {
    // The parent model must be set before this call. The path is resolved again on every call, so
    // the result follows changes in the parent's tree; nothing is cached here.
    Expression expression = getParentModel ().getRootExpression ();
    if (expression != null) {
      return (expression.getElement (getSubExpression ()));
    }
    // The parent has no root expression yet, so there is nothing to resolve the path against.
    return (null);
  }


  /**
   * Resets any expression context which this model references.
   */
  @Override
  public void reset () {
    // This model holds no context of its own, so a reset is passed on to the parent model.
    getParentModel ().reset ();
  }
  
}
