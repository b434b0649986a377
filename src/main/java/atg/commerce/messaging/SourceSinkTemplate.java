/*
 * Patch bay component that is both a message source and a sink. The start and stop callbacks
 * toggle a flag. sendCommerceMessage builds an object message through the context only while that
 * flag is set and a context has been supplied; in every other case the message is silently
 * dropped. The default receiveMessage only writes a debug log line, so a subclass must override it
 * to act on what it receives.
 */
package atg.commerce.messaging;

import atg.dms.patchbay.MessageSink;
import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Base of commerce components that both send and receive messages: it keeps the source
 * context between start and stop and sends objects as object messages of a JMS type. Received
 * messages are only logged unless a subclass overrides receiveMessage.
 */
public class SourceSinkTemplate extends GenericService implements MessageSource, MessageSink
{
  private MessageSourceContext mMessageSourceContext;
  private boolean mSourceRunning;

  public void setMessageSourceContext(MessageSourceContext pContext) { mMessageSourceContext = pContext; }
  public MessageSourceContext getMessageSourceContext() { return mMessageSourceContext; }

  public void startMessageSource() { mSourceRunning = true; }
  public void stopMessageSource() { mSourceRunning = false; }
  public boolean isSourceRunning() { return mSourceRunning; }

  /** Sends an object as an object message of the given JMS type, if the source is running. */
  public void sendCommerceMessage(java.io.Serializable pObject, String pType) throws JMSException {
    // Returns without an exception, so a caller cannot tell that a message sent before start or
    // after stop was discarded.
    if (!mSourceRunning || mMessageSourceContext == null)
      return;
    ObjectMessage msg = mMessageSourceContext.createObjectMessage();
    msg.setObject(pObject);
    // The JMS type is the only label a receiver sees, beyond the object itself.
    msg.setJMSType(pType);
    mMessageSourceContext.sendMessage(msg);
  }

  /**
   * Logs the message's JMS type and the port it arrived on, and only when debug logging is on.
   */
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException {
    if (isLoggingDebug())
      logDebug("received " + pMessage.getJMSType() + " on port " + pPortName);
  }
}
