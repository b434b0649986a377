package atg.web.expreditor;

import atg.ui.expreditor.Expression;
import atg.ui.expreditor.TerminalExpression;

/**
 * Identifies an attribute (<code>targetTerminalName</code>)
 * which defines a TerminalExpression by name.
 * When the button executes buttonClicked(),
 * that TerminalExpression is toggled.
 */
public class ToggleTerminalButtonExpression
  extends ButtonExpression
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/ToggleTerminalButtonExpression.java#2 $$Change: 768647 $";

  /**
   * default constructor
   */
  public ToggleTerminalButtonExpression () 
  {
  }

  /**
   * Handles the button click by toggling the TerminalExpression
   * named by <code>targetTerminalName</code>, searched from the root of the expression tree.
   */
  @Override
  public void buttonClicked ()
  {
    // Without this attribute the click does nothing.
    Object terminalName =
      getConstruct().getAttribute("targetTerminalName");
    if (terminalName != null) {
      // The search starts from the root so that the target can be anywhere in the tree, not only
      // below this button.
      Expression rootExpression = this;
      Expression parentExpression;
      while ((parentExpression = rootExpression.getParent()) != null) {
        rootExpression = parentExpression;
      }
      Expression targetExpression =
        ExpressionFinder.findExpression(rootExpression, 0, terminalName.toString());
      // A missing target, or one that is not a TerminalExpression, is ignored without error.
      if (targetExpression instanceof TerminalExpression) {
        Utils.toggleTerminalExpression ((TerminalExpression)targetExpression);
      }
    }
  }
}
