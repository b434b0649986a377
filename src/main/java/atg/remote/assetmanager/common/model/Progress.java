/*
 * Holds the progress of a long-running operation: a current count, a maximum count, a status code
 * from the five constants and an optional message. Nothing links these fields, so callers must set
 * the status and counts in step themselves.
 */
package atg.remote.assetmanager.common.model;

/**
 * This class represents the progress information of a long running operation.
 */
public class Progress {

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/Progress.java#2 $$Change: 768697 $";

  /**
   * The no-argument constructor leaves mStatus at 0, which is STATUS_IDLE.
   */
  public final static int STATUS_IDLE       = 0;
  public final static int STATUS_RUNNING    = 1;
  public final static int STATUS_CANCELLED  = 2;
  public final static int STATUS_COMPLETE   = 3;
  public final static int STATUS_ERROR      = 4;

  private DetailMessageState mMessage;
  private int mCurrentValue;
  private int mMaxValue;
  private int mStatus;

  public Progress() {}
  
  /**
   * The status stays at 0 (idle) and the message stays null. No check is made that the current
   * count lies between 0 and the maximum.
   */
  public Progress(int pCurrentValue, int pMaxValue) {
    mCurrentValue = pCurrentValue;
    mMaxValue = pMaxValue;
  }
  
  public DetailMessageState getMessage() {
    return mMessage;
  }
  public void setMessage(DetailMessageState pMessage) {
    mMessage = pMessage;
  }
  public int getCurrentValue() {
    return mCurrentValue;
  }
  public void setCurrentValue(int pCurrentValue) {
    mCurrentValue = pCurrentValue;
  }
  public int getMaxValue() {
    return mMaxValue;
  }
  public void setMaxValue(int pMaxValue) {
    mMaxValue = pMaxValue;
  }
  public int getStatus() { 
    return mStatus;
  }
  public void setStatus(int pStatus) {
    mStatus = pStatus;
  }
}
