/*
 * Sends one envelope per call over JMS. Each send opens a connection from the configured factory,
 * a non-transacted auto-acknowledge session and a producer on the configured destination, then
 * sends the envelope as an object message and closes the connection. Both the factory and the
 * destination must be set before sending, and nothing stays open between calls.
 */
package atg.eai.framework;

import atg.nucleus.GenericService;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

/**
 * Sends envelopes to other applications: each envelope goes as a JMS object
 * message to the configured destination, with its route in the message
 * property "route".
 */
public class EAIEventSender extends GenericService {

  /** the name of the message property holding the route of an envelope */
  public static final String ROUTE_PROPERTY = "route";

  private ConnectionFactory mConnectionFactory;

  public ConnectionFactory getConnectionFactory() {
    return mConnectionFactory;
  }

  public void setConnectionFactory(ConnectionFactory pConnectionFactory) {
    mConnectionFactory = pConnectionFactory;
  }

  private Destination mDestination;

  public Destination getDestination() {
    return mDestination;
  }

  public void setDestination(Destination pDestination) {
    mDestination = pDestination;
  }

  /**
   * Sends the envelope.
   * @throws JMSException if it cannot be sent
   */
  public void sendOutgoingMessage(EAIEnvelope pEnvelope) throws JMSException {
    // Missing configuration is reported as a JMSException, the same type callers already handle
    // for send failures.
    if (getConnectionFactory() == null || getDestination() == null)
      throw new JMSException("No connectionFactory or destination configured for " + getAbsoluteName());
    Connection connection = getConnectionFactory().createConnection();
    try {
      Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      MessageProducer producer = session.createProducer(getDestination());
      ObjectMessage message = session.createObjectMessage(pEnvelope);
      // A null route sets no property, so receivers that filter on this property will not match
      // the message.
      if (pEnvelope.getRoute() != null)
        message.setStringProperty(ROUTE_PROPERTY, pEnvelope.getRoute());
      producer.send(message);
      if (isLoggingDebug())
        logDebug("Sent " + pEnvelope);
    }
    finally {
      // Closing the connection also closes its session and producer, whether the send succeeded or
      // failed.
      connection.close();
    }
  }
}
