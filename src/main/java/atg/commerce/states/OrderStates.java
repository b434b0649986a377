/*
 * Maps order state codes to their names and back; each code is the index of its name in NAMES, so
 * the constants and the array must stay aligned.
 */
package atg.commerce.states;

import atg.nucleus.GenericService;

/** The states OrderStates names, with their codes and names as stored. */
public class OrderStates extends GenericService
{
  public static final int INCOMPLETE = 0;
  public static final int SUBMITTED = 1;
  public static final int PROCESSING = 2;
  public static final int PENDING_APPROVAL = 3;
  public static final int APPROVED = 4;
  public static final int FAILED_APPROVAL = 5;
  public static final int PENDING_MERCHANT_ACTION = 6;
  public static final int PENDING_REMOVE = 7;
  public static final int REMOVED = 8;
  public static final int NO_PENDING_ACTION = 9;
  public static final int PENDING_CUSTOMER_ACTION = 10;
  public static final int TEMPLATE = 11;
  public static final int QUOTED = 12;

  /**
   * The names must stay in the order of the constants, because index i holds the name of code i.
   * Adding a state means putting its name at the position equal to its new constant.
   */
  private static final String[] NAMES = { "INCOMPLETE", "SUBMITTED", "PROCESSING", "PENDING_APPROVAL", "APPROVED", "FAILED_APPROVAL", "PENDING_MERCHANT_ACTION", "PENDING_REMOVE", "REMOVED", "NO_PENDING_ACTION", "PENDING_CUSTOMER_ACTION", "TEMPLATE", "QUOTED" };

  /** The code of a state name (case ignored), or -1. */
  public int getStateValue(String pStateString) {
    // Case is ignored, so "quoted" gives 12 and "Incomplete" gives 0. A null or unknown name gives
    // -1.
    for (int i = 0; i < NAMES.length; i++) {
      if (NAMES[i].equalsIgnoreCase(pStateString))
        return i;
    }
    return -1;
  }

  /** The name of a state code, or null. */
  public String getStateString(int pState) {
    // Codes outside 0 to 12 give null instead of an array index exception.
    return (pState >= 0 && pState < NAMES.length) ? NAMES[pState] : null;
  }
}
