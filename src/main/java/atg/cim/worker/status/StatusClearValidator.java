package atg.cim.worker.status;

import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * Validator that clears a status entry, optionally sets its message, and reports whether that
 * status is done.
 */
public class StatusClearValidator extends Validator
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/status/StatusClearValidator.java#2 $$Change: 768683 $";
  String mStatusId = null;
  String mStatusMsg = null;

  public StatusClearValidator()
  {
  }

  /** 
   * This method will return true as long as the status ID is set.
   */
  public boolean canValidate()
  {
    if (Util.isNullOrBlank(mStatusId))
      return false;
    return true;
  }

  /** 
   * This method will clear the current status.
   */
  public boolean validate() throws ValidatorException
  {
    StatusMonitorStore.getInstance().clearStatus(mStatusId);
    // The message is set after clearing, so the clear does not remove it.
    if (!Util.isNullOrBlank(mStatusMsg))
      StatusMonitorStore.getInstance().setStatusMessage(mStatusId, mStatusMsg);
    boolean doneStatus = StatusMonitorStore.getInstance().isDone(mStatusId);
    mStatusId = null;
    mStatusMsg = null;
    return doneStatus;
  }

  /** 
   * This getter method returns the status ID that will be used.
   */
  public String getStatusId()
  {
    return mStatusId;
  }

  /** 
   * This setter method sets the status ID to use.
   */
  public void setStatusId(String pStatusId)
  {
    mStatusId = pStatusId;
  }

  /** 
   * This getter method returns the status message that will be set.
   */
  public String getStatusMsg()
  {
    return mStatusMsg;
  }

  /** 
   * This method sets the status message that will be used.
   */
  public void setStatusMsg(String pStatusMsg)
  {
    mStatusMsg = pStatusMsg;
  }
}
