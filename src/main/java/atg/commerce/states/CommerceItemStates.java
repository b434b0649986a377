/*
 * Maps commerce item state codes to their names and back; each code is the index of its name in
 * NAMES.
 */
package atg.commerce.states;

import atg.nucleus.GenericService;

/** The states CommerceItemStates names, with their codes and names as stored. */
public class CommerceItemStates extends GenericService
{
  public static final int INITIAL = 0;
  public static final int ITEM_NOT_FOUND = 1;
  public static final int FAILED = 2;
  public static final int NO_PENDING_ACTION = 3;
  public static final int DISCONTINUED = 4;
  public static final int OUT_OF_STOCK = 5;
  public static final int BACK_ORDERED = 6;
  public static final int PENDING_REMOVE = 7;
  public static final int REMOVED = 8;
  public static final int PRE_ORDERED = 9;
  public static final int PENDING_DELIVERY = 10;

  /**
   * The names must stay in the order of the constants, because index i holds the name of code i
   * and both lookups rely on that. A new state needs its constant and its name at the same
   * position.
   */
  private static final String[] NAMES = { "INITIAL", "ITEM_NOT_FOUND", "FAILED", "NO_PENDING_ACTION", "DISCONTINUED", "OUT_OF_STOCK", "BACK_ORDERED", "PENDING_REMOVE", "REMOVED", "PRE_ORDERED", "PENDING_DELIVERY" };

  /** The code of a state name (case ignored), or -1. */
  public int getStateValue(String pStateString) {
    // Case is ignored, so "out_of_stock" gives 5. A null or unknown name matches nothing and gives
    // -1.
    for (int i = 0; i < NAMES.length; i++) {
      if (NAMES[i].equalsIgnoreCase(pStateString))
        return i;
    }
    return -1;
  }

  /** The name of a state code, or null. */
  public String getStateString(int pState) {
    // Codes outside 0 to 10 give null instead of an array index exception.
    return (pState >= 0 && pState < NAMES.length) ? NAMES[pState] : null;
  }
}
