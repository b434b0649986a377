package atg.web.expreditor.scenario;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.TerminalExpression;
import atg.web.expreditor.targeting.JspTargetingExpressionContext;

/**
 * This choice expression updates the item repository in the JspTargetingExpressionContext once a choice
 * has been made.
 *
 *
 */

public class RepositoryChoiceExpression extends ChoiceExpression {

  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/classes/atg/web/expreditor/scenario/RepositoryChoiceExpression.java#2 $$Change: 768810 $";


  //-------------------------------------
  ///
  ///  Public Methods
  ///
  //-------------------------------------

  public void initialize() {
    // Runs after the base initialization so the repository follows the initial choice.
    super.initialize();
    updateItemRepository();
  }

  public void setChoiceIndex(int i) {
    // The context repository is overwritten on every change; with no choice it is set to null.
    super.setChoiceIndex(i);
    updateItemRepository();
  }


  //-------------------------------------
  ///
  ///  Private Methods
  ///
  //-------------------------------------

  private void updateItemRepository() {
    ((JspTargetingExpressionContext)getContext()).setItemRepository(getRepositoryName());
  } // END updateItemRepository


  /**
   * Looks at currently selected choice, a TerminalExpression, and returns its
   * value as the repository name. Returns <code>null</code> if there is no choice.
   */
  public String getRepositoryName () {
    // Every choice must be a TerminalExpression with a String value, or these casts throw
    // ClassCastException.
    TerminalExpression choice =
               (TerminalExpression)getCurrentChoice();

    if (choice != null) {
      return (String)choice.getValue();
    }

    return null;

  }  // END getRepositoryName

}
