package atg.scenario.action;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.scenario.targeting.Slot;
import atg.service.dynamo.LangLicense;

import java.util.Collection;
import java.util.ResourceBundle;

/**
 * Empties a slot.
 */

public class EmptySlot extends SlotAction {

  //---------------------------------------------------------------------
  /** 
   * Class version string.
   */
  public static String CLASS_VERSION  =
    "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/EmptySlot.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------
  // Static: Resources
  //---------------------------------------------------------------------
  /** Resources used by this class */
  static final String MY_RESOURCE_NAME = "atg.scenario.ScenarioResources";
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault ());
  
  //-----------------------------------
  /**
   * Removes the targeted items from the slot, or clears the slot
   * if there are no targeted items.
   */
  protected void executeAction(ProcessExecutionContext pContext) 
    throws ProcessException
  {
    Slot slot = getSlot(pContext);
    Collection values = getValues(slot, pContext);
    // Null values clear the whole slot. A non-null empty collection goes to removeAll instead of
    // clear.
    if (values != null) {
      slot.removeAll(values);
    } else {
      slot.clear();
    }
      
  }
  /**
   * This returns the Process Action Name for this class of action.
   * @returns "emptySlot"
   */
  public String getActionName() {
    // The process definition uses this name to map the action to this class.
    return "emptySlot";
  }
  
}
