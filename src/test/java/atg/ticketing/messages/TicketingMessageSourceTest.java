/*
 * Writes a message source, a test sink, a recorder and a LocalPatchBay that connects the source to
 * both sinks into a temporary layer on top of src/main/config. It fires one suspend message before
 * the patch bay is resolved and expects nothing to arrive. It then resolves the patch bay and
 * fires the same suspend plus a global suspend. It checks the JMS type of each message and that
 * the recorder receives the original message object.
 */
package atg.ticketing.messages;

import static org.junit.jupiter.api.Assertions.*;

import atg.dms.patchbay.MessageSink;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ticketing message source, connected in a patch bay, sends a suspend message of a ticket
 * to the ticketing sinks under its own type, and a global suspend under the global change status
 * type; unconnected, it sends nothing.
 */
public class TicketingMessageSourceTest
{
  /**
   * Nucleus creates the recorder from its properties file, so the test cannot hold it. The
   * recorder writes to this shared static list instead.
   */
  static final List<Message> sReceived = new ArrayList<Message>();

  /** Records what the patch bay delivers. */
  public static class Recorder extends GenericService implements MessageSink
  {
    public void receiveMessage(String pPortName, Message pMessage) {
      sReceived.add(pMessage);
    }
  }

  /**
   * Creates the parent directories first, then writes the text as ISO-8859-1 under the root.
   */
  static void write(Path pRoot, String pPath, String pText) throws Exception {
    Path file = pRoot.resolve(pPath);
    Files.createDirectories(file.getParent());
    Files.write(file, pText.getBytes(StandardCharsets.ISO_8859_1));
  }

  @Test
  public void suspendMessagesReachTheSinks(@TempDir Path pDir) throws Exception {
    write(pDir, "atg/ticketing/test/TicketingMessageSource.properties", "$class=atg.ticketing.messages.TicketingMessageSource\n");
    write(pDir, "atg/ticketing/test/TestMessageSink.properties", "$class=atg.ticketing.messages.TestMessageSink\n");
    write(pDir, "atg/ticketing/test/Recorder.properties", "$class=" + Recorder.class.getName() + "\n");
    // The connections list two source=sink pairs separated by a comma, so every message goes to
    // TestMessageSink and to Recorder.
    write(pDir, "atg/ticketing/test/PatchBay.properties", "$class=atg.dms.patchbay.LocalPatchBay\n"
          + "connections=/atg/ticketing/test/TicketingMessageSource=/atg/ticketing/test/TestMessageSink,"
          + "/atg/ticketing/test/TicketingMessageSource=/atg/ticketing/test/Recorder\n");
    // The temporary directory follows src/main/config in the path, so its components are added on
    // top of the main configuration.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir });
    try {
      TicketingMessageSource source = (TicketingMessageSource) nucleus.resolveName("/atg/ticketing/test/TicketingMessageSource");
      SuspendTicketMessage suspend = new SuspendTicketMessage();
      suspend.setSessionId("s1");
      source.fireTicketingMessage(suspend);
      // The patch bay has not been resolved yet, so the source has no connection and the message
      // is not delivered.
      assertTrue(sReceived.isEmpty(), "no patch bay has started the source: nothing is sent");

      // Resolving the patch bay starts it, and that connects the source to both sinks.
      nucleus.resolveName("/atg/ticketing/test/PatchBay");
      source.fireTicketingMessage(suspend);
      SuspendTicketMessage global = new SuspendTicketMessage();
      global.setGlobalMessage(true);
      source.fireTicketingMessage(global);

      // Only the two messages sent after connection arrive: the ticket suspend first, then the
      // global one.
      assertEquals(2, sReceived.size());
      assertEquals("atg.ticket.Suspend", sReceived.get(0).getJMSType());
      // The ObjectMessage carries the same object that was fired.
      assertSame(suspend, ((ObjectMessage) sReceived.get(0)).getObject());
      assertEquals("atg.ticket.GlobalChangeStatus", sReceived.get(1).getJMSType());
    }
    finally {
      nucleus.stopService();
    }
  }
}
