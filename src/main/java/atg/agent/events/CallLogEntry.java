package atg.agent.events;

import atg.reporting.datacollection.LogEntry;

public class CallLogEntry extends LogEntry {

  public static String CLASS_VERSION = "$Id: //product/Agent/version/10.2/src/classes/atg/agent/events/CallLogEntry.java#2 $$Change: 768674 $";

  /**
   * This is the call event that is stored by this LogEntry
   */
  CallEvent mCallEvent;

  /**
   * Returns the call event that is stored by this LogEntry
   * 
   * @return The call event that is stored by this entry
   */
  public CallEvent getCallEvent() {
      return mCallEvent;
  }

  /**
   * Set the call event that is stored by this LogEntry
   *
   * @param pCallEvent -
   *          the call event to set
   */
  public void setCallEvent(CallEvent pCallEvent) {
      // The event is held by reference; the entry keeps no copy.
      mCallEvent = pCallEvent;
  }

  /**
   * Constructor
   * 
   * @param pId
   *          -
   */
  public CallLogEntry(Long pId) {
      // The id goes straight to LogEntry. CallLogEntryGenerator always passes null here.
      super(pId);
  }
}
