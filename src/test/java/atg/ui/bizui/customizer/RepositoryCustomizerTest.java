package atg.ui.bizui.customizer;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.ui.ToolsServer;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.ComponentBrowser;
import atg.ui.component.ComponentEditorFrame;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.repository.RepositoryFolderTree;
import atg.ui.repository.RepositoryItemTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Repository tab of the component editor: the editor of the running TestContentRepository
 * browses its folders and items (Next in its View menu walks them); a title typed for an item
 * is held by the repository after OK, and a version that is no number is not.
 */
class RepositoryCustomizerTest {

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

  static void collect(Component pComponent, Class pClass, List pFound) {
    if (pClass.isInstance(pComponent))
      pFound.add(pComponent);
    if (pComponent instanceof Container)
      for (Component child : ((Container) pComponent).getComponents())
        collect(child, pClass, pFound);
  }

  static Object find(Component pComponent, Class pClass) {
    List found = new ArrayList();
    collect(pComponent, pClass, found);
    return found.isEmpty() ? null : found.get(0);
  }

  /** Types pText into the value of the property pName in pTable */
  static void type(RepositoryItemTable pTable, String pName, String pText) {
    for (int row = 0; row < pTable.getRowCount(); row++)
      if (String.valueOf(pTable.getValueAt(row, 0)).startsWith(pName)) {
        assertTrue(pTable.editCellAt(row, 1));
        ((JTextField) find(pTable.getEditorComponent(), JTextField.class)).setText(pText);
        return;
      }
    fail("no property " + pName);
  }

  /** The item of pBar's menus whose action has the key pKey */
  static JMenuItem item(JMenuBar pBar, String pKey) {
    for (int i = 0; i < pBar.getMenuCount(); i++)
      for (Component c : pBar.getMenu(i).getMenuComponents())
        if (c instanceof JMenuItem && pKey.equals(((JMenuItem) c).getActionCommand()))
          return (JMenuItem) c;
    return fail("no menu item " + pKey);
  }

  @Test
  void anItemEditedInTheRepositoryTabIsHeldByTheRepository() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      model.getComponentClient().setComponentActive(PATH, true);
      final ComponentTreeObject repository = model.getComponentClient().getComponent(PATH);
      SwingUtilities.invokeAndWait(() -> {
          ComponentBrowser browser = new ComponentBrowser(null);
          browser.setProjectModel(model);
          browser.select(repository);
        });
      ComponentEditorFrame editor = null;
      for (Frame f : Frame.getFrames())
        if (f instanceof ComponentEditorFrame && f.isDisplayable())
          editor = (ComponentEditorFrame) f;
      assertNotNull(editor);
      final ComponentEditorFrame frame = editor;
      JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class);
      List titles = new ArrayList();
      for (int i = 0; i < tabs.getTabCount(); i++)
        titles.add(tabs.getTitleAt(i));
      int at = titles.indexOf(DevApp.getResourceString("componentEditorRepositoryTab"));
      assertTrue(at >= 0, titles.toString());
      final RepositoryFolderTree tree = (RepositoryFolderTree) find(tabs.getComponentAt(at), RepositoryFolderTree.class);
      final RepositoryItemTable table = (RepositoryItemTable) find(tabs.getComponentAt(at), RepositoryItemTable.class);
      List buttons = new ArrayList();
      collect(frame, AbstractButton.class, buttons);
      AbstractButton ok = null;
      for (Object b : buttons)
        if (DevApp.getResourceString("okText").equals(((AbstractButton) b).getText()))
          ok = (AbstractButton) b;
      final AbstractButton okButton = ok;
      SwingUtilities.invokeAndWait(() -> {
          assertEquals("news", tree.getPathForRow(0).getLastPathComponent().toString());
          tree.expandRow(0);
          assertEquals("welcome.html", tree.getPathForRow(1).getLastPathComponent().toString());
          tree.setSelectionRow(0);
          JMenuItem remove = item(frame.getJMenuBar(), "componentEditorRepositoryRemoveItem");
          assertFalse(remove.isEnabled(), "Remove Item is for repositories of plain files");
          item(frame.getJMenuBar(), "componentEditorRepositoryItemTableNext").doClick();
          assertEquals("welcome.html", tree.getSelectionPath().getLastPathComponent().toString());
          type(table, "title", "Hello");
          type(table, "version", "many");
          okButton.doClick();
        });
      assertFalse(frame.isDisplayable(), "OK closes the editor");
      Repository running = (Repository) sNucleus.resolveName(PATH);
      assertEquals("Hello", running.getItem("welcome", "article").getPropertyValue("title"));
      assertInstanceOf(Integer.class, running.getItem("welcome", "article").getPropertyValue("version"));
    }
    finally {
      model.close();
    }
  }
}
