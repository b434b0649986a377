package atg.agent.events;

import atg.service.datacollection.DataCollector;
import atg.service.datacollection.GenericDataListenerService;

public class CallLogEntryGenerator extends GenericDataListenerService implements DataCollector {

  public static String CLASS_VERSION = "$Id: //product/Agent/version/10.2/src/classes/atg/agent/events/CallLogEntryGenerator.java#2 $$Change: 768674 $";

  boolean mEnabled;

  public void setEnabled(boolean pEnabled) {
      mEnabled = pEnabled;
  }

  public boolean isEnabled() {
      return mEnabled;
  }

  /**
   * Needed as a no-argument constructor; all settings come through setters.
   */
  public CallLogEntryGenerator() {}

  /**
   * This method gets called by the event source when a certain event occurs.
   * A CallLogEntry is generated for the CallEvent and sent along.
   */
  public synchronized void addDataItem(Object pDataItem) {
      if (isEnabled() == false) {
        return;
      }

      // Data Item must be CallEvent object
      if (!(pDataItem instanceof CallEvent)) {
        // Items that are not CallEvents are logged and dropped, never forwarded.
        if (isLoggingError()) {
          logError("DataItem: " + pDataItem + " is not a CallEvent object");
        }
        return;
      }

      // Generate the CallLogEntry
      CallLogEntry logEntry = generateCallLogEntry((CallEvent) pDataItem);
	    
      // Send it along to a data store, or other listeners
      sendDataItem(logEntry);
  }

  /**
   * Flush
   */
  public void flush() {

  }

  /**
   * This is called to populate a LogEntry
   */
  protected CallLogEntry generateCallLogEntry(CallEvent pCallEvent) {
      // construct CallLogEntry
      if (isLoggingDebug()) {
        logDebug("Generating CallLogEntry for " + pCallEvent);
      }
      // The entry is created with a null id, so any id has to be given later by whatever receives
      // it.
      CallLogEntry logEntry = new CallLogEntry(null);

      logEntry.setCallEvent(pCallEvent);
      return (logEntry);
  }
}
