package atg.commerce.csr.reporting;

import atg.commerce.csr.returns.ReturnEvent;
import atg.dms.patchbay.MessageSink;
import atg.service.datacollection.GenericDataListenerService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * This class listens for ReturnEvent objects and passes submitted
 * returns on to the data collection service for later reporting.
 * It can also be configured as a message sink by sending it a
 * ReturnEvent in an ObjectMessage (e.g., when this component is
 * running on a remote server).
 */
public class ReturnEventListener extends
		GenericDataListenerService implements MessageSink {
	//-------------------------------------
	/**
	 * class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/reporting/ReturnEventListener.java#2 $$Change: 791340 $";

	//-------------------------------------
	/**
	 * Member variables
	 */
	boolean mEnabled;

	//-------------------------------------
	// properties
	// component ATG property
	//-------------------------------------
	/**
	 * Controls whether to listen to any return events 
	 * for purposes of report generation
	 * 
	 * @param pEnabled
	 */
	public void setEnabled ( boolean pEnabled ) {
		// Stays false until configured, since a Java boolean field starts false, so a fresh
		// component drops every return event.
		mEnabled = pEnabled;
	}
		
	/**
	 * Returns the state of listening to return events
	 * 
	 * @return true if return events are handled
	 */
	public boolean isEnabled () {
		return mEnabled;
	}

	
	//-------------------------------------
	// Methods
	//-------------------------------------

	/**
	 * Extracts the ReturnEvent from the message and hands it
	 * to handleReturnEvent.
	 * 
	 * @param pPortName
	 * @param pMessage
	 * @exception JMSException
	 * @see atg.dms.patchbay.MessageSink#receiveMessage(java.lang.String,
	 *      javax.jms.Message)
	 */
	public synchronized void receiveMessage(String pPortName, Message pMessage) 
			throws JMSException {
		// While disabled, a message is discarded rather than held, so events arriving then are
		// never reported.
		if (! isEnabled()) {
			return;
		} else {
			// The message must be an ObjectMessage carrying a ReturnEvent; any other message fails
			// the cast with a ClassCastException.
			ObjectMessage oMessage = (ObjectMessage) pMessage;
			ReturnEvent event = (ReturnEvent) oMessage.getObject();
			handleReturnEvent(event);
		}
	}

	/**
	 * Evaluate the ReturnEvent and, if its type is "ReturnSubmitted",
	 * send it off to the Data Collection service for reporting purposes.
	 *
	 * @param pReturnEvent
	 * @throws JMSException
	 */
	public void handleReturnEvent(ReturnEvent pReturnEvent) 
		throws JMSException {
		
		// Only an exact, case-sensitive "ReturnSubmitted" type is forwarded; every other event
		// type is dropped without logging.
		if (pReturnEvent.getType().equals("ReturnSubmitted"))
        sendDataItem(pReturnEvent);
	}
}
