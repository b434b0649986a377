/*
 * Receives JMS messages that the patchbay delivers to a port and writes one debug line naming the
 * port and JMS type, then a second line describing the message body by its JMS subtype. Text and
 * object messages have their contents logged; map, stream and bytes messages are logged by kind
 * alone, and any other kind gets no second line.
 */
package atg.ticketing.messages;

import atg.dms.patchbay.MessageSink;
import atg.nucleus.GenericService;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;

/**
 *
 * This class is a Ticketing framework internal class.
 * 
 * This is a proof of concept class.
 *
 */
public class TestMessageSink extends GenericService
    implements MessageSink	{
    

    //------------------------------------------------------------------------------------    
    /** Version info */
    public static String CLASS_VERSION = "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/messages/TestMessageSink.java#2 $$Change: 768806 $";
    
    //------------------------------------------------------------------------------------
   /**
    * Called from the patchbay to receive message from the message source.
    * Print the message content.
    */
    public void receiveMessage(String pPortName, Message pMessage) throws JMSException {
        logDebug("Received message from port " + pPortName + " of JMSType " + pMessage.getJMSType());

        // The checks run in order and stop at the first match, so a message that implements more
        // than one of these interfaces is reported as the first one tested.
        if (pMessage instanceof TextMessage) {
            logDebug("  TextMessage, value = \"" + ((TextMessage)pMessage).getText() + "\"");
        } else if (pMessage instanceof ObjectMessage) {
            logDebug("  ObjectMessage, value = \"" + ((ObjectMessage)pMessage).getObject() + "\"");
        } else if (pMessage instanceof MapMessage) {
            logDebug("  MapMessage");
        } else if (pMessage instanceof StreamMessage) {
            logDebug("  StreamMessage");
        } else if (pMessage instanceof BytesMessage) {
            logDebug("  BytesMessage");
        }
    }
}
