/*
 * Configuration bean holding the event sender that SendEvent.configure reads; leaving it null
 * makes configure throw a ProcessException.
 */
package atg.eai.framework.action;

import atg.eai.framework.EAIEventSender;

public class SendEventConfiguration {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/eai/framework/action/SendEventConfiguration.java#2 $$Change: 768666 $";

	EAIEventSender mEventSender;

	public EAIEventSender getEventSender() {
		return mEventSender;
	}

	public void setEventSender(EAIEventSender pEventSender) {
		mEventSender = pEventSender;
	}
}
