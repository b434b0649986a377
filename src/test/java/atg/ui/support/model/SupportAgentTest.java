/*
 * Starts a tools server in this JVM on a free port and asks for the platform information. The
 * request goes through the support client, taken from a project model over an admin session.
 * Server and test run in the same JVM, so the reported OS, Java version and class path must equal
 * this process's system properties.
 */
package atg.ui.support.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The support case's platform part: a tools session's support client reads the server's OS, JVM
 * and class path from the server's SupportAgent.
 */
class SupportAgentTest {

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
  void theSupportClientReadsTheServersPlatform() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      // The tool is looked up by the name supportClient and cast to its client type.
      SupportClient support = (SupportClient) new ProjectModel(client).getTool("supportClient");
      SupportPlatformInfo info = support.getPlatformInfo();
      assertEquals(System.getProperty("os.name"), info.getOS());
      assertEquals(System.getProperty("java.version"), info.getJavaVersion());
      // The class path is compared as a whole string, not entry by entry.
      assertEquals(System.getProperty("java.class.path"), support.getServerClasspath());
    }
    finally {
      client.close();
    }
  }
}
