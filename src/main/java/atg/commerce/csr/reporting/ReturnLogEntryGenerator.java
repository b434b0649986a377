package atg.commerce.csr.reporting;

import atg.commerce.csr.returns.ReturnEvent;
import atg.service.datacollection.DataCollector;
import atg.service.datacollection.GenericDataListenerService;

/**
 * This component takes in return events from the ReturnEventListener
 * component, wraps each one in a ReturnLogEntry and sends the entry on
 * to its data listeners.
 */
public class ReturnLogEntryGenerator extends
		GenericDataListenerService implements DataCollector  {
	//-------------------------------------
	/**
	 * class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/reporting/ReturnLogEntryGenerator.java#2 $$Change: 791340 $";

	//-------------------------------------
	// Member variables
	//-------------------------------------
	boolean mEnabled;
	
	//-------------------------------------
	// Properties
	//-------------------------------------
	/**
	 * Turn listening to ReturnEvent messages off and on.
	 * @param pEnabled
	 */
	public void setEnabled(boolean pEnabled) {
		// Defaults to false, so nothing reaches the data listeners until this is set to true.
		mEnabled = pEnabled;
	}
	
	/**
	 * Returns whether to listen to ReturnEvent messages or not.
	 * @return true if ReturnEvent messages are handled
	 */
	public boolean isEnabled() { 
		return mEnabled; 
	}
	
	//-------------------------------------
	// Methods
	//-------------------------------------
	/**
	 * Creates a new log entry for a <code>ReturnEvent</code> and sends
	 * it to the data listeners.
	 * 
	 * @param pDataItem an object of class <code>ReturnEvent</code>
	 * 
	 * @see atg.service.datacollection.DataCollector#addDataItem(java.lang.Object)
	 */
	public synchronized void addDataItem( Object pDataItem ) {
		// Synchronized with the check below, so concurrent deliveries reach the listeners one at a
		// time.
		if (! isEnabled()) {
			return;
		}
		// A null item also fails instanceof, so it is logged and dropped along with any other
		// non-ReturnEvent.
		if (!(pDataItem instanceof ReturnEvent)) {
			if (isLoggingError()) {
				logError("DataItem: " + pDataItem + " is not a ReturnEvent" +
						" object");
			}
			return;
		}
		// Listeners receive the ReturnLogEntry wrapper, not the raw ReturnEvent.
		ReturnLogEntry logEntry = generateReturnLogEntry((ReturnEvent)pDataItem);
		sendDataItem(logEntry);
	}

	/**
	 * Do nothing. Required by the <code>DataCollector</code> interface.
	 * 
	 * @see atg.service.datacollection.DataCollector#flush()
	 */
	public void flush() {
		// Do nothing
	}
	
	/**
	 * Creates a ReturnLogEntry holding the given return event,
	 * which represents the data that will eventually be used to
	 * generate the return events report.
	 * 
	 * @param pReturnEvent
	 * @return the new log entry
	 */
	protected ReturnLogEntry generateReturnLogEntry(ReturnEvent pReturnEvent) {
		// The guard skips building the message string when debug logging is off.
		if (isLoggingDebug()) {
			logDebug("Generating ReturnLogEntry for " + pReturnEvent);
		}
		// No application-specific id is known at this point, so the entry is created with a null
		// id.
		ReturnLogEntry logEntry = new ReturnLogEntry(null);
		logEntry.setReturnEvent(pReturnEvent);
		return logEntry;
	}
	
}
