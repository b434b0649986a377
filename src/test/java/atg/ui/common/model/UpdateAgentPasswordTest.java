package atg.ui.common.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.applauncher.UpdateAgent;
import atg.nucleus.Nucleus;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The expired-password check and change that a client launcher asks of the server through its
 * update agent: the admin's password counts as expired until it is changed; a confirmation that
 * differs from the new password is refused.
 */
class UpdateAgentPasswordTest {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;

  @BeforeAll
  static void startServer() throws Exception {
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    Path dynamo = Files.createDirectories(sDir.resolve("atg/dynamo"));
    Files.writeString(dynamo.resolve("Configuration.properties"), "rmiPort=" + port + "\n");
    String roots = new File("src/main/config").getAbsolutePath() + ";"
      + new File("src/main/config-devtools").getAbsolutePath() + ";" + sDir;
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", roots });
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void theLauncherChangesTheExpiredAdminPassword() throws Exception {
    UpdateAgent agent = new DynamoUpdateAgentImpl();
    assertTrue(agent.isPasswordExpired("admin"));
    assertFalse(agent.updatePassword("admin", "admin123", "secret2024", "secret2025"));
    assertTrue(agent.isPasswordExpired("admin"));
    assertTrue(agent.updatePassword("admin", "admin123", "secret2024", "secret2024"));
    assertFalse(agent.isPasswordExpired("admin"));
  }
}
