/*
 * Configures a VirtualFileRegistry at /atg/test/NotesRegistry that stores each item as a .txt file
 * under a temporary notes folder, then starts the server with that configuration. The test logs in
 * as admin and wraps the session's registry agent in a RegistryClientImpl. Each call is checked
 * both against the files on disk and against the registry's own answers: a duplicate folder, the
 * stored text, the tree's shape and a free name.
 */
package atg.ui.common.registry;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.RegistryAgent;
import atg.ui.common.model.RegistryClient;
import atg.ui.common.model.RegistryClientImpl;
import atg.ui.common.model.RemoteDevClientImpl;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tools' registry access: over RMI the admin makes a folder and an item in a registry kept in
 * a directory, finds them in the registry's tree and gets a free name for the next item.
 */
class RegistryAgentTest {

  /**
   * The Nucleus path of the registry component that startServer's properties file defines.
   */
  static final String REGISTRY = "/atg/test/NotesRegistry";

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    Path config = sDir.resolve("config");
    Files.createDirectories(config.resolve("atg/test"));
    // The properties set the registry class, the .txt extension and the root folder; the root
    // path's slashes are made forward so the path survives as a properties value.
    Files.writeString(config.resolve("atg/test/NotesRegistry.properties"),
      "$class=atg.service.registry.VirtualFileRegistry\nfileExtension=.txt\nrootDirectory="
      + sDir.resolve("notes").toString().replace("\\", "/") + "\n");
    // The root folder exists before the server starts, so the registry starts out empty.
    Files.createDirectories(sDir.resolve("notes"));
    sNucleus = ToolsServer.start(config, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void theAdminFilesAnItemInAFolderOfARegistry() throws Exception {
    DevClient admin = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      RegistryClient registry = new RegistryClientImpl(
        (RegistryAgent) admin.getSession().getAgent(RegistryClient.REGISTRY_AGENT));

      assertTrue(registry.addDirectory(REGISTRY, "/minutes"));
      // A second addDirectory on the same path returns false instead of throwing.
      assertFalse(registry.addDirectory(REGISTRY, "/minutes"));
      assertTrue(registry.putItem(REGISTRY, "/minutes/monday", "Agenda: budget"));
      // The item /minutes/monday lands in notes/minutes/monday.txt: the item path is placed under
      // rootDirectory with fileExtension appended.
      assertEquals("Agenda: budget", Files.readString(sDir.resolve("notes/minutes/monday.txt")));
      assertEquals("Agenda: budget", registry.getItem(REGISTRY, "/minutes/monday"));

      RegistryTreeNode root = registry.getTreeNodes(REGISTRY, "/", null);
      // The folder is the root's first child, since nothing else has been added to the registry.
      RegistryTreeObject folder = root.getChildAt(0).getRegistryTreeObject();
      assertTrue(folder.isDirectory());
      assertEquals("/minutes/monday", root.getChildAt(0).getChildAt(0).getRegistryTreeObject().getPathname());
      // With monday taken, the suggested free name appends 1 to the base name.
      assertEquals("/minutes/monday1", registry.getUniquePathname(REGISTRY, "/minutes", "monday"));

      // Naming a component that is not a registry makes getTreeNodes throw RegistryException.
      assertThrows(RegistryException.class, () -> registry.getTreeNodes("/atg/devtools/DevAgent", "/", null));
    }
    finally {
      admin.close();
    }
  }
}
