package atg.ui.repository.event;

/**
 * getValidActions returns an OR of the ValidActionsEvent flags. Test each flag with &; for
 * example, 0x0003 means delete and add are both valid.
 */
public interface ValidActions
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/ValidActions.java#2 $$Change: 768647 $";

  
  /**
   * Adds a ValidActionsListener to this ValidActions
   * where it will receive ValidActionsEvents.
   * @param pListener the listener to add
   */
  public void addValidActionsListener (ValidActionsListener pListener);

  /**
   * Removes a ValidActionsListener from this ValidActions
   * so that it no longer receives ValidActionsEvents.
   * @param pListener the listener to remove
   */
  public void removeValidActionsListener (ValidActionsListener pListener);

  /**
   * Tells this ValidActions to fire
   * a ValidActionsEvent to any listeners.
   */
  public void fireValidActionsEvent ();

  /** 
   * Returns an integer corresponding to the valid actions.
   * The value returned is a logical OR of possible actions.
   */

  public int getValidActions ();

  /**
   * @return An array of legal subtypes of objects listed in getValidActions()
   * that may be operated on (added, replaced, whatever).
   */
 
  public String[] getValidActionTypes ();
}
