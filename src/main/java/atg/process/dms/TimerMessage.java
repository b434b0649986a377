package atg.process.dms;

import atg.service.scheduler.Schedule;

import java.io.Serializable;

/**
 * JMS Message to start/end a segment at a specific time in response
 * to a timing instruction or schedule. This is an abstract structural
 * base class for InstanceTimerMessage and BatchTimerMessage.
 */
public abstract class TimerMessage
implements Serializable
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/dms/TimerMessage.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  String mProcessName;
  String mSegmentName;
  String mState;
  /**
   * None of these fields is checked for null. Because the class is Serializable and the field is
   * not transient, the Schedule must be serializable at runtime.
   */
  Schedule mSchedule;

  //---------------------------------------------------------------------------

  public TimerMessage
      (String pProcessName, String pSegmentName,
       String pState, Schedule pSchedule)
  {
    // These setters run inside the superclass constructor. A subclass override therefore runs
    // before that subclass's own field initializers.
    setProcessName(pProcessName);
    setSegmentName(pSegmentName);
    setState(pState);
    setSchedule(pSchedule);
  }

  //---------------------------------------------------------------------------

  /**
   * The name of the process definition containing the segment to be timed.
   */
  public String getProcessName()
  {
    return mProcessName;
  }

  public void setProcessName(String pProcessName)
  {
    mProcessName = pProcessName;
  }

  /**
   * The name of the process segment to be timed.
   */
  public String getSegmentName()
  {
    return mSegmentName;
  }

  public void setSegmentName(String pSegmentName)
  {
    mSegmentName = pSegmentName;
  }

  /**
   * The state of the segment that is to be timed.
   */
  public String getState()
  {
    return mState;
  }

  public void setState(String pState)
  {
    mState = pState;
  }

  /**
   * Specification of a timer's schedule.
   */
  public Schedule getSchedule()
  {
    return mSchedule;
  }

  public void setSchedule(Schedule pSchedule)
  {
    mSchedule = pSchedule;
  }
}
