/*
 * Starts Nucleus with src/main/config plus a temporary layer that adds AgentSessionEndListener to
 * the session manager's binding listeners. The layer also sets up a LocalPatchBay that connects
 * AgentMessagingTools to a Sink, which collects every message into sReceived. Sessions are
 * GenericHttpSession objects attached to requests. Resolving the Profile through a request creates
 * it in that session, and invalidating the session makes the listener send or skip the end event.
 */
package atg.agent.events;

import static org.junit.jupiter.api.Assertions.*;

import atg.dms.patchbay.MessageSink;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.sessiontracking.GenericHttpSession;
import atg.userprofiling.Profile;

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
 * When the session of a registered user ends, the session manager's agent listener sends a
 * session end event naming the user and the session; the end of an anonymous session sends none.
 */
public class AgentSessionEndListenerTest
{
  /**
   * Static list shared by the Sink that Nucleus creates and by the test. It is never cleared, so
   * the empty check for the anonymous session relies on no message having arrived before it.
   */
  static final List<Message> sReceived = new ArrayList<Message>();

  /** Receives the agent events in place of the agent server. */
  public static class Sink extends GenericService implements MessageSink
  {
    /**
     * The port name is ignored; every message that reaches the sink is recorded.
     */
    public void receiveMessage(String pPortName, Message pMessage) {
      sReceived.add(pMessage);
    }
  }

  static void write(Path pRoot, String pPath, String pText) throws Exception {
    Path file = pRoot.resolve(pPath);
    Files.createDirectories(file.getParent());
    Files.write(file, pText.getBytes(StandardCharsets.ISO_8859_1));
  }

  /**
   * Wraps a servlet request whose default session is the given one, so session-scoped names
   * resolved through it are created in that session.
   */
  static DynamoHttpServletRequest request(final GenericHttpSession pSession) {
    return new DynamoHttpServletRequest(new GenericHttpServletRequest() {
        protected GenericHttpSession createDefaultGenericHttpSession() { return pSession; }
      });
  }

  @Test
  public void endOfAUsersSessionIsSent(@TempDir Path pDir) throws Exception {
    // as the server's layer (src/main/config-server) does, the session manager tells the listener
    write(pDir, "atg/dynamo/servlet/sessiontracking/GenericSessionManager.properties",
          "nameContextBindingListeners=/atg/agent/events/AgentSessionEndListener\n");
    // $class names the nested Sink, so Nucleus instantiates this test's class as the receiver.
    write(pDir, "atg/agent/test/Sink.properties", "$class=" + Sink.class.getName() + "\n");
    write(pDir, "atg/agent/test/AgentPatchBay.properties", "$class=atg.dms.patchbay.LocalPatchBay\n"
          + "connections=/atg/agent/events/AgentMessagingTools=/atg/agent/test/Sink\n");
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir });
    try {
      // Resolving the patch bay creates it, so the connection to the sink is in place before any
      // session ends.
      nucleus.resolveName("/atg/agent/test/AgentPatchBay");
      Repository profiles = (Repository) nucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");

      GenericHttpSession anonymous = new GenericHttpSession("anon1");
      // The Profile is created in the anonymous session but given no data source, so ending that
      // session must send nothing.
      assertNotNull(request(anonymous).resolveName("/atg/userprofiling/Profile"));
      anonymous.invalidate();
      assertTrue(sReceived.isEmpty(), "an anonymous session sends no event");

      GenericHttpSession session = new GenericHttpSession("sess1");
      Profile profile = (Profile) request(session).resolveName("/atg/userprofiling/Profile");
      // Giving the profile the repository's user100 item makes this the session of a registered
      // user.
      profile.setDataSource(profiles.getItem("user100", "user"));
      // each session's start is kept in a SessionInfo of that session, not in one global one
      assertNull(nucleus.resolveName("/atg/agent/SessionInfo", false));
      // Invalidating sends exactly one message: the end event, typed SESSION_END_TYPE and naming
      // user100 and sess1.
      session.invalidate();
      assertEquals(1, sReceived.size());
      assertEquals(AgentMessagingTools.SESSION_END_TYPE, sReceived.get(0).getJMSType());
      AgentMessagingTools.SessionEndEvent event = (AgentMessagingTools.SessionEndEvent) ((ObjectMessage) sReceived.get(0)).getObject();
      assertEquals("user100", event.getAgentId());
      assertEquals("sess1", event.getSessionId());
      // The duration is measured from this session's own start, so it can't be negative.
      assertTrue(event.getDuration() >= 0);
    }
    finally {
      nucleus.stopService();
    }
  }
}
