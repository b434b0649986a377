/*
 * Outgoing action that wraps the current message body in a fresh envelope addressed to the route
 * parameter and passes it to the configured event sender. configure must run before executeAction,
 * since it sets the sender and rejects a configuration without one. The new envelope is marked as
 * needing no reply.
 */
package atg.eai.framework.action;

import atg.eai.framework.EAIEnvelope;
import atg.eai.framework.EAIEventSender;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

public class SendEvent extends OutgoingAction {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/eai/framework/action/SendEvent.java#2 $$Change: 768666 $";

	EAIEventSender mEventSender;

	public void configure(Object pConfiguration) throws ProcessException {
		SendEventConfiguration config = (SendEventConfiguration) pConfiguration;
		mEventSender = config.getEventSender();

		if (mEventSender == null) {
			throw new ProcessException(
					"No value for the eventSender property configured for "
							+ getActionName() + " action");
		}
	}

	protected void executeAction(ProcessExecutionContext ctx)
			throws ProcessException {
		String route = (String) getParameterValue("route", ctx);
		if (mEventSender.isLoggingInfo()) {
			mEventSender.logInfo("Sending event of type "
					+ ctx.getMessageType() + " to " + route);
		}
		Object data = ctx.getMessage();
		// An incoming envelope is unwrapped, so its body is forwarded rather than the envelope
		// itself.
		if (data instanceof EAIEnvelope) data = ((EAIEnvelope) data).getBody();
		try {
			EAIEnvelope envelope = new EAIEnvelope();
			envelope.setBody(data);
			envelope.setRoute(route);
			envelope.setNeedsReply(false);

			mEventSender.sendOutgoingMessage(envelope);
		} catch (Exception e) {
			// Send failures are reported to the process.
			throw new ProcessException("Failed to send event for "
					+ getActionName() + " action to " + route, e);
		}
	}
}
