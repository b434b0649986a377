/*
 * Runs a password-change scenario against a tools server started once on a free port. The admin
 * password starts out expired. Three refused changes come first, then a valid one, and a final
 * login shows only the new password is accepted. Each refusal leaves a failure reason on the
 * client, and a successful change clears it.
 */
package atg.ui.pwdexpiration;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.DevSecurityException;
import atg.ui.common.model.RemoteDevClientImpl;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The expired-password change of the desktop tools: the admin logs in over RMI, gets the
 * ChangePasswordAgent from the session and changes the expired password; refused changes say why.
 */
class ChangePasswordAgentTest {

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
  void theAdminChangesAnExpiredPassword() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ChangePasswordClient passwords = new ChangePasswordClientImpl(
        (ChangePasswordAgent) client.getSession().getAgent(ChangePasswordClient.CHANGEPASSWORD_AGENT));
      assertTrue(passwords.isPasswordExpired("admin"));

      // The refusals, in order: the confirmation differs, the new password is under 8 characters,
      // and the old password is wrong; no reason is checked for the last.
      assertFalse(passwords.changePassword("admin", "admin123", "secret2024", "secret2025"));
      assertTrue(passwords.getChangePasswordFailureReason().contains("confirmation"));
      assertFalse(passwords.changePassword("admin", "admin123", "short1", "short1"));
      assertTrue(passwords.getChangePasswordFailureReason().contains("8 characters"));
      assertFalse(passwords.changePassword("admin", "wrong", "secret2024", "secret2024"));

      assertTrue(passwords.changePassword("admin", "admin123", "secret2024", "secret2024"));
      assertNull(passwords.getChangePasswordFailureReason());
      assertFalse(passwords.isPasswordExpired("admin"));
    }
    finally {
      client.close();
    }
    // After the client is closed, logging in again with the old password raises a security
    // exception, and the new one works.
    assertThrows(DevSecurityException.class,
        () -> RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    RemoteDevClientImpl.getClient("localhost", sPort, "admin", "secret2024").close();
  }
}
