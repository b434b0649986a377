package atg.ui.repository.event;

import java.util.EventObject;

/** 
 * This class represents an Event fired by an object when its valid actions change.
 */
public class ValidActionsEvent extends EventObject
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/ValidActionsEvent.java#2 $$Change: 768647 $";

  //---------------------------------------------------------------------------
  // Public Constants

  public static final int DELETE_VALID    = 0x0001;
  /**
   * Each flag is a distinct bit, so flags combine by OR: DELETE_VALID | ADD_VALID is 0x0003.
   */
  public static final int ADD_VALID   = 0x0002;
  public static final int REPLACE_VALID   = 0x0004;
  /**
   * A new flag needs the next unused bit, 0x0010, so it does not overlap existing ones.
   */
  public static final int DUPLICATE_VALID   = 0x0008;

  //---------------------------------------------------------------------------
  // private variables

  private int mValidActions;

  /**
   * Stays null when the two-argument constructor is used.
   */
  private String[] mValidTypes = null;

  //---------------------------------------------------------------------------
  /** 
   * Constructs a new ValidActionsEvent with the given source object and
   * the values of the valid actions.
   * 
   * @param pSource a reference to the source of the event
   * @param pValidActions an <code>int</code> value, the logical OR of
   * the constants that describe the valid actions
   *
   * @see atg.ui.repository.event.ValidActionsEvent#getValidActions()
   */
  public ValidActionsEvent (Object pSource, int pValidActions)
  {
    super(pSource);
    // The types array is left null here, and no check is made of the bits passed.
    mValidActions = pValidActions;
  }
  
  public ValidActionsEvent (Object pSource, int pValidActions, String[] pValidTypes)
  {
    super(pSource);
    mValidActions = pValidActions;
    mValidTypes = pValidTypes;
  }
  //---------------------------------------------------------------------------
  /**
   * Gets the integer value reflecting the valid actions and
   * returns it.  Logical ANDS are needed to compare these values to the
   * target test values ({@link #DELETE_VALID} and {@link #ADD_VALID}).
   *
   * @return the valid actions from the ValidActionsEvent
   */
  public int getValidActions () {
    // Test a single action with a mask. For example, (getValidActions() & ADD_VALID) != 0 is true
    // for 0x0003.
    return mValidActions;
  }

  public String[] getValidTypes() {
    return mValidTypes;
  }
}
