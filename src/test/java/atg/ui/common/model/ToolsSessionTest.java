/*
 * Two logins as the same user get different session ids and different ComponentAgent objects.
 * Repeated requests within one session return an equal agent, even after the client's background
 * session check has run many times. A session made directly through the DevAgent found in the RMI
 * registry is never logged in, and asking it for an agent throws DevSecurityException.
 */
package atg.ui.common.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;

import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.Remote;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A tools login over RMI keeps its session: the session-scoped agents a client gets stay the
 * same for its session and differ from another user's session, while the client checks the
 * session in the background. A session that was never authenticated gets no agent.
 */
class ToolsSessionTest {

  /**
   * The Nucleus path of the session-scoped agent requested in every check.
   */
  static final String COMPONENT_AGENT = "/atg/devtools/ComponentAgent";

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void eachLoginKeepsItsOwnSession() throws Exception {
    // Cast to the implementation because setSessionCheckDelay and isAlive are called on it below.
    RemoteDevClientImpl first = (RemoteDevClientImpl) RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    DevClient second = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      assertNotEquals(first.getSession().getId(), second.getSession().getId());
      Remote agent = first.getSession().getAgent(COMPONENT_AGENT);

      // the client checks its session in the background; the session and its agents stay
      first.setSessionCheckDelay(20);
      // With a 20 ms check delay, a 300 ms sleep leaves room for many background checks before the
      // assertions run.
      Thread.sleep(300);
      assertTrue(first.isAlive());
      assertTrue(first.getSession().isAuthenticated());
      assertEquals(agent, first.getSession().getAgent(COMPONENT_AGENT));
      assertNotEquals(agent, second.getSession().getAgent(COMPONENT_AGENT));

      // The RMI registry listens on the port the server was started with, and the agent is looked
      // up under its Nucleus path.
      DevAgent devAgent = (DevAgent) Naming.lookup("rmi://localhost:" + sPort + "/atg/devtools/DevAgent");
      DevSession anonymous = devAgent.createSession();
      assertThrows(DevSecurityException.class, () -> anonymous.getAgent(COMPONENT_AGENT));
      // The anonymous session is invalidated by hand, because finally only closes the two clients.
      anonymous.invalidate();
    }
    finally {
      first.close();
      second.close();
    }
  }
}
