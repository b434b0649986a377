/*
 * Carries a timer event for one scenario instance. The scenario, segment, state and schedule
 * fields come from TimerMessage, and this class adds an instance id and a segment-start flag. The
 * six-argument constructor calls the five-argument one and then sets the flag, so both fill the
 * shared fields the same way. toString appends ",start" only when the flag is set.
 */
package atg.scenario.dms;

import atg.service.scheduler.Schedule;

///////////////////////////////////////////////////////////////////////////////
/**
 *<p>This class is used in response to a timer event for a scenario instance
 */

public class InstanceTimerMessage extends TimerMessage {

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/dms/InstanceTimerMessage.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------------
  public InstanceTimerMessage (String pScenarioName, String pSegmentName, String pState,
                               Schedule pSchedule, String pScenarioInstanceId) {
    // The superclass constructor must run first, so the inherited fields are set before the
    // instance id.
    super(pScenarioName,pSegmentName,pState,pSchedule);
    setScenarioInstanceId(pScenarioInstanceId);
  } // end constructor

  public InstanceTimerMessage (String pScenarioName, String pSegmentName, String pState,
                               Schedule pSchedule, String pScenarioInstanceId,
                               boolean pSegmentStart) {
    // Chaining keeps the shared fields set in one place; only the flag is set afterwards.
    this(pScenarioName,pSegmentName,pState,pSchedule,pScenarioInstanceId); // call other constructor
    setSegmentStart(pSegmentStart);
  } // end constructor

  //-----------------------------------------------------------------------------
  // property: ScenarioInstanceId
  //-----------------------------------------------------------------------------
  String mScenarioInstanceId;
  
  public String getScenarioInstanceId () {
    return mScenarioInstanceId;
  }
  
  public void setScenarioInstanceId (String pId) {
    mScenarioInstanceId=pId;
  }

  //-----------------------------------------------------------------------------
  // property: SegmentStart
  //-----------------------------------------------------------------------------
  boolean mSegmentStart = false;
  
  /**
   * The flag defaults to false, so messages built with the five-argument constructor are not
   * marked as a segment start.
   */
  public boolean isSegmentStart () {
    return mSegmentStart;
  }
  
  public void setSegmentStart (boolean pSegmentStart) {
    mSegmentStart=pSegmentStart;
  }

  //-----------------------------------------------------------------------------
  // method: toString
  //-----------------------------------------------------------------------------
  /**
   * Returns a string representation of this object
   */
  public String toString() {
    // Example: id i1, scenario S, segment seg, state st and the flag set give
    // InstanceTimerMessage[i1,S,seg,st,<schedule text>,start]; null fields print as null.
    return "InstanceTimerMessage[" + getScenarioInstanceId() + ","
            + getScenarioName() + "," + getSegmentName() + "," + getState() + ","
            + getSchedule() + (isSegmentStart() ? ",start" : "") + "]";
  } // end method: toString

} // end class: InstanceTimerMessage
