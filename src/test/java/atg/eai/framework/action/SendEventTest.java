/*
 * Starts a Nucleus once from the main and test configuration layers and registers SendEvent under
 * two action names that differ only in their configuration. It first expects loading a scenario
 * with the sender-less configuration to fail. It then subscribes a consumer to the outgoing queue,
 * loads the working scenario, processes a login message and reads one JMS message back. Both the
 * message's properties and its envelope payload are checked.
 */
package atg.eai.framework.action;

import static org.junit.jupiter.api.Assertions.*;

import atg.eai.framework.EAIEnvelope;
import atg.nucleus.Nucleus;
import atg.portal.alert.FrameworkMessage;
import atg.process.ProcessException;
import atg.process.ProcessManagerService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A scenario fires the integration action that sends an event: on a login, the message goes in
 * an envelope with its route to the queue of the test layer's event sender (an in-JVM broker); an
 * action whose configuration names no sender is refused when the scenario is loaded.
 */
public class SendEventTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Builds a new stream on each call, since loading a definition reads its stream to the end.
   */
  static ByteArrayInputStream scenario(String pAction) {
    return new ByteArrayInputStream(("<?xml version=\"1.0\"?>\n"
      + "<!DOCTYPE scenario SYSTEM \"dynamosystemresource:/atg/scenario/definition/sdl.dtd\">\n"
      + "<scenario><segment><event><event-name>atg.dps.Login</event-name></event>"
      + "<action><action-name>" + pAction + "</action-name><action-param name=\"route\">crm</action-param></action>"
      + "</segment></scenario>").getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void loginSendsTheEventToTheQueue() throws Exception {
    ProcessManagerService manager = (ProcessManagerService) sNucleus.resolveName("/atg/scenario/ScenarioManager");
    // Both names map to the same class, so the refusal below can come only from the configuration.
    manager.getActionClasses().setProperty("sendEvent", SendEvent.class.getName());
    manager.getActionClasses().setProperty("sendNowhere", SendEvent.class.getName());
    manager.getConfigurations().setProperty("sendEvent", "/atg/eai/test/SendEventConfiguration");
    manager.getConfigurations().setProperty("sendNowhere", "/atg/eai/test/NoSenderConfiguration");
    // Expected to fail while loading, before any login is sent.
    assertThrows(ProcessException.class, () -> manager.loadProcessDefinition("nowhere", scenario("sendNowhere")));

    MutableRepository profiles = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue("login", "event-" + System.nanoTime());
    profiles.addItem(user);

    ConnectionFactory factory = (ConnectionFactory) sNucleus.resolveName("/atg/eai/test/BrokerConnectionFactory");
    // Closed in the finally block, so the connection is released even when an assertion fails.
    Connection connection = factory.createConnection();
    try {
      // A JMS connection delivers nothing to consumers until it is started.
      connection.start();
      Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      MessageConsumer consumer = session.createConsumer((Queue) sNucleus.resolveName("/atg/eai/test/OutgoingQueue"));
      manager.loadProcessDefinition("events", scenario("sendEvent"));
      manager.processMessage("atg.dps.Login", new FrameworkMessage(user.getRepositoryId(), "atg.dps.Login"));

      // Waits up to 10000 ms; a null result means nothing arrived.
      ObjectMessage received = (ObjectMessage) consumer.receive(10000);
      assertNotNull(received, "no event on the queue");
      // The route action parameter appears both as a message property and inside the envelope.
      assertEquals("crm", received.getStringProperty("route"));
      EAIEnvelope envelope = (EAIEnvelope) received.getObject();
      assertEquals("crm", envelope.getRoute());
      // The envelope body is the original login message, carrying the user's id.
      assertEquals(user.getRepositoryId(), ((FrameworkMessage) envelope.getBody()).getProfileId());
    }
    finally {
      connection.close();
    }
  }
}
