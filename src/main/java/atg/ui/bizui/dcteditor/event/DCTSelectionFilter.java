package atg.ui.bizui.dcteditor.event;

import atg.targeting.rules.RuleSet;
import atg.ui.bizui.dcteditor.DCTSelectionModel;

/**
 * Decides whether a selection change in a <code>DCTSelectionModel</code> is allowed.
 * @see         DCTModel
 * 
 */
public interface DCTSelectionFilter
{
  /** Revision string for tracking versions */
  String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTSelectionFilter.java#2 $$Change: 768647 $";

  /**
   * A false result refuses the selection change described by the other arguments.
   */
  boolean allowChangeSelection(DCTSelectionModel pModel,
                               int pSelectionMode, String pContext,
                               RuleSet pRuleSet, Object pSelected);
}
