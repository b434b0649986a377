/*
 * With a display present, opens the developer tools application on a remote client. Menu items are
 * found by their resource texts and clicked on the event thread. browserWindows counts only
 * displayable component browser frames, so a disposed window stops counting. The checks are that
 * the first click opens one browser sharing the app's project model, that a second click reuses
 * that browser, and that closeAll removes it. The app is disposed before the client is closed.
 */
package atg.ui.common;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.ComponentBrowserFrame;
import atg.ui.devui.DeveloperToolsApp;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The developer tools' Windows menu opens the component browser on the connected server, with
 * the menus of its actions; it is listed once however often it is chosen.
 */
class ComponentBrowserWindowTest {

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

  /**
   * Gives the first menu whose text matches exactly, or null. A null entry, which getMenu gives
   * for a component that is not a menu, is skipped.
   */
  static JMenu menu(JMenuBar pBar, String pText) {
    for (int i = 0; i < pBar.getMenuCount(); i++)
      if (pBar.getMenu(i) != null && pText.equals(pBar.getMenu(i).getText()))
        return pBar.getMenu(i);
    return null;
  }

  /**
   * Gives the first item whose text matches, or null. A null entry, which getItem gives for a
   * separator or a component that is not an item, is skipped.
   */
  static JMenuItem item(JMenu pMenu, String pText) {
    for (int i = 0; i < pMenu.getItemCount(); i++)
      if (pMenu.getItem(i) != null && pText.equals(pMenu.getItem(i).getText()))
        return pMenu.getItem(i);
    return null;
  }

  /**
   * A frame stays in getFrames after dispose but is no longer displayable, so closed browsers are
   * not counted.
   */
  static int browserWindows() {
    int count = 0;
    for (Frame frame : Frame.getFrames())
      if (frame instanceof ComponentBrowserFrame && frame.isDisplayable())
        count++;
    return count;
  }

  @Test
  void theWindowsMenuOpensTheComponentBrowser() throws Exception {
    // Frames can't be made without a display, so the test is skipped there.
    assumeFalse(GraphicsEnvironment.isHeadless());
    System.setProperty("noconsole", "true");
    final DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    // A one-element array, so the lambda run on the event thread can hand the app back.
    final DeveloperToolsApp[] app = new DeveloperToolsApp[1];
    try {
      // invokeAndWait builds the app on the event thread and returns only once it exists.
      SwingUtilities.invokeAndWait(() -> app[0] = new DeveloperToolsApp(client));
      JMenu windows = menu(app[0].getJMenuBar(), DevApp.getResourceString("devAppWindowsMenu"));
      JMenuItem open = item(windows, DevApp.getResourceString("projectViewComponentBrowser"));
      assertNotNull(open);
      SwingUtilities.invokeAndWait(open::doClick);
      assertEquals(1, browserWindows());

      ComponentBrowserFrame browser = null;
      // Takes the matching frame; there is only one, as the count above shows.
      for (Frame frame : Frame.getFrames())
        if (frame instanceof ComponentBrowserFrame && frame.isDisplayable())
          browser = (ComponentBrowserFrame) frame;
      assertTrue(browser.isVisible());
      assertSame(app[0].getProjectModel(), browser.getComponentBrowser().getProjectModel());
      JMenu file = menu(browser.getJMenuBar(), DevApp.getResourceString("compBrowserFileMenu"));
      assertNotNull(item(file, DevApp.getResourceString("compBrowserNew")));
      assertNotNull(menu(browser.getJMenuBar(), DevApp.getResourceString("compBrowserEditMenu")));

      // chosen again, the same window comes to the front
      JMenuItem again = item(windows, DevApp.getResourceString("projectViewComponentBrowser"));
      SwingUtilities.invokeAndWait(again::doClick);
      assertEquals(1, browserWindows());

      final ComponentBrowserFrame window = browser;
      final boolean[] closed = new boolean[1];
      // closeAll runs on the event thread; its result tells whether the window was closed.
      SwingUtilities.invokeAndWait(() -> closed[0] = window.closeAll());
      assertTrue(closed[0]);
      assertEquals(0, browserWindows());
    }
    finally {
      // app[0] is null when building the app failed, and then there is nothing to dispose.
      if (app[0] != null)
        SwingUtilities.invokeAndWait(() -> app[0].dispose());
      client.close();
    }
  }
}
