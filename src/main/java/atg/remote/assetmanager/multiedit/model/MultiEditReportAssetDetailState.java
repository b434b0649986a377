package atg.remote.assetmanager.multiedit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents data about edited asset in a multi-edit report.
 */
public class MultiEditReportAssetDetailState
{
  /**
   * Identifier string for this class version.
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/multiedit/model/MultiEditReportAssetDetailState.java#2 $$Change: 768697 $";

  //-------------------------------------
  // property: AssetId
  //-------------------------------------

  /**
  * Returns the id of the asset.
  * @return The id of the asset.
  */
  public String getAssetId() {
    return mAssetId;
  }

  /**
  * Sets the id of the asset.
  * @param pAssetId The id of the asset.
  */
  public void setAssetId(String pAssetId) {
    mAssetId = pAssetId;
  }


  //-------------------------------------
  // property: DisplayName
  //-------------------------------------

  /**
  * Gets the display name of the asset.
  * @return Display name of the asset.
  */
  public String getDisplayName() {
    return mDisplayName;
  }

  /**
  * Sets the display name of the asset.
  * @param pDisplayName Display name of the asset.
  */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }


  //-------------------------------------
  // property: ReportDetails
  //-------------------------------------

  /**
  * Gets the array of report details states.
  * @return The array of report details states.
  */
  public List<MultiEditReportDetailedMessageState> getReportDetails() {
    return mReportDetails;
  }

  /**
  * Sets the array of report details states.
  * @param pReportDetails The array of report details states.
  */
  public void setReportDetails(List<MultiEditReportDetailedMessageState> pReportDetails) {
    // Replaces the default list. Later calls to addReportDetail then add to the caller's list, and
    // a null list makes them do nothing.
    mReportDetails = pReportDetails;
  }

  /**
   * A null detail is ignored. When the detail list has been set to null, the detail is dropped
   * without any error.
   */
  public void addReportDetail(MultiEditReportDetailedMessageState pDetail) {
    if (pDetail == null) return;
    if (getReportDetails() != null) {
      getReportDetails().add(pDetail);
    }
  }

  private String mAssetId;
  private String mDisplayName;
  /**
   * Starts as an empty list, so details can be added without calling the setter first.
   */
  private List<MultiEditReportDetailedMessageState> mReportDetails =
    new ArrayList<MultiEditReportDetailedMessageState>();
}
