/*
 * Holds the data shared by scenario timer messages: the scenario name, segment name, state and
 * Schedule. The class is abstract, so only subclasses are created, and its constructor fills all
 * four fields through the setters. Because it implements Serializable and the Schedule field is
 * not transient, a non-null Schedule must be serializable for the message to be serialized.
 */
package atg.scenario.dms;

import atg.service.scheduler.Schedule;

import java.io.Serializable;

///////////////////////////////////////////////////////////////////////////////
/**
 *A TimerMessage is fired in response to a timer event that was set by a scenario.
 */

public abstract class TimerMessage implements Serializable {
  
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/dms/TimerMessage.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------------
  public TimerMessage (String pScenarioName, String pSegmentName, String pState, Schedule pSchedule) {
    // The fields are set through public setters, so a subclass that overrides one has it called
    // during construction, before the subclass's own field initializers run.
    setScenarioName(pScenarioName);
    setSegmentName(pSegmentName);
    setState(pState);
    setSchedule(pSchedule);
  } // end constructor

  //---------------------------------------------------------------------------
  // property: ScenarioName
  //---------------------------------------------------------------------------
  String mScenarioName;
  
  public String getScenarioName() {
    return mScenarioName;
  }
  
  /**
   * No checks are made here: null and empty values are stored as given.
   */
  public void setScenarioName(String pScenarioName) {
    mScenarioName=pScenarioName;
  }

  //---------------------------------------------------------------------------
  // property: SegmentName
  //---------------------------------------------------------------------------
  String mSegmentName;
  
  public String getSegmentName() {
    return mSegmentName;
  }
  
  public void setSegmentName(String pSegmentName) {
    mSegmentName=pSegmentName;
  }

  //---------------------------------------------------------------------------
  // property: State
  //---------------------------------------------------------------------------
  String mState;
  
  public String getState() {
    return mState;
  }
  
  public void setState(String pState) {
    mState=pState;
  }

  //---------------------------------------------------------------------------
  // property: Schedule
  //---------------------------------------------------------------------------
  Schedule mSchedule;
  
  public Schedule getSchedule() {
    return mSchedule;
  }
  
  /**
   * The Schedule is kept by reference, so later changes to that object show through this message.
   */
  public void setSchedule(Schedule pSchedule) {
    mSchedule=pSchedule;
  }

} // end class
