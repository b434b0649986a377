package atg.ui.targeting.targeters.task;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.targeting.rules.RuleSet;
import atg.ui.bizui.dcteditor.DynamicContentModel;
import atg.ui.bizui.dcteditor.SourceMapModelImpl;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.hub.task.Task;
import atg.ui.hub.task.TransientTask;
import atg.ui.hub.task.TransientTaskManager;
import atg.ui.targeting.common.registry.BasicTargetingRegistryTreeObject;
import atg.ui.targeting.targeters.editor.TargeterEditorTask;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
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
 * The hub's targeter task on a targeter registry of the server: it opens a targeter in the
 * business rules editor, and saving writes the edited rule sets to the targeter's file; an
 * editor opened only to look writes nothing, and a targeter the editor can't show is refused.
 */
class TargeterTaskTest {

  static class ToolsWindow extends DevApp
  {
    public void setStatusText(String pText) { }
    public boolean activateProgressBar(Object pService) { return true; }
    public boolean activateProgressBar(Object pService, int pMin, int pMax) { return true; }
    public boolean incrementProgressBar(Object pService, int pIncrement) { return true; }
    public boolean updateProgressBar(Object pService, int pProgress) { return true; }
    public boolean releaseProgressBar(Object pService) { return true; }
  }

  static String show(String pCondition) {
    return "<rule op=and tag=\"Show\"><rule op=and tag=\"Content\"><rule op=and tag=\"ContentConditions\">"
      + pCondition + "</rule></rule></rule>";
  }

  @TempDir
  static Path sDir;
  static Path sTargeters;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
    Files.createDirectories(sDir.resolve("atg/dynamo"));
    Files.writeString(sDir.resolve("atg/dynamo/Configuration.properties"), "rmiPort=" + sPort + "\n");
    sTargeters = Files.createDirectories(sDir.resolve("atg/registry/data/targeters"));
    Files.writeString(sDir.resolve("atg/registry/Targeters.properties"), "rootDirectory=" + sTargeters + "\n");
    Path book = Files.createDirectories(sTargeters.resolve("TestRepository/book"));
    Files.writeString(book.resolve("ThinBooks.properties"),
      "$class=atg.targeting.RuleBasedRepositoryTargeter\nrepository=/atg/repository/test/TestRepository\n"
      + "repositoryViewName=book\n"
      + "rules=<ruleset><accepts>" + show("<rule op=lt><valueof target=\"pages\"><valueof constant=\"50\"></rule>")
      + show("<rule op=eq><valueof target=\"title\"><valueof constant=\"Atlas\"></rule>") + "</accepts></ruleset>\n");
    Files.writeString(book.resolve("Plain.properties"),
      "$class=atg.targeting.RuleBasedRepositoryTargeter\nrepository=/atg/repository/test/TestRepository\n"
      + "repositoryViewName=book\n"
      + "rules=<ruleset><accepts><rule op=gteq><valueof target=\"pages\"><valueof constant=\"300\"></rule></accepts></ruleset>\n");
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
  void opensATargeterOfTheRegistryAndSavesItsRules() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      new ToolsWindow().setProjectModel(model);
      final TargeterTask task = new TargeterTask("hubTargeterTask", "/atg/registry/Targeters");
      task.setProjectModel(model);
      final List<TransientTask> opened = new ArrayList<TransientTask>();
      task.setTransientTaskManager(new TransientTaskManager() {
          public void addTransientTask(Task pParent, TransientTask pTask) { opened.add(pTask); }
        });
      SwingUtilities.invokeAndWait(() -> {
          assertNotNull(task.getComponent());
          task.getExplorer().getTree().selectItem("/TestRepository/book");
          task.getExplorer().getTable().selectItem("/TestRepository/book/ThinBooks");
          task.openItem();
        });
      assertEquals(1, opened.size());
      final TargeterEditorTask editor = (TargeterEditorTask) opened.get(0);
      SwingUtilities.invokeAndWait(() -> assertNotNull(editor.getComponent()));
      DynamicContentModel targeter = editor.getContentModel();
      RuleSet rules = targeter.getRuleSets()[0];
      assertEquals(2, rules.getNumAccepts());

      // the title rule is dropped; saved, the targeter's file holds the page rule alone
      rules.removeAccept(rules.getAccept(1));
      assertTrue(editor.save());
      String saved = Files.readString(sTargeters.resolve("TestRepository/book/ThinBooks.properties"));
      assertTrue(saved.contains("50"), saved);
      assertFalse(saved.contains("Atlas"), saved);

      // an editor opened only to look writes nothing
      TargeterEditorTask viewer = new TargeterEditorTask(task,
        (BasicTargetingRegistryTreeObject) task.getBrowser().getItem("/TestRepository/book/ThinBooks"),
        new SourceMapModelImpl(model), false);
      viewer.createTargetingInfo(model);
      viewer.getContentModel().getRuleSets()[0].removeAccept(viewer.getContentModel().getRuleSets()[0].getAccept(0));
      assertFalse(viewer.save());
      assertEquals(saved, Files.readString(sTargeters.resolve("TestRepository/book/ThinBooks.properties")));

      // a targeter whose rules are no clauses of shown or hidden items is refused with a message
      final List<String> messages = new ArrayList<String>();
      Thread closer = new Thread(() -> {
          for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            for (Window window : Window.getWindows()) {
              if (window instanceof JDialog && window.isShowing()) {
                JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                messages.add(String.valueOf(pane.getMessage()));
                SwingUtilities.invokeLater(window::dispose);
              }
            }
            try { Thread.sleep(100); } catch (InterruptedException exc) { return; }
          }
        });
      closer.start();
      final TargeterEditorTask plain = new TargeterEditorTask(task,
        (BasicTargetingRegistryTreeObject) task.getBrowser().getItem("/TestRepository/book/Plain"),
        new SourceMapModelImpl(model), true);
      plain.createTargetingInfo(model);
      SwingUtilities.invokeAndWait(() -> plain.getComponent());
      closer.join();
      assertEquals(List.of("The rules of Plain cannot be edited here."), messages);
    }
    finally {
      model.close();
    }
  }
}
