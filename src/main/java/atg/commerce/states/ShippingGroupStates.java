/*
 * Maps shipping group state codes to their stored names and back. Each code is the index of its
 * name in NAMES, so one lookup scans the array and the other reads it directly.
 */
package atg.commerce.states;

import atg.nucleus.GenericService;

/** The states ShippingGroupStates names, with their codes and names as stored. */
public class ShippingGroupStates extends GenericService
{
  public static final int INITIAL = 0;
  public static final int PROCESSING = 1;
  public static final int PENDING_SHIPMENT = 2;
  public static final int NO_PENDING_ACTION = 3;
  public static final int FAILED = 4;
  public static final int PENDING_REMOVE = 5;
  public static final int REMOVED = 6;
  public static final int PENDING_MERCHANT_ACTION = 7;

  /**
   * The order must match the constants above, since a code is used as an index: code 2 reads
   * PENDING_SHIPMENT.
   */
  private static final String[] NAMES = { "INITIAL", "PROCESSING", "PENDING_SHIPMENT", "NO_PENDING_ACTION", "FAILED", "PENDING_REMOVE", "REMOVED", "PENDING_MERCHANT_ACTION" };

  /** The code of a state name (case ignored), or -1. */
  public int getStateValue(String pStateString) {
    for (int i = 0; i < NAMES.length; i++) {
      // A null name matches no entry, so the result is -1.
      if (NAMES[i].equalsIgnoreCase(pStateString))
        return i;
    }
    return -1;
  }

  /** The name of a state code, or null. */
  public String getStateString(int pState) {
    return (pState >= 0 && pState < NAMES.length) ? NAMES[pState] : null;
  }
}
