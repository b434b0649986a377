/*
 * Runs one Nucleus per class, on a free port with a temporary layer, and tests the hub's Content
 * Tagging task and the repository client behind it. Each test opens its own tools client and
 * closes it in finally. A second client, with the same credentials, plays the other user who
 * reads, saves or removes the same item meanwhile. Saves built from a state read before another
 * user's save are refused with ConcurrentModificationException, and a save of a removed item is
 * refused with RepositoryItemNotFoundException. The tests share the server, so the welcome
 * article's keywords carry over from one test to another.
 */
package atg.ui.bizui;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.DevApp;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.hub.Hub;
import atg.ui.hub.task.TaskListModuleTools;
import atg.ui.hub.task.TaskManager;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryFolderNode;
import atg.ui.repository.model.RepositoryItemNotFoundException;
import atg.ui.repository.model.RepositoryItemState;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tag content items: the hub's Content Tagging task browses the folders of the server's
 * TestContentRepository through the tools' repository agent, and an item's new keywords are
 * held by the server; saving over a version changed meanwhile is refused, and the task says so.
 * Selected in the hub, the task's File items join the hub's File menu.
 */
class TagContentTaskTest {

  /**
   * JUnit creates this static directory once for the class; it becomes the server's last
   * configuration root.
   */
  @TempDir
  static Path sDir;
  /**
   * Stays null if start failed, which stopServer checks before stopping.
   */
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    // Picked before start, so the same number is written into the server's configuration and used
    // by every client.
    sPort = ToolsServer.freePort();
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  /** The hub's Content Tagging task, selected in a task manager of pModel's tools */
  static TagContentTask selectTask(ProjectModel pModel) throws Exception {
    // The tools fill the manager's task list; selecting by the key "hubTagContentTask" then yields
    // the task object.
    TaskListModuleTools tools = new TaskListModuleTools(pModel);
    TaskManager manager = new TaskManager();
    tools.initializeTaskManager(manager);
    return (TagContentTask) manager.selectTask("hubTagContentTask");
  }

