/*
 * A chain link that drains the session's pending messages. It passes those whose JMS type it
 * accepts to processEvent and queues the rest again for later links or pages.
 */
package atg.adc.pipeline;

import atg.adc.ADCException;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/** Handles the event messages the session received since its last page, one at a time. */
public abstract class ADCEventPipelineProcessor extends ADCPipelineProcessor
{
  private String[] mJMSTypes;
  /** The message types this link handles (all when not set). */
  public String[] getJMSTypes() { return mJMSTypes; }
  public void setJMSTypes(String[] pTypes) { mJMSTypes = pTypes; }

  public abstract int processEvent(ADCPipelineArgs pArgs, Message pMessage);

  /** The object an object message carries. */
  protected Serializable getObjectFromMessage(Message pMessage) throws ADCException, JMSException {
    if (!(pMessage instanceof ObjectMessage))
      throw new ADCException("Not an object message: " + pMessage.getJMSType());
    return ((ObjectMessage) pMessage).getObject();
  }

  /**
   * Without a type list every message is accepted; a message with no type matches none of the
   * listed types.
   */
  private boolean handles(Message pMessage) throws JMSException {
    if (mJMSTypes == null)
      return true;
    for (String t : mJMSTypes) {
      if (t.equals(pMessage.getJMSType()))
        return true;
    }
    return false;
  }

  public int updateADCData(ADCPipelineArgs pArgs) {
    int status = 1;
    // The loop walks the taken copy, so messages put back are not revisited in this run. The
    // returned code is that of the last handled message, or 1 when none was handled.
    for (Object o : pArgs.getADCSessionData().takePendingMessages()) {
      Message msg = (Message) o;
      try {
        if (handles(msg))
          status = processEvent(pArgs, msg);
        else
          pArgs.getADCSessionData().addPendingMessage(msg);
      }
      catch (JMSException e) {
        // A message whose type cannot be read is logged and is not put back in the queue.
        if (isLoggingError())
          logError(e);
      }
    }
    return status;
  }
}
