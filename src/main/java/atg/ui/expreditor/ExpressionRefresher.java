/*
 * Walks an expression tree as an ExpressionVisitor and calls refresh on the nodes that are
 * RefreshableExpressions. The choice and sequence visits loop over their elements. Each realized
 * element is refreshed and then handed this visitor, so the walk continues below it. Every visit
 * returns true.
 */
package atg.ui.expreditor;

/**
 * Walk an expression tree refreshing
 * RefreshableExpressions.
 */

public class ExpressionRefresher implements ExpressionVisitor {

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionRefresher.java#2 $$Change: 768647 $";

  /**
   * visit a terminal
   */
  public boolean visit (TerminalExpression pExpression, Object pParam) {
    refresh (pExpression);
    return true;
  }

  /**
   * visit a choice
   */
  public boolean visit (ChoiceExpression pExpression, Object pParam) {
    for (int i = 0; i < pExpression.getNumElements(); ++i) {
      // Unrealized element slots are skipped entirely, so neither they nor anything beneath them
      // is refreshed.
      if (pExpression.isRealized(i)) {
        refresh (pExpression.getElement(i));
        pExpression.getElement(i).accept (this, pParam);
      }
    }
    return true;
  }

  /**
   * visit a sequence
   */
  public boolean visit (SequenceExpression pExpression, Object pParam) {
    for (int i = 0; i < pExpression.getNumElements(); ++i) {
      if (pExpression.isRealized(i)) {
        refresh (pExpression.getElement(i));
        pExpression.getElement(i).accept (this, pParam);
      }
    }
    return true;
  }

  private void refresh (Expression pExpression) {
    // Nodes that don't implement RefreshableExpression are left alone, and the type test also
    // makes a null argument do nothing.
    if (pExpression instanceof RefreshableExpression)
      ((RefreshableExpression)pExpression).refresh();
  }
}
