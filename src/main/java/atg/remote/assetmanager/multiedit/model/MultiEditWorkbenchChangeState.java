package atg.remote.assetmanager.multiedit.model;

import atg.remote.assetmanager.workbench.model.WorkbenchChangeState;

import java.util.List;

/**
 * The subclass of the WorkbenchChangeState carrying the list of report
 * buckets, each with the assets on which a multi-edit operation was performed.
 */
public class MultiEditWorkbenchChangeState extends WorkbenchChangeState {

  /**
   * Identifier string for this class version.
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/multiedit/model/MultiEditWorkbenchChangeState.java#2 $$Change: 768697 $";

  //-------------------------------------
  // property: ReportBuckets
  //-------------------------------------

  /**
   * Gets a list of report bucket states.
   * @return The list of report bucket states.
   */
  public List<ReportBucketState> getReportBuckets() {
    return mReportBuckets;
  }

  /**
   * Sets a list of report bucket states.
   * @param pReportBuckets A list of report bucket states.
   */
  public void setReportBuckets(List<ReportBucketState> pReportBuckets) {
    // The list is stored by reference. It stays null until set, and no list is created here.
    mReportBuckets = pReportBuckets;
  }


  private List<ReportBucketState> mReportBuckets;
}
