/*
 * Implements every DCTModelListener callback as an empty method, so a listener can extend this
 * class and override only the notifications it cares about while the rest do nothing.
 */
package atg.ui.bizui.dcteditor.event;

/**
 * Adapter class for being notified of model events.
 * @see DCTModelListener
 *
 * 
 */
public class DCTModelAdapter implements DCTModelListener
{
  /** Revision string for tracking versions **/
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTModelAdapter.java#2 $$Change: 768647 $";

  public DCTModelAdapter()
  {
  }

  /**
   * Each callback receives the base DCTModelEvent, so an override that needs a subclass's fields,
   * such as DCTRuleEvent's old and new rule, must check and cast e itself.
   */
  public void modelChanged(DCTModelEvent e) {
  }

  public void ruleSetChanged(DCTModelEvent e) { }

  public void ruleChanged(DCTModelEvent e) { }

  public void clauseChanged(DCTModelEvent e) { }

  public void sourceIdsChanged(DCTModelEvent e) { }

  public void sourceGroupsChanged(DCTModelEvent e) { }

  public void sourceRolesChanged(DCTModelEvent e) { }

  public void sourceFoldersChanged(DCTModelEvent e) { }

  public void conditionChanged(DCTModelEvent e) { }

  public void referenceChanged(DCTModelEvent e) { }

  public void propertyChanged(DCTModelEvent e) { }
}
