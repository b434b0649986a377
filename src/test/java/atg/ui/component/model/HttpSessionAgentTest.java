/*
 * Runs the component agent's HTTP-session calls over a logged-in session. The test checks that the
 * agent starts attached to a session, that a session it creates is among those listed, that
 * attaching by that id sticks, and that an unknown id leaves no session attached. A static
 * ServletUtil flag is set before the server starts and reset after all tests.
 */
package atg.ui.component.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.servlet.ServletUtil;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.HttpSessionInfo;
import atg.ui.common.model.RemoteDevClientImpl;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The HTTP sessions of a tools session, on a server with no outside web container (the tools'
 * server): a new session is made in the server, listed, and attached; an unknown id attaches none.
 */
class HttpSessionAgentTest {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    // The flag is set before start, so the server starts with it in effect.
    ServletUtil.setDynamoJ2EEServer(true);
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    // The flag is static, so it is reset here so that later tests in the same JVM do not see it.
    ServletUtil.setDynamoJ2EEServer(false);
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void aNewSessionIsListedAndAttached() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ComponentAgent agent = (ComponentAgent) client.getSession().getAgent("/atg/devtools/ComponentAgent");
      assertNotNull(agent.getAttachedHttpSessionId(), "the agent starts with a session of its own");

      String id = agent.createHttpSession();
      assertNotNull(id);
      boolean listed = false;
      for (HttpSessionInfo info : agent.listValidHttpSessions())
        listed |= id.equals(info.getId());
      assertTrue(listed, "the new session is one of the server's sessions");

      agent.setAttachedHttpSessionId(id);
      assertEquals(id, agent.getAttachedHttpSessionId());

      agent.setAttachedHttpSessionId("no-such-session");
      // An unknown id leaves no session attached, rather than keeping the one attached before.
      assertNull(agent.getAttachedHttpSessionId());
    }
    finally {
      client.close();
    }
  }
}
