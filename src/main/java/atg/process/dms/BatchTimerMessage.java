package atg.process.dms;

import atg.process.ProcessUtils;
import atg.service.scheduler.Schedule;

/**
 * JMS Message for a batch of specified process instances to start/end
 * a segment at a specific time in response to a timing instruction
 * or schedule.
 */
public class BatchTimerMessage
extends TimerMessage
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/dms/BatchTimerMessage.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  String [] mProcessInstanceIds;

  //---------------------------------------------------------------------------

  public BatchTimerMessage
      (String pProcessName, String pSegmentName, String pState,
       Schedule pSchedule, String [] pProcessInstanceIds)
  {
    super(pProcessName, pSegmentName, pState, pSchedule);
    // The array is kept by reference, not copied, so later changes the caller makes to it show up
    // in this message.
    setProcessInstanceIds(pProcessInstanceIds);
  }

  //---------------------------------------------------------------------------

  /**
   * The ids of the process instances to be timed.
   */
  public String [] getProcessInstanceIds()
  {
    return mProcessInstanceIds;
  }

  public void setProcessInstanceIds(String [] pIds)
  {
    mProcessInstanceIds = pIds;
  }

  /**
   * Returns a string representation for inspection.
   */
  public String toString ()
  {
    // Instance ids come first, then the fields inherited from TimerMessage.
    return "BatchTimerMessage["
      + ProcessUtils.toString(getProcessInstanceIds())
      + "," + getProcessName()
      + "," + getSegmentName()
      + "," + getState()
      + "," + getSchedule()
      + "]";
  }
}
