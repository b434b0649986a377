/*
 * Starts a server whose Targeters registry reads three targeter files in its TestRepository/book
 * folder, and drives a TargeterTask against it. Editors the task opens are caught in mOpened, and
 * saves are checked by reading the files back from disk. The connection and its project model
 * mModel are inherited from ToolsServer.Connection, which learns the port through port(). openTask
 * and openTargeter give each test a task and an opened editor. newItem and answerReplace drive the
 * new item wizard and its replace question and are also used by GroupTaskTest.
 */
package atg.ui.targeting.targeters.task;

import static atg.ui.ToolsServer.collect;
import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;
import atg.ui.ToolsServer;
import atg.ui.ToolsServer.ToolsWindow;
import atg.ui.bizui.SimpleTextButton;
import atg.ui.bizui.dcteditor.BusinessRulesPanel;
import atg.ui.bizui.dcteditor.DynamicContentModel;
import atg.ui.bizui.dcteditor.SourceMapModelImpl;
import atg.ui.bizui.dcteditor.Strings;
import atg.ui.bizui.ruleeditor.RETextButton;
import atg.ui.bizui.ruleeditor.RETextField;
import atg.ui.bizui.ruleeditor.RuleStrings;
import atg.ui.common.DevApp;
import atg.ui.common.DevTextArea;
import atg.ui.common.menu.ItemList;
import atg.ui.common.wizard.Wizard50;
import atg.ui.hub.task.Task;
import atg.ui.hub.task.TransientTask;
import atg.ui.hub.task.TransientTaskManager;
import atg.ui.repository.RepositoryComboBox;
import atg.ui.repository.RepositoryViewTree;
import atg.ui.repository.model.RepositoryNode;
import atg.ui.targeting.common.registry.BasicTargetingRegistryTreeObject;
import atg.ui.targeting.groups.task.GroupTask;
import atg.ui.targeting.targeters.editor.TargeterEditorTask;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The hub's targeter task on a targeter registry of the server: it opens a targeter in the
 * business rules editor, and saving writes the edited rule sets to the targeter's file; an
 * editor opened only to look writes nothing, and a targeter the editor can't show is refused. In
 * the rule editor a condition is changed, another added, and deleted from the Edit menu. New
 * Targeter asks before it replaces a targeter, and writes a new one to the folder of its
 * repository and view, where the targeters are listed.
 */
public class TargeterTaskTest extends ToolsServer.Connection {

  /**
   * Wraps a condition in three nested and rules tagged Show, Content and ContentConditions, closed
   * by three rule tags. The editable targeters below use this shape, while Plain's rule is a bare
   * condition.
   */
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
    sPort = ToolsServer.freePort();
    sTargeters = Files.createDirectories(sDir.resolve("atg/registry/data/targeters"));
    // sTargeters is the registry root; the targeters go under TestRepository/book, the folder the
    // wizard test expects new targeters of that repository and view in.
    Files.writeString(sDir.resolve("atg/registry/Targeters.properties"), "rootDirectory=" + sTargeters + "\n");
    Path book = Files.createDirectories(sTargeters.resolve("TestRepository/book"));
    // ThinBooks has two accepts, pages below 50 and title Atlas, so the first test can drop the
    // second and keep the first.
    Files.writeString(book.resolve("ThinBooks.properties"),
      "$class=atg.targeting.RuleBasedRepositoryTargeter\nrepository=/atg/repository/test/TestRepository\n"
      + "repositoryViewName=book\n"
      + "rules=<ruleset><accepts>" + show("<rule op=lt><valueof target=\"pages\"><valueof constant=\"50\"></rule>")
      + show("<rule op=eq><valueof target=\"title\"><valueof constant=\"Atlas\"></rule>") + "</accepts></ruleset>\n");
    // Edited has one accept, whose condition the rule editor test rewrites from 50 to 75.
    Files.writeString(book.resolve("Edited.properties"),
      "$class=atg.targeting.RuleBasedRepositoryTargeter\nrepository=/atg/repository/test/TestRepository\n"
      + "repositoryViewName=book\nrules=<ruleset><accepts>"
      + show("<rule op=lt><valueof target=\"pages\"><valueof constant=\"50\"></rule>") + "</accepts></ruleset>\n");
    // Plain's rule lacks the show wrapping, so the editor refuses it with a message.
    Files.writeString(book.resolve("Plain.properties"),
      "$class=atg.targeting.RuleBasedRepositoryTargeter\nrepository=/atg/repository/test/TestRepository\n"
      + "repositoryViewName=book\n"
      + "rules=<ruleset><accepts><rule op=gteq><valueof target=\"pages\"><valueof constant=\"300\"></rule></accepts></ruleset>\n");
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  /** The editor tasks the targeter task opens */
  final List<TransientTask> mOpened = new ArrayList<TransientTask>();