  @Test
  void tagsAnItemOfAFolder() throws Exception {
    // The whole test is skipped without a display, although only the task's component needs one.
    assumeFalse(GraphicsEnvironment.isHeadless());
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ProjectModel model = new ProjectModel(client);
      TagContentTask task = selectTask(model);
      // The task must build its component before the repository work starts; from here on the test
      // goes through the repository client only.
      assertNotNull(task.getComponent());

      RepositoryClient repositories = (RepositoryClient) model.getTool("repositoryClient");
      // The root folder's repository id lists its subfolders; the first must be "news", and "news"
      // must hold exactly one item.
      RepositoryFolderNode root = repositories.getRootFolder("TestContentRepository");
      RepositoryFolderNode [] folders = repositories.listSubFolders("TestContentRepository", root.getRepositoryId());
      assertEquals("news", folders[0].getRepositoryId());
      RepositoryDisplayNode [] items = repositories.listFolderItems("TestContentRepository", "news");
      assertEquals(1, items.length);

      // another tools user has the item open meanwhile
      DevClient other = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
      RepositoryClient otherRepositories = (RepositoryClient) new ProjectModel(other).getTool("repositoryClient");
      RepositoryItemState stale = otherRepositories.getRepositoryItem("TestContentRepository", "welcome", "article");

      // Read, change, save, read again: "sports" comes back only if the server kept the update.
      RepositoryItemState item = repositories.getRepositoryItem("TestContentRepository", "welcome", "article");
      item.setPropertyValue("keywords", "sports");
      repositories.updateRepositoryItem(item);
      assertEquals("sports",
        repositories.getRepositoryItem("TestContentRepository", "welcome", "article").getPropertyValue("keywords"));

      // Changing the stale state and saving it is refused; reading "sports" afterwards shows the
      // refused save changed nothing.
      stale.setPropertyValue("keywords", "weather");
      assertThrows(java.util.ConcurrentModificationException.class, () -> otherRepositories.updateRepositoryItem(stale));
      other.close();
      assertEquals("sports",
        repositories.getRepositoryItem("TestContentRepository", "welcome", "article").getPropertyValue("keywords"));
    }
    finally {
      // Closes the connection even when an assertion above fails.
      client.close();
    }
  }

  @Test
  void savingAnItemRemovedMeanwhileSaysItIsNotFound() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      RepositoryClient repositories = (RepositoryClient) new ProjectModel(client).getTool("repositoryClient");
      // A new article with id "draft"; addRepositoryItem stores it and returns the state that the
      // test later tries to save.
      RepositoryItemState draft = repositories.createRepositoryItem("TestContentRepository", "draft", "article");
      draft.setPropertyValue("name", "draft.html");
      RepositoryItemState item = repositories.addRepositoryItem(draft);

      // another tools user removes the item meanwhile
      DevClient other = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
      ((RepositoryClient) new ProjectModel(other).getTool("repositoryClient")).removeRepositoryItem(item);
      // By now the item is gone from the server, while this client still holds its state.
      other.close();

      // The state still names the removed item, so the update finds nothing and raises
      // RepositoryItemNotFoundException.
      item.setPropertyValue("keywords", "sports");
      assertThrows(RepositoryItemNotFoundException.class, () -> repositories.updateRepositoryItem(item));
    }
    finally {
      client.close();
    }
  }

  @Test
  void savingOverAVersionChangedMeanwhileSaysTheItemIsNotSaved() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ProjectModel model = new ProjectModel(client);
      TagContentTask task = selectTask(model);
      // The task's Swing state is set up in one event-dispatch task: the component is built,
      // TestContentRepository is chosen by name, the welcome article is shown, and "mine" is typed
      // as its keywords without saving.
      SwingUtilities.invokeAndWait(() -> {
          task.getComponent();
          // If no repository has that name, the combo keeps its current selection.
          for (int i = 0; i < task.mRepositories.length; i++)
            if ("TestContentRepository".equals(task.mRepositories[i].getName()))
              task.mRepositoryCombo.setSelectedIndex(i);
          task.showNewItem("welcome", "article");
          ToolsServer.type(task.mRepositoryItemTable, "keywords", "mine");
        });

      // Another client saves "theirs" after the task has read the item and before the task saves,
      // so the task's version is now stale.
      DevClient other = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
      RepositoryClient otherRepositories = (RepositoryClient) new ProjectModel(other).getTool("repositoryClient");
      RepositoryItemState theirs = otherRepositories.getRepositoryItem("TestContentRepository", "welcome", "article");
      theirs.setPropertyValue("keywords", "theirs");
      otherRepositories.updateRepositoryItem(theirs);
      other.close();

      // Queued with invokeLater so this thread stays free to wait for the error dialog, which
      // could block an invokeAndWait caller if it is modal; the action is given a null event.
      SwingUtilities.invokeLater(() -> task.mApplyItemAction.actionPerformed(null));
      // The test fails if no dialog titled with the errorDialogTitle resource shows within ten
      // seconds.
      JDialog error = ToolsServer.waitForWindow(JDialog.class, DevApp.getResourceString("errorDialogTitle"));
      SwingUtilities.invokeAndWait(error::dispose);
      RepositoryClient repositories = (RepositoryClient) model.getTool("repositoryClient");
      // The stored keywords remain "theirs", not "mine", so the refused save left the item
      // unchanged.
      assertEquals("theirs",
        repositories.getRepositoryItem("TestContentRepository", "welcome", "article").getPropertyValue("keywords"));
    }
    finally {
      client.close();
    }
  }

  @Test
  void theHubShowsTheTasksFileItemsInItsOwnFileMenu() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    // An array lets the lambda assign the hub, and lets finally dispose it only if it was built.
    final Hub [] hub = new Hub[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
          // The hub is built and the task selected on the event dispatch thread; the menu bar is
          // then read from the test thread.
          hub[0] = new Hub(client);
          hub[0].taskSelected("hubTagContentTask");
        });
      JMenuBar bar = hub[0].getJMenuBar();
      List<String> menus = new ArrayList<String>();
      for (int i = 0; i < bar.getMenuCount(); i++)
        menus.add(bar.getMenu(i).getText());
      // Exactly File, View, Help in this order: the task adds no menu of its own.
      assertEquals(List.of("File", "View", "Help"), menus);
      JMenu file = bar.getMenu(0);
      // The task's Save Item comes first in File, and the hub's Exit stays last.
      assertEquals("Save Item", file.getItem(0).getText());
      assertEquals("Exit", file.getItem(file.getItemCount() - 1).getText());
    }
    finally {
      // The hub is disposed on the event dispatch thread before the client is closed.
      SwingUtilities.invokeAndWait(() -> { if (hub[0] != null) hub[0].dispose(); });
      client.close();
    }
  }
}
