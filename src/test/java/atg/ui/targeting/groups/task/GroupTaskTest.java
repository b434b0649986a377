/*
 * Starts a server over a temporary config tree whose RepositoryGroups registry reads four group
 * files, then drives a GroupTask against it through a remote project model. Items the task opens
 * go to a TransientTaskManager that records them in a list instead of showing them, so each step
 * checks the list's size. The one test browses the registry, opens a profile group and a content
 * group, edits and saves the content group, then creates a new group. It declines replacing the
 * new group through the wizard helpers of TargeterTaskTest.
 */
package atg.ui.targeting.groups.task;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.service.registry.RegistryTreeObject;
import atg.targeting.rules.RuleSet;
import atg.ui.ToolsServer;
import atg.ui.ToolsServer.ToolsWindow;
import atg.ui.bizui.groupeditor.GroupModel;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.hub.task.Task;
import atg.ui.hub.task.TransientTask;
import atg.ui.hub.task.TransientTaskManager;
import atg.ui.targeting.common.registry.RuleBasedRegistryTreeObject;
import atg.ui.targeting.groups.editor.GroupEditorTask;
import atg.ui.targeting.groups.registry.ContentGroupRegistryTreeObject;
import atg.ui.targeting.groups.registry.ProfileGroupRegistryTreeObject;
import atg.ui.targeting.groups.registry.SegmentRegistryTreeObject;
import atg.ui.targeting.targeters.task.TargeterTaskTest;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The hub's targeting group task on a group registry of the server: it lists profile groups,
 * segments and content groups, opens them in the group editor, saving writes the edited rules to
 * the group's file, and a new group is written and opened; a rule-based item group is listed as
 * one the editor does not open.
 */
class GroupTaskTest {

