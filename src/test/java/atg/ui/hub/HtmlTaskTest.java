/*
 * Starts an HTML task under an application launcher rooted at the devtools module directory, sends
 * it an activated hyperlink event on the Swing thread, and checks that more windows are showing
 * afterwards.
 */
package atg.ui.hub;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.applauncher.AppLauncher;
import atg.applauncher.UnversionedLocalAppModuleManager;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

/**
 * A link that the user follows in an HTML task opens its page in the help window. Needs a display.
 */
class HtmlTaskTest {

  @Test
  void anActivatedLinkOpensTheHelpWindow() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    AppLauncher.setAppLauncher(AppLauncher.getLauncher(new UnversionedLocalAppModuleManager(
      new File("src/main/devtools").getAbsolutePath(), new File(System.getProperty("java.io.tmpdir"))), "DevTools"));
    HtmlTask task = new HtmlTask("start.gif", "Start");
    task.init();
    task.startTask();
    URL page = new URL("jar:file:src/main/devtools/DevTools/help/devtools.jar!/about.html");
    // Counts the windows already showing, so the check below needs only an increase and not an
    // exact number.
    long showing = Arrays.stream(Window.getWindows()).filter(Window::isShowing).count();
    SwingUtilities.invokeAndWait(() -> task.hyperlinkUpdate(
      new HyperlinkEvent(task.getComponent(), HyperlinkEvent.EventType.ACTIVATED, page)));
    // This empty task is queued behind the event, so work that the handler itself posted to the
    // event thread finishes before the count.
    SwingUtilities.invokeAndWait(() -> {});
    assertTrue(Arrays.stream(Window.getWindows()).filter(Window::isShowing).count() > showing);
  }
}
