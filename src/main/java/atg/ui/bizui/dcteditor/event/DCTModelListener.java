package atg.ui.bizui.dcteditor.event;

import java.util.EventListener;

/**
 * This is the eventlistener that is notified of any changes to the rules model.
 * @see DCTModelEvent
 * @see RuleNodeEvent
 *
 * 
 */
public interface DCTModelListener extends EventListener
{
  /** Revision string for tracking versions **/
  String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTModelListener.java#2 $$Change: 768647 $";

  /**
   * Every callback takes the base event type, so a listener must cast to reach a subclass's
   * accessors such as getOldClause. DCTModelAdapter supplies no-op bodies for all of them.
   */
  void modelChanged(DCTModelEvent e);

  void ruleSetChanged(DCTModelEvent e);

  void ruleChanged(DCTModelEvent e);

  void clauseChanged(DCTModelEvent e);

  void sourceIdsChanged(DCTModelEvent e);

  void sourceFoldersChanged(DCTModelEvent e);

  void sourceGroupsChanged(DCTModelEvent e);

  void sourceRolesChanged(DCTModelEvent e);

  void conditionChanged(DCTModelEvent e);

  void referenceChanged(DCTModelEvent e);

  void propertyChanged(DCTModelEvent e);

}
