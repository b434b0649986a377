/*
 * Searches an expression tree for the first construct with a given name and reports that
 * expression and its value. The static helpers create a fresh visitor for each call and hand the
 * name to accept as the visit parameter, so no state is shared between searches; the visitor's two
 * fields hold the result once the traversal ends.
 */
package atg.ui.pipelineditor.expression;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.TerminalExpression;

//--------------------------------------------------------------------------------
/**
 * Finds the value of a named construct (a pipeline property such as
 * "pipeline-chain-name" or "destination-processor") in an expression tree.
 * A literal gives its text; any other terminal its value; a named choice
 * the value of its current terminal choice.
 */
public class PipelinePropertyFinder extends DefaultExpressionVisitor
{
  public static String CLASS_VERSION = "$Id$";

  private Object mValue;
  private Expression mExpression;

  //--------------------------------------------------------------------------------
  /**
   * Returns the value of the first construct named pPropertyName in
   * pExpression, or null if there is none.
   */
  public static Object findValue(Expression pExpression, String pPropertyName)
  {
    PipelinePropertyFinder finder = find(pExpression, pPropertyName);
    return finder == null ? null : finder.mValue;
  }

  //--------------------------------------------------------------------------------
  /**
   * Returns the first expression whose construct is named pPropertyName,
   * or null if there is none.
   */
  public static Expression findExpression(Expression pExpression, String pPropertyName)
  {
    PipelinePropertyFinder finder = find(pExpression, pPropertyName);
    return finder == null ? null : finder.mExpression;
  }

  //--------------------------------------------------------------------------------
  static PipelinePropertyFinder find(Expression pExpression, String pPropertyName)
  {
    // A null tree or name gives no visitor, so both public helpers return null.
    if (pExpression == null || pPropertyName == null)
      return null;
    PipelinePropertyFinder finder = new PipelinePropertyFinder();
    pExpression.accept(finder, pPropertyName);
    // The visitor is returned even without a match; both its fields then remain null.
    return finder;
  }

  //--------------------------------------------------------------------------------
  public boolean visit(TerminalExpression pExpression, Object pParam)
  {
    // true continues the traversal; false stops it at the first match
    if (!pParam.equals(pExpression.getConstruct().getName()))
      return true;
    mExpression = pExpression;
    // A literal reports its text form rather than its raw value.
    if (pExpression instanceof LiteralExpression)
      mValue = ((LiteralExpression)pExpression).getValueAsText();
    else
      mValue = pExpression.getValue();
    return false;
  }

  //--------------------------------------------------------------------------------
  public boolean visit(ChoiceExpression pExpression, Object pParam)
  {
    if (pParam.equals(pExpression.getConstruct().getName()))
    {
      mExpression = pExpression;
      // A matching choice is recorded even when its current choice is not terminal; the value then
      // stays null.
      Expression choice = pExpression.getCurrentChoice();
      if (choice instanceof TerminalExpression)
        mValue = ((TerminalExpression)choice).getValue();
      return false;
    }
    // A choice with another name goes to the default visitor's handling, which decides whether its
    // choices are searched.
    return super.visit(pExpression, pParam);
  }
}
