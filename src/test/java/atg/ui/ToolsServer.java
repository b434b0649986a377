package atg.ui;

import atg.nucleus.Nucleus;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The desktop tools' server of a test: Nucleus on src/main/config, src/main/config-devtools and
 * the test's own layer, which gives it its RMI port.
 */
public class ToolsServer {

  /** A local port that is free now */
  public static int freePort() throws IOException {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /** Starts Nucleus with pLayer as its last configuration root, listening for RMI on pPort */
  public static Nucleus start(Path pLayer, int pPort) throws Exception {
    Path dynamo = Files.createDirectories(pLayer.resolve("atg/dynamo"));
    Files.writeString(dynamo.resolve("Configuration.properties"), "rmiPort=" + pPort + "\n");
    String roots = new File("src/main/config").getAbsolutePath() + ";"
      + new File("src/main/config-devtools").getAbsolutePath() + ";" + pLayer;
    return Nucleus.startNucleus(new String[] { "-configPath", roots });
  }
}
