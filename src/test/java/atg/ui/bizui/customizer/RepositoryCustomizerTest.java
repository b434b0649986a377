/*
 * Starts a server per class, activates TestContentRepository and opens its component editor, then
 * works its Repository tab on the event dispatch thread. The test reads tree rows, finds menu
 * items by action command, types table values and clicks OK. Results are read directly from the
 * running repository through Nucleus. The second test lets another client save the same item
 * between the editor's edit and its OK, then waits for the error dialog. Both tests share one
 * server, so the welcome article's title carries over from one test to the other.
 */
package atg.ui.bizui.customizer;

import static atg.ui.ToolsServer.find;
import static atg.ui.ToolsServer.okButton;
import static atg.ui.ToolsServer.openEditor;
import static atg.ui.ToolsServer.type;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.ui.ToolsServer;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.ComponentEditorFrame;
import atg.ui.repository.RepositoryFolderTree;
import atg.ui.repository.RepositoryItemTable;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryItemState;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Repository tab of the component editor: the editor of the running TestContentRepository
 * browses its folders and items (Next in its View menu walks them); a title typed for an item
 * is held by the repository after OK, and a version that is no number is not. OK on an item that
 * another user saved meanwhile says the item could not be saved and leaves the editor open.
 */
class RepositoryCustomizerTest {

  /**
   * The Nucleus path of the repository, which is also the title by which openEditor finds the
   * editor.
   */
  static final String PATH = "/atg/repository/test/TestContentRepository";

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

  /** The item of pBar's menus whose action has the key pKey */
  static JMenuItem item(JMenuBar pBar, String pKey) {
    // Menus are searched in bar order and each menu's components in order; the first JMenuItem
    // whose action command equals pKey wins, and separators and other non-item components are
    // skipped.
    for (int i = 0; i < pBar.getMenuCount(); i++)
      for (Component c : pBar.getMenu(i).getMenuComponents())
        if (c instanceof JMenuItem && pKey.equals(((JMenuItem) c).getActionCommand()))
          return (JMenuItem) c;
    // fail throws, so this return only satisfies the return type.
    return fail("no menu item " + pKey);
  }

  @Test
  void anItemEditedInTheRepositoryTabIsHeldByTheRepository() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      model.getComponentClient().setComponentActive(PATH, true);
      final ComponentEditorFrame frame = openEditor(model, PATH);
      assertNotNull(frame);
      JTabbedPane tabs = find(frame, JTabbedPane.class);
      int at = tabs.indexOfTab(DevApp.getResourceString("componentEditorRepositoryTab"));
      assertTrue(at >= 0, "the editor has a Repository tab");
      final RepositoryFolderTree tree = find(tabs.getComponentAt(at), RepositoryFolderTree.class);
      final RepositoryItemTable table = find(tabs.getComponentAt(at), RepositoryItemTable.class);
      final AbstractButton ok = okButton(frame);
      SwingUtilities.invokeAndWait(() -> {
          // Row 0 is the news folder; once it is expanded, row 1 is its item welcome.html.
          assertEquals("news", tree.getPathForRow(0).getLastPathComponent().toString());
          tree.expandRow(0);
          assertEquals("welcome.html", tree.getPathForRow(1).getLastPathComponent().toString());
          // With the folder selected, Next moves the selection to welcome.html, whose properties
          // the table then shows for editing.
          tree.setSelectionRow(0);
          JMenuItem remove = item(frame.getJMenuBar(), "componentEditorRepositoryRemoveItem");
          assertFalse(remove.isEnabled(), "Remove Item is for repositories of plain files");
          item(frame.getJMenuBar(), "componentEditorRepositoryItemTableNext").doClick();
          assertEquals("welcome.html", tree.getSelectionPath().getLastPathComponent().toString());
          type(table, "title", "Hello");
          // "many" cannot become a version number; the check below expects the stored version to
          // stay an Integer while the title becomes "Hello".
          type(table, "version", "many");
          ok.doClick();
        });
      assertFalse(frame.isDisplayable(), "OK closes the editor");
      Repository running = (Repository) sNucleus.resolveName(PATH);
      assertEquals("Hello", running.getItem("welcome", "article").getPropertyValue("title"));
      // Only the type is checked: the bad text must not have replaced the number.
      assertInstanceOf(Integer.class, running.getItem("welcome", "article").getPropertyValue("version"));
    }
    finally {
      model.close();
    }
  }

  @Test
  void okOnAnItemSavedMeanwhileByAnotherUserSaysItIsNotSaved() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    // An array lets the lambdas and finally share the frame; finally disposes it on the event
    // dispatch thread only if it was opened.
    final ComponentEditorFrame [] frame = new ComponentEditorFrame[1];
    try {
      model.getComponentClient().setComponentActive(PATH, true);
      frame[0] = openEditor(model, PATH);
      JTabbedPane tabs = find(frame[0], JTabbedPane.class);
      int at = tabs.indexOfTab(DevApp.getResourceString("componentEditorRepositoryTab"));
      final RepositoryFolderTree tree = find(tabs.getComponentAt(at), RepositoryFolderTree.class);
      final RepositoryItemTable table = find(tabs.getComponentAt(at), RepositoryItemTable.class);
      final AbstractButton ok = okButton(frame[0]);
      SwingUtilities.invokeAndWait(() -> {
          tree.setSelectionRow(0);
          item(frame[0].getJMenuBar(), "componentEditorRepositoryItemTableNext").doClick();
          type(table, "title", "Mine");
        });

      // Another client saves "Theirs" after the editor's edit and before its OK.
      ProjectModel other = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
      RepositoryClient repositories = (RepositoryClient) other.getTool("repositoryClient");
      RepositoryItemState theirs = repositories.getRepositoryItem("TestContentRepository", "welcome", "article");
      theirs.setPropertyValue("title", "Theirs");
      repositories.updateRepositoryItem(theirs);
      other.close();

      // Queued with invokeLater because the error dialog could block an invokeAndWait caller if it
      // is modal.
      SwingUtilities.invokeLater(ok::doClick);
      JDialog error = ToolsServer.waitForWindow(JDialog.class, DevApp.getResourceString("errorDialogTitle"));
      SwingUtilities.invokeAndWait(error::dispose);
      // An empty task queued after the dispose runs only after every event queued before it, so
      // the frame is checked once those events are done.
      SwingUtilities.invokeAndWait(() -> { });
      assertTrue(frame[0].isDisplayable(), "the editor stays open");
      Repository running = (Repository) sNucleus.resolveName(PATH);
      // The repository still holds "Theirs", so the editor's refused save changed nothing.
      assertEquals("Theirs", running.getItem("welcome", "article").getPropertyValue("title"));
    }
    finally {
      SwingUtilities.invokeAndWait(() -> { if (frame[0] != null) frame[0].dispose(); });
      model.close();
    }
  }
}
