/*
 * Starts a tools server once for the class on a free port, with the temp folder as its
 * configuration layer. It then logs in over RMI through RemoteDevClientImpl.getClient. The right
 * name and password give an authenticated session named after the user. A wrong password or an
 * unknown user makes getClient itself throw DevSecurityException.
 */
package atg.ui.common.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Logs in to the tools' agent over RMI, as the connection dialog does, against a server started
 * from the project's configuration (on a free port).
 */
class RemoteLoginTest {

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
  void theAdminLogsInAndGetsAnAuthenticatedSession() throws Exception {
    // The client holds a remote connection, so finally closes it even when an assertion fails.
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      assertTrue(client.getSession().isAuthenticated());
      assertEquals("admin", client.getSession().getUserName());
    }
    finally {
      client.close();
    }
  }

  @Test
  void aWrongPasswordIsRefused() {
    // No client is returned to close here, because getClient throws before building one.
    assertThrows(DevSecurityException.class,
        () -> RemoteDevClientImpl.getClient("localhost", sPort, "admin", "not-the-password"));
  }

  @Test
  void anUnknownUserIsRefused() {
    assertThrows(DevSecurityException.class,
        () -> RemoteDevClientImpl.getClient("localhost", sPort, "nobody", "admin123"));
  }
}
