package atg.remote.assetmanager.diff.model;

/**
 * Diff result class.
 */
public class DiffResult {
  /**
   * The diff state and the fault are held side by side. Nothing here sets or checks either one, so
   * each may be null.
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/model/DiffResult.java#2 $$Change: 768697 $";

  private DiffAssetState mData;
  private DiffFault mFault;

  /**
   * The state of the asset with presentation data for diff (changes, conflicts, display info)
   * @return the state of the asset
   */
  public DiffAssetState getData() {
    return mData;
  }

  /**
   * Set a state of the asset with presentation data for diff (changes, conflicts, display info)
   * @param pData the state of the asset to set
   */
  public void setData(DiffAssetState pData) {
    mData = pData;
  }

  /**
   * Exception fault object related to an invocation of diff
   * @return the diff fault object occured during diff invocation
   */
  public DiffFault getFault() {
    return mFault;
  }

  /**
   * Exception fault object related to an invocation of diff
   * @param pFault the fault object to set
   */
  public void setFault(DiffFault pFault) {
    mFault = pFault;
  }
}
