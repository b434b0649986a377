/*
 * Holds the target of one expression editing session; which constructor was used decides whether
 * the root expression comes from a model or from a fixed expression.
 */
package atg.remote.expreditor.common.service;

import atg.ui.expreditor.Expression;
import atg.web.expreditor.ExpressionModel;

/**
 * One expression editing session of the rich client: the expression model
 * being edited, or the root expression when it is edited without a model.
 */
public class FlexExpreditorContext {

  /**
   * Each constructor sets exactly one of these two fields and leaves the other null.
   */
  private ExpressionModel mExpressionModel;
  private Expression mRootExpression;

  public FlexExpreditorContext(ExpressionModel pExpressionModel) {
    mExpressionModel = pExpressionModel;
  }

  public FlexExpreditorContext(Expression pRootExpression) {
    mRootExpression = pRootExpression;
  }

  public ExpressionModel getExpressionModel() { return mExpressionModel; }

  /** The root expression: the model's when there is a model. */
  public Expression getRootExpression() {
    // Asks the model on each call rather than keeping its root.
    return (mExpressionModel != null) ? mExpressionModel.getRootExpression() : mRootExpression;
  }
}
