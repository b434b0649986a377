/*
 * LocalPatchBay's SourceContext implements this interface. The one-argument sendMessage sends to
 * the DEFAULT port, and a created message becomes read-only once sent.
 */
package atg.dms.patchbay;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/** What a message source sends with: it makes messages and sends them to its output ports. */
public interface MessageSourceContext
{
  public ObjectMessage createObjectMessage() throws JMSException;

  public ObjectMessage createObjectMessage(String pPortName) throws JMSException;

  public void sendMessage(Message pMessage) throws JMSException;

  public void sendMessage(String pPortName, Message pMessage) throws JMSException;
}
