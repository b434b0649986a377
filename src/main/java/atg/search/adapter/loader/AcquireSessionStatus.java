package atg.search.adapter.loader;

/**
 * <code>AcquireSessionStatus</code> defines an enumeration of the
 * acquire session statuses.
 *
 * @see atg.core.util.Enum
 */
public class AcquireSessionStatus extends atg.core.util.Enum {

  //-------------------------------------
  // Static members
  //-------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/AcquireSessionStatus.java#2 $$Change: 768669 $";

  /** running acquire session. */
  public static final AcquireSessionStatus ERunning =
    new AcquireSessionStatus("Running", 10);

  /** completed acquire session. */
  public static final AcquireSessionStatus EDone =
    new AcquireSessionStatus("Done", 20);

  /** cancelled acquire session. */
  public static final AcquireSessionStatus ECancelled =
    new AcquireSessionStatus("Cancelled", 30);

  /** the acquire session is being cancelled. */
  public static final AcquireSessionStatus ECancelling =
    new AcquireSessionStatus("Cancelling", 40);

  /** error in the acquire session. */
  public static final AcquireSessionStatus EError =
    new AcquireSessionStatus("Error", 50);


  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * Construct an AcquireSessionStatus for a given value.
   *
   * @param pName - The status name.
   * @param pValue - The status value.
   */
  private AcquireSessionStatus(String pName, int pValue) {
    // The constructor is private, so these five are the only statuses. Value order is not
    // lifecycle order: ECancelling (40) ranks above ECancelled (30).
    super(pName, pValue);
  }
}
