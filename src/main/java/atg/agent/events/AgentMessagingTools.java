/*
 * Sends agent events as object messages through the patch bay. The source must be started and
 * given a context before sendAgentEvent sends anything. sendSessionEndEvent builds a
 * SessionEndEvent and sends it the same way.
 */
package atg.agent.events;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;

import java.util.Date;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/** Sends the events of agents' sessions and activities as object messages. */
public class AgentMessagingTools extends GenericService implements MessageSource
{
  public static final String SESSION_END_TYPE = "atg.agent.SessionEnd";

  private MessageSourceContext mMessageSourceContext;
  /**
   * Set by startMessageSource and cleared by stopMessageSource; while it is false, every send
   * returns false.
   */
  private boolean mSending;
  public void setMessageSourceContext(MessageSourceContext pContext) { mMessageSourceContext = pContext; }
  public MessageSourceContext getMessageSourceContext() { return mMessageSourceContext; }
  public void startMessageSource() { mSending = true; }
  public void stopMessageSource() { mSending = false; }

  /** Sends an event; returns false when the source is not started. */
  public boolean sendAgentEvent(AgentEvent pEvent) {
    if (!mSending || mMessageSourceContext == null)
      return false;
    try {
      ObjectMessage msg = mMessageSourceContext.createObjectMessage();
      msg.setObject(pEvent);
      // The event's type becomes the JMS type, so receivers can pick messages by type without
      // reading the object.
      msg.setJMSType(pEvent.getType());
      mMessageSourceContext.sendMessage(msg);
      return true;
    }
    catch (JMSException e) {
      if (isLoggingError())
        logError(e);
      // A send failure is logged and reported as false rather than thrown.
      return false;
    }
  }

  /** Tells that an agent's session ended: who, of which organization, when it began and how long it lasted (seconds). */
  public boolean sendSessionEndEvent(String pAgentId, String pOrganizationId, String pSessionId,
                                     long pSessionStart, long pDurationSeconds) {
    SessionEndEvent event = new SessionEndEvent();
    event.setType(SESSION_END_TYPE);
    event.setAgentId(pAgentId);
    event.setOrganizationId(pOrganizationId);
    event.setSessionId(pSessionId);
    // The timestamp holds the session's start, read as milliseconds since the epoch, not the time
    // the event is sent. With a start of 0 and a duration of 90, the event shows the epoch and 90
    // seconds.
    event.setTimestamp(new Date(pSessionStart));
    event.setDuration(pDurationSeconds);
    return sendAgentEvent(event);
  }

  /** The event of an agent session that ended. */
  public static class SessionEndEvent extends AgentEvent
  {
    private String mOrganizationId;
    public String getOrganizationId() { return mOrganizationId; }
    public void setOrganizationId(String pId) { mOrganizationId = pId; }

    private String mSessionId;
    public String getSessionId() { return mSessionId; }
    public void setSessionId(String pId) { mSessionId = pId; }

    private long mDuration;
    public long getDuration() { return mDuration; }
    public void setDuration(long pDuration) { mDuration = pDuration; }
  }
}
