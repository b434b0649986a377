/*
 * Starts a server with an empty configuration layer and then drives a locally created
 * DynamoUpdateAgentImpl, which needs no host or port. isPasswordExpired reports the admin's
 * password as expired. updatePassword returns false and changes nothing when the confirmation
 * differs from the new password. With a matching confirmation it returns true and clears the
 * expiry. The port is not kept because no client connects.
 */
package atg.ui.common.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.applauncher.UpdateAgent;
import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;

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
    int port = ToolsServer.freePort();
    sNucleus = ToolsServer.start(sDir, port);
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
    // The new password and its confirmation differ, so the change is refused and the password
    // still counts as expired.
    assertFalse(agent.updatePassword("admin", "admin123", "secret2024", "secret2025"));
    assertTrue(agent.isPasswordExpired("admin"));
    // Same old password as before, and now the confirmation matches, so the change goes through.
    assertTrue(agent.updatePassword("admin", "admin123", "secret2024", "secret2024"));
    assertFalse(agent.isPasswordExpired("admin"));
  }
}
