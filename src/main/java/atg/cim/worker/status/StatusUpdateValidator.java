package atg.cim.worker.status;

import atg.cim.SessionContext;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * Validator that records one unit of work on a status, optionally sets its message, and reports
 * whether the status is done.
 */
public class StatusUpdateValidator extends Validator 
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/status/StatusUpdateValidator.java#3 $$Change: 788278 $";
  String mStatusId = null;
  String mStatusMsg = null;
    
  public StatusUpdateValidator() 
  {
  }
    
  public boolean canValidate()
  {
    if (Util.isNullOrBlank(mStatusId))
      return false;
    return true;
  }  

  public boolean validate() throws ValidatorException
  {
    // An unknown ID only logs a warning. The update still goes ahead.
    if (!StatusMonitorStore.getInstance().exists(mStatusId))
    {
      if (SessionContext.getLogger().isLoggingWarning())
      {
        SessionContext.getLogger().logWarning(Util.getMsgResource("StatusUpdateValidator.id.is.unknown", mStatusId), this);
      }
    }
    // Work is recorded only while the status is not done, so a finished status gets no further
    // units.
    if (!StatusMonitorStore.getInstance().isDone(mStatusId))
      StatusMonitorStore.getInstance().performedWork(mStatusId, 1);
    if (!Util.isNullOrBlank(mStatusMsg))
      StatusMonitorStore.getInstance().setStatusMessage(mStatusId, mStatusMsg);
    boolean doneStatus = StatusMonitorStore.getInstance().isDone(mStatusId);
    // The fields are reset after each call. The ID must be set again or canValidate returns false.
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
