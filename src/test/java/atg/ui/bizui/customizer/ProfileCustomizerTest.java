/*
 * Starts a server with ServletUtil's J2EE-server flag set, then through the tools creates an HTTP
 * session, attaches it and starts the Profile component. The profile's editor is then opened the
 * way the component browser opens it. Values typed into the Profile tab are checked on the running
 * profile, which is reached through the session manager under the session id. The flag is reset
 * once all tests have run.
 */
package atg.ui.bizui.customizer;

import static atg.ui.ToolsServer.find;
import static atg.ui.ToolsServer.okButton;
import static atg.ui.ToolsServer.openEditor;
import static atg.ui.ToolsServer.type;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.naming.NameContext;
import atg.servlet.ServletUtil;
import atg.ui.ToolsServer;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.ComponentEditorFrame;
import atg.ui.repository.RepositoryItemTable;
import atg.userprofiling.Profile;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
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
    // Set before Nucleus starts and reset in stopServer, so the flag holds for the server's whole
    // life.
    ServletUtil.setDynamoJ2EEServer(true);
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    ServletUtil.setDynamoJ2EEServer(false);
    if (sNucleus != null)
      sNucleus.stopService();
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
      // The editor is opened only once the session is attached and the component is active.
      ComponentEditorFrame frame = openEditor(model, "/atg/userprofiling/Profile");
      assertNotNull(frame);
      JTabbedPane tabs = find(frame, JTabbedPane.class);
      int at = tabs.indexOfTab(DevApp.getResourceString("componentEditorProfileTab"));
      assertTrue(at >= 0, "the editor has a Profile tab");
      final RepositoryItemTable table = find(tabs.getComponentAt(at), RepositoryItemTable.class);
      final AbstractButton ok = okButton(frame);
      // Both edits and the OK click run in one event-dispatch task, so no other event runs between
      // them.
      SwingUtilities.invokeAndWait(() -> {
          type(table, "firstName", "Ada");
          // "many" is no valid orderPriceLimit; the profile must still hold null for it, while
          // firstName is saved.
          type(table, "orderPriceLimit", "many");
          ok.doClick();
        });
      assertFalse(frame.isDisplayable(), "OK closes the editor");
      // The session manager is a NameContext whose element for the session id is itself a
      // NameContext holding the session's components by path.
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
