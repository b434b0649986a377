package atg.web.expreditor.scenario;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.scenario.common.ScenarioConstants;
import atg.web.expreditor.targeting.JspTargetingExpressionContext;

/**
 * This choice expression resets the item type in the JspTargetingExpressionContext when
 * no choice or the content-filter choice is selected.
 *
 *
 */

public class ContentTypeFilterExpression extends ChoiceExpression implements ScenarioConstants {

  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/classes/atg/web/expreditor/scenario/ContentTypeFilterExpression.java#2 $$Change: 768810 $";


  //-------------------------------------
  ///
  ///  Public Methods
  ///
  //-------------------------------------

  public void initialize() {
    // Runs after the base initialization so the check sees the choice it set up.
    super.initialize();
    updateItemType();
  }

  public void setChoiceIndex(int i) {
    super.setChoiceIndex(i);
    updateItemType();
  }


  //-------------------------------------
  ///
  ///  Private Methods
  ///
  //-------------------------------------

  private void updateItemType() {
    // The item type is cleared only for no choice or the content-filter choice; any other choice
    // leaves the context's item type unchanged.
    if (getCurrentChoice() == null || "content-filter".equals(getCurrentChoice().getConstruct().getName()))
      ((JspTargetingExpressionContext)getContext()).setItemType(null);
  }

}
