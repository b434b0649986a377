package atg.scenario.dms;

import atg.process.ProcessUtils;
import atg.service.scheduler.Schedule;

/**
 *<p>This class is used in response to a timer event when a batch of scenario
 *instances need to transition from a segment to another segment.  Using a BatchTimerMessage
 *to transition a batch of scenario instances can be more efficient than using an
 *InstanceTimerMessage to transition each scenario instance.
 */

public class BatchTimerMessage extends TimerMessage {

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/dms/BatchTimerMessage.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------------
  public BatchTimerMessage (String pScenarioName, String pSegmentName, String pState,
                            Schedule pSchedule, String[] pScenarioInstanceIds) {
    // TimerMessage keeps the scenario, segment, state and schedule. This class only adds the ids
    // of the instances that are moved together in one batch.
    super(pScenarioName,pSegmentName,pState,pSchedule);
    setScenarioInstanceIds(pScenarioInstanceIds);
  } // end constructor

  //---------------------------------------------------------------------------
  // property: ScenarioInstanceIds
  //---------------------------------------------------------------------------
  String[] mScenarioInstanceIds;
  
  public String[] getScenarioInstanceIds() {
    return mScenarioInstanceIds;
  }
  
  public void setScenarioInstanceIds(String[] pIds) {
    // The array is stored by reference, so later changes the caller makes to it show up in this
    // message and in toString.
    mScenarioInstanceIds = pIds;
  }

  //-----------------------------------------------------------------------------
  // method: toString
  //-----------------------------------------------------------------------------
  /**
   * Returns a string representation of this object
   */
  public String toString() {
    // Prints the id list first and then the shared timer fields, in the same layout
    // InstanceTimerMessage uses for its single id.
    return "BatchTimerMessage[" + ProcessUtils.toString(getScenarioInstanceIds()) + ","
            + getScenarioName() + "," + getSegmentName() + "," + getState() + ","
            + getSchedule() + "]";
  } // end method: toString

} // end class: BatchTimerMessage
