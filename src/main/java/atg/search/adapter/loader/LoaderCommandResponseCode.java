package atg.search.adapter.loader;

/**
 * Determines the outcome code of the LoaderCommandResponse.
 */
public class LoaderCommandResponseCode extends atg.core.util.Enum {

  //-------------------------------------
  // Static members
  //-------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/LoaderCommandResponseCode.java#2 $$Change: 768669 $";

  /** Initial response - not set by a responder. */
  public static final LoaderCommandResponseCode EInitial =
    new LoaderCommandResponseCode("Initial", 0);

  /** Response says currently not ready. */
  public static final LoaderCommandResponseCode ENotReady =
    new LoaderCommandResponseCode("NotReady", 1);

  /** offline response - currently not connected to SE. */
  public static final LoaderCommandResponseCode EOffline =
    new LoaderCommandResponseCode("Offline", 2);

  /** failed response. */
  public static final LoaderCommandResponseCode EFailed =
    new LoaderCommandResponseCode("Failed", 10);

  /** aborted response - loader is cancelling. */
  public static final LoaderCommandResponseCode EAborted =
    new LoaderCommandResponseCode("Aborted", 11);

  /** done response - working fine. */
  public static final LoaderCommandResponseCode EDone =
    new LoaderCommandResponseCode("Done", 30);

  /** Queued response - Queue for later. */
  public static final LoaderCommandResponseCode EQueued =
    new LoaderCommandResponseCode("Queued", 31);

  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * Construct an LoaderCommandResponseCode for a given value.
   *
   * @param pName - The status name.
   * @param pValue - The status value.
   */
  private LoaderCommandResponseCode(String pName, int pValue) {
    // The constructor is private, so these seven are the only codes. Values are grouped: 0 to 2
    // for initial and not-ready states, 10 and 11 for failure and abort, 30 and 31 for done and
    // queued.
    super(pName, pValue);
  }
}
