package atg.commerce.csr.reporting;

import atg.commerce.csr.returns.ReturnEvent;
import atg.reporting.datacollection.LogEntry;

/**
 * This subclass of LogEntry associates any newly added return
 * log entries with the ReturnEvent that triggered the return log 
 * generation in the first place. 
 */
public class ReturnLogEntry extends LogEntry {
	//-------------------------------------
	/**
	 * Class version string.
	 */
	public static String CLASS_VERSION = 
		"$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/reporting/ReturnLogEntry.java#2 $$Change: 791340 $";

	//-------------------------------------
	// Member variables
	//-------------------------------------
	ReturnEvent mReturnEvent;
	
	/**
	 * Sets the return event associated with this log entry.
	 * 
	 * @param pReturnEvent
	 */
	public void setReturnEvent(ReturnEvent pReturnEvent) {
		// The reference is kept as given, so later changes to the event show through this entry.
		mReturnEvent = pReturnEvent;
	}
	/**
	 * Retrieves the return event associated with this
	 * particular log entry.
	 * 
	 * @return the associated return event
	 */
	public ReturnEvent getReturnEvent() {
		return mReturnEvent;
	}
	
	//-------------------------------------
	/**
	 * The constructor takes an application-specific id.
	 */
	public ReturnLogEntry(Long pId) {
		// The id goes straight to LogEntry; ReturnLogEntryGenerator always passes null here.
		super(pId);
	}

}
