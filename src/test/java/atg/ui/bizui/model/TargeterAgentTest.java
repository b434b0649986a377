/*
 * Starts one tools server on a free port for the whole class, with its configuration folder in a
 * temporary directory, and drives its targeter agent through a remote client. The targeters helper
 * turns the views returned for a repository into the pathnames of the components tied to one named
 * view, so assertions compare plain lists. The test then writes a new targeter file into that same
 * folder. That targeter appears only after refreshTargeterRegistry, so the registry keeps what it
 * read until it is refreshed.
 */
package atg.ui.bizui.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.repository.model.RepositoryViewNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The targeter agent of a tools session lists the targeters of a repository by view, from the
 * server's targeter registry, and sees a targeter configured later once the registry is refreshed.
 */
class TargeterAgentTest {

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
    // sNucleus stays null when start threw, and then there is nothing to stop.
    if (sNucleus != null)
      sNucleus.stopService();
  }

  /**
   * Gathers the pathnames of the components tied to every view named pView, in view order and then
   * component order. A null array, a view of another name or a view with no components adds
   * nothing, so an unknown view gives an empty list.
   */
  static List<String> targeters(RepositoryViewNode[] pViews, String pView) {
    List<String> paths = new ArrayList<String>();
    for (int i = 0; pViews != null && i < pViews.length; i++) {
      if (!pViews[i].getName().equals(pView) || pViews[i].getAssociatedComponents() == null)
        continue;
      ComponentTreeObject[] comps = pViews[i].getAssociatedComponents();
      for (int j = 0; j < comps.length; j++)
        paths.add(comps[j].getPathname());
    }
    return paths;
  }

  @Test
  void listsTheTargetersOfARepository() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      TargeterClient targeters = (TargeterClient) new ProjectModel(client).getTool("targeterClient");
      String context = targeters.getRepositoryTargeterContext("TestRepository");
      assertEquals("/atg/registry/data/targeters/TestRepository", context);

      RepositoryViewNode[] views = targeters.listRepositoryTargeters("/atg/repository/test/TestRepository");
      assertEquals(List.of(context + "/book/LongBooks"), targeters(views, "book"));
      assertTrue(targeters(views, "author").isEmpty(), "no targeter of authors");

      // a targeter configured after the start is listed once the registry is refreshed
      Path folder = Files.createDirectories(sDir.resolve("atg/registry/data/targeters/TestRepository/book"));
      Files.writeString(folder.resolve("ShortBooks.properties"),
        "$class=atg.targeting.RuleBasedRepositoryTargeter\nrepository=/atg/repository/test/TestRepository\n"
        + "repositoryViewName=book\n");
      // Before the refresh the count is still 1, which shows the new file is not seen yet.
      assertEquals(1, targeters(targeters.listRepositoryTargeters("/atg/repository/test/TestRepository"), "book").size());
      targeters.refreshTargeterRegistry();
      // After the refresh both targeters are listed, with LongBooks first.
      assertEquals(List.of(context + "/book/LongBooks", context + "/book/ShortBooks"),
                   targeters(targeters.listRepositoryTargeters("/atg/repository/test/TestRepository"), "book"));
    }
    finally {
      // Closed in finally, so the connection is released even when an assertion fails.
      client.close();
    }
  }
}