  /**
   * Gives ToolsServer.Connection the port of the server started above.
   */
  protected int port() {
    return sPort;
  }

  @Test
  void opensATargeterOfTheRegistryAndSavesItsRules() throws Exception {
    final TargeterTask task = openTask();
    final TargeterEditorTask editor = openTargeter(task, "ThinBooks");
    SwingUtilities.invokeAndWait(() -> assertNotNull(editor.getComponent()));
    DynamicContentModel targeter = editor.getContentModel();
    RuleSet rules = targeter.getRuleSets()[0];
    // The two accepts are ThinBooks' page and title rules, in file order.
    assertEquals(2, rules.getNumAccepts());

    // the title rule is dropped; saved, the targeter's file holds the page rule alone
    rules.removeAccept(rules.getAccept(1));
    // 50 remaining and Atlas gone in the file on disk show that only the second accept was
    // dropped.
    assertTrue(editor.save());
    String saved = Files.readString(sTargeters.resolve("TestRepository/book/ThinBooks.properties"));
    assertTrue(saved.contains("50"), saved);
    assertFalse(saved.contains("Atlas"), saved);

    // an editor opened only to look writes nothing
    TargeterEditorTask viewer = new TargeterEditorTask(task,
      (BasicTargetingRegistryTreeObject) task.getBrowser().getItem("/TestRepository/book/ThinBooks"),
      new SourceMapModelImpl(mModel), false);
    // The viewer is built directly with false as its last argument rather than through openItem,
    // so mOpened still holds only the first editor.
    viewer.createTargetingInfo(mModel);
    viewer.getContentModel().getRuleSets()[0].removeAccept(viewer.getContentModel().getRuleSets()[0].getAccept(0));
    // Even with an accept removed, save returns false and the file keeps the text saved above.
    assertFalse(viewer.save());
    assertEquals(saved, Files.readString(sTargeters.resolve("TestRepository/book/ThinBooks.properties")));

    // a targeter whose rules are no clauses of shown or hidden items is refused with a message, and
    // its editor neither changes nor saves it
    String plainFile = Files.readString(sTargeters.resolve("TestRepository/book/Plain.properties"));
    // The messages the closer thread reads from showing dialogs.
    final List<String> messages = new ArrayList<String>();
    // Polls up to 100 times, 100 ms apart, about ten seconds, and stops after the pass that
    // records a message. It runs off the event thread so it can close the dialog while
    // invokeAndWait below waits for getComponent.
    Thread closer = new Thread(() -> {
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
          for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
              // The option pane is taken as the first component of the dialog's content pane, and
              // the dialog is disposed on the event thread.
              JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
              messages.add(String.valueOf(pane.getMessage()));
              SwingUtilities.invokeLater(window::dispose);
            }
          }
          // An interrupt ends the polling early.
          try { Thread.sleep(100); } catch (InterruptedException exc) { return; }
        }
      });
    closer.start();
    final TargeterEditorTask plain = new TargeterEditorTask(task,
      (BasicTargetingRegistryTreeObject) task.getBrowser().getItem("/TestRepository/book/Plain"),
      new SourceMapModelImpl(mModel), true);
    plain.createTargetingInfo(mModel);
    // The refusal message appears while the component is built; join then waits for the poll to
    // end, at most about ten seconds.
    SwingUtilities.invokeAndWait(() -> plain.getComponent());
    closer.join();
    // List equality demands exactly one message, with this text.
    assertEquals(List.of("The rules of Plain cannot be edited here."), messages);
    // Show is found among the SimpleTextButtons by its text, and clicking it must leave the
    // refused model unchanged.
    SwingUtilities.invokeAndWait(() -> {
        for (SimpleTextButton button : collect(plain.getComponent(), SimpleTextButton.class))
          if (Strings.SHOW_BUTTON.equals(button.getText()))
            button.doClick();
      });
    assertFalse(plain.getContentModel().isDirty());
    assertFalse(plain.save());
    // The file still holds the text read before the editor was opened.
    assertEquals(plainFile, Files.readString(sTargeters.resolve("TestRepository/book/Plain.properties")));
  }

  /** The targeter task of the tools, with a window, whose editor tasks go to mOpened */
  TargeterTask openTask() throws Exception {
    // Each call makes a fresh tools window on the inherited model before the task is built.
    new ToolsWindow().setProjectModel(mModel);
    final TargeterTask task = new TargeterTask("hubTargeterTask", "/atg/registry/Targeters");
    task.setProjectModel(mModel);
    // JUnit makes a new instance for each test, so mOpened starts empty in every test.
    task.setTransientTaskManager(new TransientTaskManager() {
        public void addTransientTask(Task pParent, TransientTask pTask) { mOpened.add(pTask); }
      });
    // getComponent builds the explorer and browser on the event thread, as Swing requires.
    SwingUtilities.invokeAndWait(() -> assertNotNull(task.getComponent()));
    return task;
  }

  /** The editor pTask opens for the targeter pName of the book view, as a user opens it from the list */
  TargeterEditorTask openTargeter(final TargeterTask pTask, final String pName) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
        // The book folder is selected in the tree before the targeter's path in the table, as a
        // user does.
        pTask.getExplorer().getTree().selectItem("/TestRepository/book");
        pTask.getExplorer().getTable().selectItem("/TestRepository/book/" + pName);
        pTask.openItem();
      });
    // Exactly one editor must have been opened, so a test may call this only once.
    assertEquals(1, mOpened.size());
    return (TargeterEditorTask) mOpened.get(0);
  }

  @Test
  void theRuleEditorChangesAddsAndDeletesConditions() throws Exception {
    final TargeterEditorTask editor = openTargeter(openTask(), "Edited");
    SwingUtilities.invokeAndWait(() -> {
        Component panel = editor.getComponent();
        RuleSet rules = editor.getContentModel().getRuleSets()[0];
        // Trace: accept 0 is the Show rule, its node 0 the Content rule, whose node 0 is
        // ContentConditions, whose node 0 is the pages below 50 condition that is selected next.
        RuleTree clause = (RuleTree) ((RuleTree) rules.getAccept(0)).getNode(0);
        RuleTree condition = (RuleTree) ((RuleTree) clause.getNode(0)).getNode(0);
        collect(panel, BusinessRulesPanel.class).get(0).getSelectionModel()
          .selectContentCondition(rules, condition);
        // the condition's value is changed; a condition is added, then deleted from the Edit menu
        RETextField value = collect(panel, RETextField.class).get(0);
        // The first RETextField holds the selected condition's value, and postActionEvent commits
        // the text as Enter would.
        value.setText("75");
        value.postActionEvent();
        // Add Condition is found by its text among the RETextButtons.
        for (RETextButton button : collect(panel, RETextButton.class))
          if (RuleStrings.ADD_CONDITION.equals(button.getText()))
            button.doClick();
        List<JComboBox> choices = collect(panel, JComboBox.class);
        // Combo boxes are indexed in the order collect finds them; index 2 is set to title, and
        // the second RETextField then takes the added condition's value.
        choices.get(2).setSelectedItem("title");
        value = collect(panel, RETextField.class).get(1);
        value.setText("Atlas");
        value.postActionEvent();
        // Atlas must be in the rules before the delete, so its absence from the saved file shows
        // the delete removed it.
        assertTrue(rules.toString().contains("Atlas"), rules.toString());
        ItemList edit = ((ItemList) editor.getMenuDefinition().getElement("MenuBar")).getItem("devAppEditMenu");
        // The Edit menu's first item's action runs with a null event; the saved file shows it
        // removed the Atlas condition and kept 75.
        edit.getItem(0).getAction().actionPerformed(null);
      });
    assertTrue(editor.save());
    String saved = Files.readString(sTargeters.resolve("TestRepository/book/Edited.properties"));
    assertTrue(saved.contains("<valueof constant=\"75\">"), saved);
    // Quoting 50 matches only the old constant.
    assertFalse(saved.contains("\"50\"") || saved.contains("Atlas"), saved);
  }

  @Test
  void aNewTargeterOfATakenNameAsksToReplaceItAndANewNameIsWrittenWhereItsViewIsListed() throws Exception {
    final TargeterTask task = openTask();
    // LongBooks is written only by this test, so the name is taken before the wizard runs.
    Path taken = Files.writeString(sTargeters.resolve("TestRepository/book/LongBooks.properties"),
      "$class=atg.targeting.RuleBasedRepositoryTargeter\nrules=<ruleset></ruleset>\n");
    String kept = Files.readString(taken);
    JDialog wizard = newItem(task, "New Targeter", "LongBooks");
    assertEquals("Replace /TestRepository/book/LongBooks?", answerReplace(JOptionPane.NO_OPTION));
    // No keeps the file and the wizard open; Yes replaces the file
    assertEquals(kept, Files.readString(taken));
    // No left the wizard open, so pressing Finish again asks the same question.
    ToolsServer.click(wizard, DevApp.getResourceString("wizardFinishText"));
    assertEquals("Replace /TestRepository/book/LongBooks?", answerReplace(JOptionPane.YES_OPTION));
    // Yes lets the wizard write and open the targeter on the event thread, so this thread waits
    // for the editor.
    waitForOpened(1);
    // newItem always enters the description Long books, whatever the name.
    assertTrue(Files.readString(taken).contains("$description=Long books"), Files.readString(taken));
    // a new name is written in the folder of its repository and view, unasked
    newItem(task, "New Targeter", "Wide");
    // Wide is not taken, so no question appears and the test only waits for the second editor.
    waitForOpened(2);
    assertTrue(Files.exists(sTargeters.resolve("TestRepository/book/Wide.properties")));
  }

  /** The new item wizard pTitle of pTask for the test repository's books, finished with the name pName */
  public static JDialog newItem(final GroupTask pTask, String pTitle, String pName) throws Exception {
    // A TargeterTask is passed here, so it is a GroupTask. invokeLater keeps this thread free to
    // wait for the wizard window and drive it.
    SwingUtilities.invokeLater(pTask::newItem);
    final JDialog wizard = ToolsServer.waitForWindow(JDialog.class, pTitle);
    SwingUtilities.invokeAndWait(() -> {
        // Picks TestRepository in the repository combo box and book in the view tree, then passes
        // two Next pages: description, then name.
        JComboBox repositories = ToolsServer.find(wizard, RepositoryComboBox.class);
        for (int i = 0; i < repositories.getItemCount(); i++)
          if ("TestRepository".equals(((RepositoryNode) repositories.getItemAt(i)).getName()))
            repositories.setSelectedIndex(i);
        JTree views = ToolsServer.find(wizard, RepositoryViewTree.class);
        for (int row = 0; row < views.getRowCount(); row++)
          if ("book".equals(views.getPathForRow(row).getLastPathComponent().toString()))
            views.setSelectionRow(row);
        ToolsServer.findShowing(wizard, AbstractButton.class, DevApp.getResourceString("wizardNextText")).doClick();
        ToolsServer.find(wizard, DevTextArea.class).setText("Long books");
        ToolsServer.findShowing(wizard, AbstractButton.class, DevApp.getResourceString("wizardNextText")).doClick();
        // With null text, findShowing takes the showing text field as the name field, and
        // updateButtons then refreshes the wizard's buttons for the typed name.
        ToolsServer.findShowing(wizard, JTextField.class, null).setText(pName);
        ((Wizard50) wizard).getContentPanel().updateButtons();
      });
    // The wizard is returned so a caller can press Finish again or cancel after a replace
    // question.
    ToolsServer.click(wizard, DevApp.getResourceString("wizardFinishText"));
    return wizard;
  }

  /** The question whether to replace an item, answered pAnswer; returns once the wizard went on with the answer */
  public static Object answerReplace(int pAnswer) throws Exception {
    // Waits for the dialog titled Replace and takes its option pane.
    JOptionPane question = ToolsServer.find(ToolsServer.waitForWindow(JDialog.class, "Replace"), JOptionPane.class);
    // Setting the value closes a dialog made by JOptionPane and hands the answer to the code
    // waiting on it.
    SwingUtilities.invokeAndWait(() -> question.setValue(pAnswer));
    // An empty task returns only after the events queued before it have run, including the
    // wizard's handling of the answer.
    SwingUtilities.invokeAndWait(() -> { });
    // For example, Replace /TestRepository/book/LongBooks? for the taken targeter.
    return question.getMessage();
  }

  /** Waits until pCount editors were opened */
  void waitForOpened(int pCount) throws Exception {
    // Polls up to 200 times, 50 ms apart, about ten seconds, and the assertion then fails with the
    // count reached.
    for (int i = 0; i < 200 && mOpened.size() < pCount; i++)
      Thread.sleep(50);
    assertEquals(pCount, mOpened.size());
  }
}
