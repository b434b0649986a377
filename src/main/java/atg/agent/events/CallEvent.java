/*
 * Carries one call's identifier and its start and end times as an AgentEvent; setters store values
 * as given, with no check that the end follows the start.
 */
package atg.agent.events;

import java.util.Date;

public class CallEvent extends AgentEvent {

  public static final String CLASS_VERSION = "$Id: //product/Agent/version/10.2/src/classes/atg/agent/events/CallEvent.java#2 $$Change: 768674 $";

  private static final long serialVersionUID = 4721889615827830380L;

  String mCallId;

  public void setCallId(String pCallId) {
      mCallId = pCallId;
  }

  public String getCallId() {
      return mCallId;
  }

  /**
   * Stored by reference, so changing the passed Date later also changes this event.
   */
  Date mStartTime;

  public void setStartTime(Date pStartTime) {
      mStartTime = pStartTime;
  }

  public Date getStartTime() {
      return mStartTime;
  }

  Date mEndTime;

  public void setEndTime(Date pEndTime) {
      mEndTime = pEndTime;
  }

  public Date getEndTime() {
      return mEndTime;
  }
}
