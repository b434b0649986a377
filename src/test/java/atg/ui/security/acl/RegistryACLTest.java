/*
 * Writes two registry configurations over the same notes directory: a secured one backed by an ACL
 * file in the temp directory, and a plain one. It starts a tools server with them and reads and
 * writes one item's ACL as the admin through the registry client. The ACL comes from the server as
 * an editable object; it is changed on the client, sent back whole with setACLState, and then
 * checked both in the ACL file and by a fresh read. With a display, the already saved state object
 * is also edited in the ACL dialog and sent again.
 */
package atg.ui.security.acl;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.security.StandardAccessRights;
import atg.service.registry.secure.RegistrySecurityException;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.RegistryAgent;
import atg.ui.common.model.RegistryClient;
import atg.ui.common.model.RegistryClientImpl;
import atg.ui.common.model.RemoteDevClientImpl;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Access control lists of registry items, edited from the desktop tools: the admin reads an
 * item's list over RMI, lets a group read and write it and saves; the list is kept and read back,
 * and in the ACL dialog the write right is denied, which is kept and read back too. Items of a
 * registry without security have no list.
 */
class RegistryACLTest {

  /**
   * Both registries share one notes root, so the item /minutes/monday exists in each of them.
   */
  static final String SECURED = "/atg/test/SecuredNotes";
  static final String PLAIN = "/atg/test/PlainNotes";

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    Path config = sDir.resolve("config");
    Files.createDirectories(config.resolve("atg/test"));
    // Backslashes become forward slashes because a backslash is an escape in a properties value,
    // which would break Windows paths.
    String notes = sDir.resolve("notes").toString().replace("\\", "/");
    Files.writeString(config.resolve("atg/test/SecuredNotes.properties"),
      "$class=atg.service.registry.secure.SecuredVirtualFileRegistry\nfileExtension=.txt\nrootDirectory="
      + notes + "\nsecurityConfiguration=/atg/devtools/RegistrySecurityConfiguration\naclFile="
      + sDir.resolve("acl.properties").toString().replace("\\", "/") + "\n");
    Files.writeString(config.resolve("atg/test/PlainNotes.properties"),
      "$class=atg.service.registry.VirtualFileRegistry\nfileExtension=.txt\nrootDirectory=" + notes + "\n");
    Files.createDirectories(sDir.resolve("notes/minutes"));
    // The .txt extension is the registry's fileExtension, so this file is the item
    // /minutes/monday.
    Files.writeString(sDir.resolve("notes/minutes/monday.txt"), "Agenda: budget");
    sNucleus = ToolsServer.start(config, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void theAdminLetsAGroupWriteAnItem() throws Exception {
    DevClient admin = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      RegistryClient registry = new RegistryClientImpl(
        (RegistryAgent) admin.getSession().getAgent(RegistryClient.REGISTRY_AGENT));
      assertTrue(registry.isRegistrySecured(SECURED));

      ClientACLEditable acl = registry.getACLState(SECURED, "/minutes/monday");
      // An item that was never secured comes back with the null-ACL flag set and with no
      // principals.
      assertTrue(acl.shouldUseNullACL());
      assertEquals(0, acl.getPrincipalPersonae().length);
      assertTrue(Arrays.asList(acl.getAccessRights()).contains(StandardAccessRights.WRITE));

      PrincipalPersona developers = new PrincipalPersona("developers", "/atg/devtools/DevLoginUserAuthority", null);
      acl.setRightState(developers, StandardAccessRights.READ, ACLCellState.ALLOW);
      acl.setRightState(developers, StandardAccessRights.WRITE, ACLCellState.ALLOW);
      // The flag is cleared so that the rights set above are stored instead of a null list.
      acl.setShouldUseNullACL(false);
      registry.setACLState(SECURED, "/minutes/monday", acl);
      // The properties file escapes the colon after the group name, so the stored line contains
      // developers\:.
      assertTrue(Files.readString(sDir.resolve("acl.properties")).contains("/minutes/monday=developers\\:"));

      ClientACLEditable saved = registry.getACLState(SECURED, "/minutes/monday");
      assertFalse(saved.shouldUseNullACL());
      assertEquals(1, saved.getPrincipalPersonae().length);
      assertEquals(ACLCellState.ALLOW, saved.getRightState(developers, StandardAccessRights.WRITE));
      // A right that was never set reads back as NOT_SET, not DENY.
      assertEquals(ACLCellState.NOT_SET, saved.getRightState(developers, StandardAccessRights.EXECUTE));

      if (!GraphicsEnvironment.isHeadless()) {
        // in the ACL dialog a click on the group's write cell denies the right; the deny is kept
        int column = 2 + Arrays.asList(saved.getAccessRights()).indexOf(StandardAccessRights.WRITE);
        // A one-element array lets the lambda hand the dialog out of the event thread.
        GenericACLDialog[] dialog = new GenericACLDialog[1];
        SwingUtilities.invokeAndWait(() -> {
          dialog[0] = new GenericACLDialog(null, saved, false);
          // One click on the ALLOW write cell turns it to DENY, as the read-back below shows,
          // while READ stays ALLOW.
          dialog[0].cellClicked(1, column);
          dialog[0].ok();
        });
        assertTrue(dialog[0].isOk());
        // The dialog changed saved in place, so sending that object again stores the deny.
        registry.setACLState(SECURED, "/minutes/monday", saved);
        ClientACLEditable edited = registry.getACLState(SECURED, "/minutes/monday");
        assertEquals(ACLCellState.ALLOW, edited.getRightState(developers, StandardAccessRights.READ));
        assertEquals(ACLCellState.DENY, edited.getRightState(developers, StandardAccessRights.WRITE));
      }

      // a registry without security has no lists; an item that isn't there can't be secured
      assertFalse(registry.isRegistrySecured(PLAIN));
      // A registry without security gives null here, not an empty list.
      assertNull(registry.getACLState(PLAIN, "/minutes/monday"));
      // There is no tuesday.txt, so asking for that item's list throws RegistrySecurityException.
      assertThrows(RegistrySecurityException.class, () -> registry.getACLState(SECURED, "/minutes/tuesday"));
    }
    finally {
      admin.close();
    }
  }
}
