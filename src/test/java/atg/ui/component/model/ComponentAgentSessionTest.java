/*
 * Logs into a freshly started tools server as admin and works through the ComponentClient that a
 * ProjectModel gives for that session. The test lists /atg/devtools and reads the Configuration
 * component's state, whose rmiPort must match the port the server was started on. It then changes
 * thisHostname, sends the state back and checks the file written under the temporary configuration
 * directory. The client is closed in finally, and the server is stopped after all tests.
 */
package atg.ui.component.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationState;
import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The component browser's agent: each tools session gets its own component agent from the
 * session's scope; it lists the server's components and reads their configuration, and a change is written to
 * the configuration layer the tools update (the last one).
 */
class ComponentAgentSessionTest {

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
  void aSessionBrowsesAndConfiguresComponents() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      // The ProjectModel built on the remote client supplies the session's ComponentClient.
      ComponentClient components = new ProjectModel(client).getComponentClient();
      List<String> names = new ArrayList<String>();
      for (ComponentTreeObject c : components.listComponents("/atg/devtools"))
        names.add(c.getPathname());
      assertTrue(names.contains("/atg/devtools/DevAgent"), names.toString());
      assertTrue(names.contains("/atg/devtools/ComponentAgent"), names.toString());

      ComponentConfigInfo info = components.getConfigInfo("/atg/dynamo/Configuration", null);
      ConfigurationState state = info.getState();
      // The server was started on sPort, so its configured rmiPort reads back as that number.
      assertEquals(String.valueOf(sPort), state.getProperty("rmiPort").toString());

      // The state is edited in place and then sent whole to setConfigurationState.
      state.setProperty("thisHostname", new ConfigurationConstant("toolshost"));
      components.setConfigurationState("/atg/dynamo/Configuration", state);
      // The file is read as soon as the call returns, so the write must be done by then.
      String written = Files.readString(sDir.resolve("atg/dynamo/Configuration.properties"));
      assertTrue(written.contains("thisHostname=toolshost"), written);
    }
    finally {
      client.close();
    }
  }
}