  /**
   * A static TempDir is made once for the class and removed afterwards; it is the server's config
   * root.
   */
  @TempDir
  static Path sDir;
  static Path sGroups;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    sGroups = Files.createDirectories(sDir.resolve("atg/registry/data/groups"));
    // The registry's rootDirectory is sGroups, so the properties files written below are its items
    // and saves land there, where the test reads them back.
    Files.writeString(sDir.resolve("atg/registry/RepositoryGroups.properties"), "rootDirectory=" + sGroups + "\n");
    // Each file's $class decides the tree object the browser makes for it, as the assertions after
    // getComponent check.
    Files.writeString(sGroups.resolve("ThickBooks.properties"),
      "$class=atg.targeting.RuleBasedContentGroup\n$description=Thick books\n"
      + "repository=/atg/repository/test/TestRepository\nrepositoryViewName=book\n"
      + "rules=<ruleset><accepts><rule op=gteq><valueof target=\"pages\"><valueof constant=\"500\"></rule></accepts></ruleset>\n");
    Files.writeString(sGroups.resolve("Pats.properties"),
      "$class=atg.targeting.RuleBasedProfileGroup\n"
      + "repository=/atg/userprofiling/ProfileAdapterRepository\nrepositoryViewName=user\n"
      + "rules=<ruleset><accepts><rule op=eq><valueof target=\"firstName\"><valueof constant=\"Pat\"></rule></accepts></ruleset>\n");
    Files.writeString(sGroups.resolve("Shoppers.properties"),
      "$class=atg.targeting.RuleBasedUserSegment\n"
      + "repository=/atg/userprofiling/ProfileAdapterRepository\nrepositoryViewName=user\n");
    Files.writeString(sGroups.resolve("AllBooks.properties"),
      "$class=atg.targeting.RuleBasedRepositoryItemGroup\n"
      + "repository=/atg/repository/test/TestRepository\nrepositoryViewName=book\n");
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    // sNucleus stays null if startup failed, and then there is nothing to stop.
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void opensAContentGroupOfTheRegistryAndSavesItsRules() throws Exception {
    // The task builds Swing windows, so without a display the test is skipped rather than failed.
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      new ToolsWindow().setProjectModel(model);
      final GroupTask task = new GroupTask("hubGroupTask", "/atg/registry/RepositoryGroups");
      task.setProjectModel(model);
      final List<TransientTask> opened = new ArrayList<TransientTask>();
      // Opened editors are only recorded here, and the parent task argument is ignored.
      task.setTransientTaskManager(new TransientTaskManager() {
          public void addTransientTask(Task pParent, TransientTask pTask) { opened.add(pTask); }
        });
      // getComponent builds the task's UI on the event thread, and with it the browser and
      // explorer used below.
      SwingUtilities.invokeAndWait(() -> assertNotNull(task.getComponent()));

      // the registry lists the content group as one the editor opens, the item group as one it does not
      assertTrue(task.getBrowser().getItem("/ThickBooks") instanceof ContentGroupRegistryTreeObject);
      RegistryTreeObject plain = task.getBrowser().getItem("/AllBooks");
      assertTrue(plain instanceof RuleBasedRegistryTreeObject);
      assertTrue(task.getBrowser().getItem("/Shoppers") instanceof SegmentRegistryTreeObject);
      assertTrue(task.getBrowser().getItem("/Pats") instanceof ProfileGroupRegistryTreeObject);

      // a profile group opens in the profile group editor with its rules
      SwingUtilities.invokeAndWait(() -> {
          task.getExplorer().getTable().selectItem("/Pats");
          task.openItem();
        });
      // remove(0) empties the list again, so the next open can be checked to add exactly one task.
      GroupEditorTask profileEditor = (GroupEditorTask) opened.remove(0);
      assertTrue(profileEditor.isEditingProfileGroup());
      // Pats' file holds one accept rule, firstName equal to Pat, and the editor's model must show
      // it.
      assertEquals(1, ((GroupModel) profileEditor.getContentModel()).getRuleSets()[0].getNumAccepts());

      SwingUtilities.invokeAndWait(() -> {
          task.getExplorer().getTable().selectItem("/ThickBooks");
          task.openItem();
        });
      // Only the content group's editor may have been added since the list was emptied.
      assertEquals(1, opened.size());
      final GroupEditorTask editor = (GroupEditorTask) opened.get(0);
      SwingUtilities.invokeAndWait(() -> assertNotNull(editor.getComponent()));
      GroupModel groupModel = (GroupModel) editor.getContentModel();
      RuleSet rules = groupModel.getRuleSets()[0];
      assertEquals(1, rules.getNumAccepts());

      // the rule is dropped; saved, the group's file on the server holds no rule and the new description
      rules.removeAccept(rules.getAccept(0));
      groupModel.setComponentDescription("No books");
      // The saved file is read straight from disk, since the server writes into sGroups.
      assertTrue(editor.save());
      String saved = Files.readString(sGroups.resolve("ThickBooks.properties"));
      assertTrue(saved.contains("$description=No books"), saved);
      // 500 appeared only in the page count rule, so its absence shows the rule is gone, while
      // $class must survive the rewrite.
      assertFalse(saved.contains("500"), saved);
      assertTrue(saved.contains("$class=atg.targeting.RuleBasedContentGroup"), saved);

      // a new content group is written to the registry and opened for editing
      SwingUtilities.invokeAndWait(() -> assertNotNull(
        task.createTargetingComponent("/NewBooks", "/atg/repository/test/TestRepository", "book", "New books")));
      // The new file holds the description and view name passed to createTargetingComponent, and
      // its editor is the second opened task, named after the last part of the path.
      String created = Files.readString(sGroups.resolve("NewBooks.properties"));
      assertTrue(created.contains("$description=New books"), created);
      assertTrue(created.contains("repositoryViewName=book"), created);
      assertEquals(2, opened.size());
      assertEquals("NewBooks", opened.get(1).getTaskDisplayName());

      // New Content Group with that name asks to replace it in its folder; No keeps it
      JDialog wizard = TargeterTaskTest.newItem(task, "New Content Group", "NewBooks");
      // The question names the path under the task's root folder, and answerReplace returns only
      // after the No answer has been handled.
      assertEquals("Replace /NewBooks?", TargeterTaskTest.answerReplace(JOptionPane.NO_OPTION));
      // No leaves the wizard open, so it is cancelled to close it.
      ToolsServer.click(wizard, DevApp.getResourceString("wizardCancelText"));
      // Comparing with the text read earlier shows the declined replace left the file untouched.
      assertEquals(created, Files.readString(sGroups.resolve("NewBooks.properties")));
    }
    finally {
      // Closing the model in finally ends the connection even when an assertion fails.
      model.close();
    }
  }
}
