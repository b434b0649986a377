/*
 * LocalPatchBay.deliver calls receiveMessage in the sender's thread, passing the connection's
 * input port.
 */
package atg.dms.patchbay;

import javax.jms.JMSException;
import javax.jms.Message;

/** A component that receives the messages arriving at its input ports. */
public interface MessageSink
{
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException;
}
