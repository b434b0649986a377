/*
 * Starts one tools server for the whole class, on a free port, over a temporary folder that holds
 * a shop.war web module with a single page. A remote client then lists and reads that module's
 * documents, and checks that a module folder absent from disk is refused. The server lives in
 * static fields: startServer sets them before any test, and stopServer clears them down after all
 * tests.
 */
package atg.ui.document.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The documents of a web module's folder on the server, as the J2EE application task's document
 * browser gets them: a document client of that folder reads its pages; a folder the server does
 * not have is refused.
 */
class DocumentManagerClientTest {

  /**
   * Static so the folder exists before the BeforeAll method runs; the server's layer folder and
   * the web module sit side by side in it.
   */
  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    Files.createDirectories(sDir.resolve("shop.war"));
    Files.writeString(sDir.resolve("shop.war/index.jsp"), "<html>shop</html>\n");
    sNucleus = ToolsServer.start(sDir.resolve("layer"), sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    // Guard so that a server which failed to start does not add a second failure, masking the
    // first, during teardown.
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void aWebModulesPagesAreRead() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      DocumentManagerClient documents = new ProjectModel(client).getDocumentManagerClient();
      // The module is addressed by its absolute path on the server's disk, and pathnames inside it
      // are then relative to that folder.
      DocumentClient module = documents.getDocumentClient(sDir.resolve("shop.war").toString());
      // Listing from "/" gives the one page as "/index.jsp", not as a path on disk.
      DocumentTreeObject[] pages = module.listDocuments("/", null, false);
      assertEquals(1, pages.length);
      assertEquals("/index.jsp", pages[0].getPathname());
      try (BufferedReader in = new BufferedReader(module.getDocumentReader("/index.jsp"))) {
        assertEquals("<html>shop</html>", in.readLine());
      }
      assertThrows(FileNotFoundException.class,
                   () -> documents.getDocumentClient(sDir.resolve("missing.war").toString()));
    }
    finally {
      // Closed in finally so a failed assertion does not leave the connection open for the next
      // test.
      client.close();
    }
  }
}
