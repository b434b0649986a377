package atg.ui.bizui.customizer;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.naming.NameContext;
import atg.servlet.ServletUtil;
import atg.ui.ToolsServer;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.ComponentBrowser;
import atg.ui.component.ComponentEditorFrame;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.repository.RepositoryItemTable;
import atg.userprofiling.Profile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Profile tab of the component editor: with an HTTP session attached to the tools session,
 * the editor of /atg/userprofiling/Profile lists the session profile's properties; a value typed
 * there is held by the running (anonymous) profile after OK, and a value of the wrong type is not.
 */
class ProfileCustomizerTest {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    ServletUtil.setDynamoJ2EEServer(true);
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    ServletUtil.setDynamoJ2EEServer(false);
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

  @Test
  void aValueTypedInTheProfileTabIsHeldByTheSessionProfile() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      // File > Set HTTP Session... > New, then Start on the profile in the component browser
      String id = model.getComponentClient().createHttpSession();
      model.getComponentClient().setAttachedHttpSessionId(id);
      model.getComponentClient().setComponentActive("/atg/userprofiling/Profile", true);
      final ComponentTreeObject profile = model.getComponentClient().getComponent("/atg/userprofiling/Profile");
      SwingUtilities.invokeAndWait(() -> {
          ComponentBrowser browser = new ComponentBrowser(null);
          browser.setProjectModel(model);
          browser.select(profile);
        });
      ComponentEditorFrame frame = null;
      for (Frame f : Frame.getFrames())
        if (f instanceof ComponentEditorFrame && f.isDisplayable())
          frame = (ComponentEditorFrame) f;
      assertNotNull(frame);
      JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class);
      List titles = new ArrayList();
      for (int i = 0; i < tabs.getTabCount(); i++)
        titles.add(tabs.getTitleAt(i));
      int at = titles.indexOf(DevApp.getResourceString("componentEditorProfileTab"));
      assertTrue(at >= 0, titles.toString());
      final RepositoryItemTable table = (RepositoryItemTable) find(tabs.getComponentAt(at), RepositoryItemTable.class);
      List buttons = new ArrayList();
      collect(frame, AbstractButton.class, buttons);
      AbstractButton ok = null;
      for (Object b : buttons)
        if (DevApp.getResourceString("okText").equals(((AbstractButton) b).getText()))
          ok = (AbstractButton) b;
      final AbstractButton okButton = ok;
      SwingUtilities.invokeAndWait(() -> {
          type(table, "firstName", "Ada");
          type(table, "orderPriceLimit", "many");
          okButton.doClick();
        });
      assertFalse(frame.isDisplayable(), "OK closes the editor");
      Object sessions = sNucleus.resolveName("/atg/dynamo/servlet/sessiontracking/GenericSessionManager");
      Profile running = (Profile) ((NameContext) ((NameContext) sessions).getElement(id)).getElement("/atg/userprofiling/Profile");
      assertEquals("Ada", running.getPropertyValue("firstName"));
      assertNull(running.getPropertyValue("orderPriceLimit"));
    }
    finally {
      model.close();
    }
  }
}
