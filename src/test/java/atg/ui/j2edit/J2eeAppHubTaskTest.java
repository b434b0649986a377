/*
 * Runs an end-to-end GUI check against a tools server started once for the class, on a free port,
 * with a temporary directory as its root. Setup lays out an unpacked J2EE application whose
 * descriptor names two web modules, only one of which has a directory on disk. The test logs in
 * remotely and drives the hub on the event thread through onEdt. It reads the saved page back from
 * disk, and the finally block always disposes the hub and closes the client.
 */
package atg.ui.j2edit;

import static atg.ui.ToolsServer.onEdt;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.document.DocumentBrowserTask;
import atg.ui.document.model.DocumentTreeObject;
import atg.ui.document.sgmleditor.DspJspEditorFrame;
import atg.ui.document.sgmleditor.DynamoPageEditorFrame;
import atg.ui.hub.Hub;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Edit a page of a J2EE application from the hub: the hub's task menu has a task for the
 * application in a module's j2ee-apps folder, its tab browses the pages of the unpacked web
 * module (a web module that is not unpacked gets no tab), a page opens in the page editor and
 * the edit saved is in the server's file.
 */
class J2eeAppHubTaskTest {

  /**
   * Shared by setup and the test: the server root, the expected menu key and the path of the saved
   * page all derive from it.
   */
  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    Path app = Files.createDirectories(sDir.resolve("j2ee-apps/shop/META-INF"));
    // shop.war has a context root, which shows up as the /shop prefix of the preview URL.
    // admin.war has no directory, so the single-tab assertion proves it gets no tab.
    Files.writeString(app.resolve("application.xml"), "<application><module><web><web-uri>shop.war</web-uri>"
      + "<context-root>shop</context-root></web></module><module><web><web-uri>admin.war</web-uri>"
      + "</web></module></application>");
    Path war = Files.createDirectories(sDir.resolve("j2ee-apps/shop/shop.war/WEB-INF"));
    Files.writeString(war.resolve("web.xml"), "<web-app/>");
    // resolveSibling puts index.jsp beside WEB-INF, at the root of shop.war, which is where the
    // saved file is read back from.
    Files.writeString(war.resolveSibling("index.jsp"), "<%@ taglib uri=\"/dspTaglib\" prefix=\"dsp\" %>\n"
      + "<dsp:page>\n<html><body>\n<h1>Shop</h1>\n</body></html>\n</dsp:page>\n");
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    // Null when start failed, so the guard keeps teardown from hiding the setup error behind a
    // NullPointerException.
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void aPageOfTheApplicationIsEditedFromTheHub() throws Exception {
    // The hub needs a display, so on a headless machine the test is skipped rather than failed.
    assumeFalse(GraphicsEnvironment.isHeadless());
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    Hub hub = onEdt(() -> new Hub(client));
    try {
      // the task menu names the application by its module and name; choosing it shows the task
      String key = sDir.toString() + ":shop";
      JMenuItem item = null;
      for (Component c : hub.getHubMenu().getComponents())
        if (c instanceof JMenuItem && key.equals(((JMenuItem) c).getText()))
          item = (JMenuItem) c;
      assertNotNull(item, key);
      JMenuItem choose = item;
      onEdt(() -> { choose.doClick(); return null; });
      J2eeAppTask task = (J2eeAppTask) hub.getTaskManager().getCurrentTask();
      assertEquals(key, task.getTaskKey());

      JTabbedPane tabs = (JTabbedPane) task.getComponent();
      assertEquals(1, tabs.getTabCount());
      assertEquals("shop.war", tabs.getTitleAt(0));
      DocumentBrowserTask browser = (DocumentBrowserTask) task.getCurrentTaskInfo().getTask();
      assertTrue(browser.getDocuments().contains(new DocumentTreeObject("/index.jsp")));
      assertEquals("/shop/index.jsp", browser.getPreviewUrlInspector().inspectUrl("/index.jsp"));

      DynamoPageEditorFrame frame = onEdt(() -> browser.openDocument("/index.jsp"));
      assertTrue(frame instanceof DspJspEditorFrame);
      onEdt(() -> {
          // The caret goes to the closing body tag so the inserted paragraph lands after the
          // heading, the exact order the assertion on the saved file checks.
          frame.getTextEditor().setCaretPosition(frame.getTextEditor().getText().indexOf("</body>"));
          frame.replaceText("<p>Open daily</p>\n", "typing");
          frame.saveDocument();
          return null;
        });
      String saved = Files.readString(sDir.resolve("j2ee-apps/shop/shop.war/index.jsp"));
      assertTrue(saved.contains("<h1>Shop</h1>\n<p>Open daily</p>\n</body>"), saved);
      onEdt(() -> frame.closeDocument());
    }
    finally {
      onEdt(() -> { hub.dispose(); return null; });
      client.close();
    }
  }
}
