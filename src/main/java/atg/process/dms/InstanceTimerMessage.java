package atg.process.dms;

import atg.service.scheduler.Schedule;

/**
 * JMS Message for a single specified process instance to start/end
 * a segment at a specific time in response to a timing instruction
 * or schedule.
 */
public class InstanceTimerMessage
extends TimerMessage
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/dms/InstanceTimerMessage.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  String mProcessInstanceId;
  /**
   * Defaults to false. Only the six-argument constructor sets it, so the five-argument constructor
   * always yields false.
   */
  boolean mSegmentStart = false;

  //---------------------------------------------------------------------------

  public InstanceTimerMessage
      (String pProcessName, String pSegmentName, String pState, Schedule pSchedule,
       String pProcessInstanceId)
  {
    super(pProcessName, pSegmentName, pState, pSchedule);
    setProcessInstanceId(pProcessInstanceId);
  }

  public InstanceTimerMessage
      (String pProcessName, String pSegmentName, String pState, Schedule pSchedule,
       String pProcessInstanceId, boolean pSegmentStart)
  {
    // Delegates to the five-argument constructor, so the instance id and the TimerMessage fields
    // are set before the segment-start flag.
    this(pProcessName, pSegmentName, pState, pSchedule, pProcessInstanceId);
    setSegmentStart(pSegmentStart);
  }

  //---------------------------------------------------------------------------

  /**
   * The id of the process instance to be timed.
   */
  public String getProcessInstanceId()
  {
    return mProcessInstanceId;
  }

  /**
   * Set the id of the process instance to be timed.
   */
  public void setProcessInstanceId(String pId)
  {
    mProcessInstanceId = pId;
  }

  /**
   * True if this timer message should cause the process to start the
   * segment at its start node; otherwise the process should be started
   * from the parent node to the specified segment.
   */
  public boolean isSegmentStart()
  {
    return mSegmentStart;
  }

  /**
   * Set true if this timer message should cause the process to start
   * segment at its start node; Otherwise the process should be
   * started from the parent node to the specified segment.
   */
  public void setSegmentStart(boolean pSegmentStart)
  {
    mSegmentStart = pSegmentStart;
  }

  /**
   * Returns a string representation for inspection.
   */
  public String toString ()
  {
    // ",start" is appended only when the flag is true, so a false flag adds nothing rather than
    // ",false".
    return "InstanceTimerMessage["
      + getProcessInstanceId()
      + "," + getProcessName()
      + "," + getSegmentName()
      + "," + getState()
      + "," + getSchedule()
      + (isSegmentStart() ? ",start" : "")
      + "]";
  }
}
