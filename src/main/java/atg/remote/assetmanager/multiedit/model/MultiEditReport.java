package atg.remote.assetmanager.multiedit.model;

import java.util.List;

/**
 * The object encapsulating the data about the results of the
 * multi-edit operation. Each of the properties contains a list of
 * single edit report data objects - one element per edited asset categorized
 * by the result type.
 */
public class MultiEditReport
{
  /**
   * Identifier string for this class version.
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/multiedit/model/MultiEditReport.java#2 $$Change: 768697 $";


  //-------------------------------------
  // property: CancelledAssets
  //-------------------------------------

  /**
   * Gets the list of report data objects of all cancelled edits in a multi-edit operation.
   * @return The list of report data objects of all cancelled edits in a multi-edit operation.
   */
  public List<MultiEditReportAssetDetailState> getCancelledAssets() {
    return mCancelledAssets;
  }

  /**
   * Sets the list of report data objects of all cancelled edits in a multi-edit operation.
   * @param pCancelledAssets List of report data objects of all cancelled edits in a multi-edit operation.
   */
  public void setCancelledAssets(List<MultiEditReportAssetDetailState> pCancelledAssets) {
    // Each result list is null until set. No list is created here.
    mCancelledAssets = pCancelledAssets;
  }

  //-------------------------------------
  // property: FailedAssets
  //-------------------------------------

  /**
   * Gets the list of report data objects of all failed edits in a multi-edit operation.
   * @return List of report data objects of all failed edits in a multi-edit operation.
   */
  public List<MultiEditReportAssetDetailState> getFailedAssets() {
    return mFailedAssets;
  }

  /**
   * Sets the list of report data objects of all failed edits in a multi-edit operation.
   * @param pFailedAssets List of report data objects of all failed edits in a multi-edit operation.
   */
  public void setFailedAssets(List<MultiEditReportAssetDetailState> pFailedAssets) {
    mFailedAssets = pFailedAssets;
  }

  //-------------------------------------
  // property: UnchangedAssets
  //-------------------------------------

  /**
   * Gets the list of report data objects of all unchanged edits in a multi-edit operation.
   * @return List of report data objects of all unchanged edits in a multi-edit operation.
   */
  public List<MultiEditReportAssetDetailState> getUnchangedAssets() {
    return mUnchangedAssets;
  }

  /**
   * Sets the list of report data objects of all unchanged edits in a multi-edit operation.
   * @param pUnchangedAssets List of report data objects of all unchanged edits in a multi-edit operation.
   */
  public void setUnchangedAssets(List<MultiEditReportAssetDetailState> pUnchangedAssets) {
    mUnchangedAssets = pUnchangedAssets;
  }

  //-------------------------------------
  // property: UpdatedAssets
  //-------------------------------------

  /**
   * Gets the list of report data objects of all updated edits in a multi-edit operation.
   * @return List of report data objects of all updated edits in a multi-edit operation.
   */
  public List<MultiEditReportAssetDetailState> getUpdatedAssets() {
    return mUpdatedAssets;
  }

  /**
   * Sets the list of report data objects of all updated edits in a multi-edit operation.
   * @param pUpdatedAssets List of report data objects of all updated edits in a multi-edit operation.
   */
  public void setUpdatedAssets(List<MultiEditReportAssetDetailState> pUpdatedAssets) {
    // The lists are stored by reference, so later changes made by the caller show up in the
    // report.
    mUpdatedAssets = pUpdatedAssets;
  }

  //-------------------------------------
  // property: NumberTotal
  //-------------------------------------

  /**
   * Gets the the total number of edit attempts in a multi-edit operation.
   * @return The total number of edit attempts in a multi-edit operation.
   */
  public int getNumberTotal() {
    return mNumberTotal;
  }

  /**
   * Sets the the total number of edit attempts in a multi-edit operation.
   * @param pNumberTotal The total number of edit attempts in a multi-edit operation.
   */
  public void setNumberTotal(int pNumberTotal) {
    // Overwrites any count built up through the increase methods, so calling it after them
    // discards those increments.
    mNumberTotal = pNumberTotal;
  }

  /**
   * Increases the number of total attempts in the report by one.
   */
  public void increaseNumberFailed() {
    // All four increase methods add one to the same total counter. None of them touches the result
    // lists, so a category's size comes only from its list.
    mNumberTotal++;
  }

  /**
   * Increases the number of total attempts in the report by one.
   */
  public void increaseNumberUpdated() {
    mNumberTotal++;
  }

  /**
   * Increases the number of total attempts in the report by one.
   */
  public void increaseNumberUnchanged() {
    mNumberTotal++;
  }

  /**
   * Increases the number of total attempts in the report by one.
   */
  public void increaseNumberCancelled() {
    mNumberTotal++;
  }


  private List<MultiEditReportAssetDetailState> mCancelledAssets;
  private List<MultiEditReportAssetDetailState> mFailedAssets;
  private List<MultiEditReportAssetDetailState> mUnchangedAssets;
  private List<MultiEditReportAssetDetailState> mUpdatedAssets;
  /**
   * No per-category counters exist; the only count kept is the total.
   */
  private int mNumberTotal;
}
