package atg.search.adapter.loader;

/**
 * <code>AcquireSessionMode</code> defines an enumeration of the
 * acquire session modes.
 *
 * @see atg.core.util.Enum
 */
public class AcquireSessionMode extends atg.core.util.Enum {

  //-------------------------------------
  // Static members
  //-------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/AcquireSessionMode.java#2 $$Change: 768669 $";

  /** A complete push/complete rebuild. */
  public static final AcquireSessionMode EComplete =
    new AcquireSessionMode("Complete", 10);

  /** A subset push / incremental update. */
  public static final AcquireSessionMode EIncremental =
    new AcquireSessionMode("Incremental", 20);


  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * Construct an AcquireSessionMode for a given value.
   *
   * @param pName - The mode name.
   * @param pValue - The mode value.
   */
  private AcquireSessionMode(String pName, int pValue) {
    // The constructor is private, so EComplete and EIncremental are the only instances; 10 and 20
    // are the values passed to atg.core.util.Enum with the names "Complete" and "Incremental".
    super(pName, pValue);
  }
}
