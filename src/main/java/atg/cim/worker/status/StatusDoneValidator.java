package atg.cim.worker.status;

import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * Validator that only reads whether a status is done. It never changes the status.
 */
public class StatusDoneValidator extends Validator
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/status/StatusDoneValidator.java#3 $$Change: 788278 $";
  private String mStatusId = null;
  
  public String getStatusId()
  {
    return mStatusId;
  }
  public void setStatusId(String pStatusId)
  {
    mStatusId = pStatusId;
  }
  /**
   * The canValidate method determines if the task is ready to run based on
   * if the task has been given parameters to run.
   * This method ensures that the Status ID is not null or blank
   * If it is set, the canValidate method will return true.
   *
   * @return boolean true if the task can run, false if the task should not run.
   */
  public boolean canValidate()
  {
    if (Util.isNullOrBlank(mStatusId))
    {
      mMessage = Util.getMsgResource("StatusDoneValidator.statusid.null");
      return false;
    }
    return true;
  }
  /**
   * The ID is kept after the call, so the same status can be polled again.
   */
  public boolean validate() throws ValidatorException
  {
    return StatusMonitorStore.getInstance().isDone(mStatusId);
  }
}
