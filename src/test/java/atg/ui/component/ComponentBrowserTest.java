/*
 * Starts a server whose configuration layer is the temp folder, holding one component,
 * /browsertest/Thing, of class GenericService. The tests exercise a ComponentBrowser against it
 * through logged-in ProjectModels. Finding is tested through the browser's Finder dialog and
 * through FindComponentEvent events from the model's dispatcher. Copying and renaming go through
 * the browser's ComponentEditor and show up as properties files in the layer. Stopping goes
 * through setActive and its confirmation, and making a component goes through the template picker
 * and its wizard. All tests share one server and layer, so files made by one test stay for the
 * others. Tests that need a display are skipped when headless.
 */
package atg.ui.component;

import static atg.ui.ToolsServer.click;
import static atg.ui.ToolsServer.findShowing;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.service.modules.Template;
import atg.ui.ToolsServer;
import atg.ui.common.DevApp;
import atg.ui.common.DevList;
import atg.ui.common.Finder;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.common.model.FindEvent;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.component.model.FindComponentEvent;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The component browser's job: browse the server's components and make,
 * duplicate and rename them in the configuration layer the tools update.
 * New makes a component from a template of the server's modules; a class the
 * server can't load is refused and the wizard stays open.
 */
class ComponentBrowserTest {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    Path test = Files.createDirectories(sDir.resolve("browsertest"));
    // The one component every find looks for: /browsertest/Thing, a properties file naming
    // GenericService as its class.
    Files.writeString(test.resolve("Thing.properties"), "$class=atg.nucleus.GenericService\n");
    // sDir itself is the layer, so components the tools make are written beneath it and can be
    // checked as files.
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void theBrowsersFindDialogListsWhatTheServerFinds() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // The model wraps a fresh login, and closing the model in finally also closes that connection.
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    final Finder[] finder = new Finder[1];
    try {
      final ComponentBrowser[] browser = new ComponentBrowser[1];
      // The browser and finder are built, and the search started, on the event thread; the results
      // are then read from the test thread.
      SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            browser[0] = new ComponentBrowser(null);
            browser[0].setProjectModel(model);
            finder[0] = Finder.findEditor(browser[0]);
            // The name field takes a wildcard pattern and the start field the path to search
            // below, so only components under /browsertest named like Thi* qualify.
            browser[0].mComponentFind.mNameField.setText("Thi*");
            browser[0].mComponentFind.mStartField.setText("/browsertest");
            finder[0].find();
          }
        });
      boolean found = false;
      // Matches arrive in the background, so the finder's found objects are read again every 100
      // ms for up to about ten seconds.
      for (int i = 0; i < 100 && !found; i++) {
        Thread.sleep(100);
        Object[] objects = finder[0].getFoundObjects();
        for (int j = 0; j < objects.length; j++)
          found |= "/browsertest/Thing".equals(((ComponentTreeObject) objects[j]).getPathname());
      }
      assertTrue(found, "the find dialog lists /browsertest/Thing");
    }
    finally {
      if (finder[0] != null)
        SwingUtilities.invokeAndWait(() -> finder[0].dispose());
      model.close();
    }
  }

  @Test
  void findsComponentsThroughTheServersEvents() throws Exception {
    ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      // The handler may run on a thread other than the test's, so a thread-safe list and a latch
      // carry the results back.
      final List found = new CopyOnWriteArrayList();
      final CountDownLatch complete = new CountDownLatch(1);
      model.getEventDispatcher().registerEventHandler(FindComponentEvent.class, pEvent -> {
          FindEvent event = (FindEvent) pEvent;
          // Each FOUND event carries one match, and COMPLETE marks the end of a search. The latch
          // lets the test wait for that end instead of sleeping.
          if (event.getId() == FindEvent.FOUND)
            found.add(((ComponentTreeObject) event.getFoundObject()).getPathname());
          else if (event.getId() == FindEvent.COMPLETE)
            complete.countDown();
        });
      // findComponents returns a non-null value at once, while the matches come later as events.
      assertNotNull(model.getComponentClient().findComponents(new ComponentFinderFilter("Thi*", "/browsertest")));
      assertTrue(complete.await(30, TimeUnit.SECONDS), "search complete");
      assertTrue(found.contains("/browsertest/Thing"), found.toString());

      // a search below a path that holds no such component finds nothing
      final CountDownLatch none = new CountDownLatch(1);
      found.clear();
      model.getEventDispatcher().registerEventHandler(FindComponentEvent.class, pEvent -> {
          if (((FindEvent) pEvent).getId() == FindEvent.COMPLETE)
            none.countDown();
          else if (((FindEvent) pEvent).getId() == FindEvent.FOUND)
            found.add(pEvent);
        });
      // NoSuchThing matches nothing under /browsertest, so only a COMPLETE event is expected.
      model.getComponentClient().findComponents(new ComponentFinderFilter("NoSuchThing", "/browsertest"));
      assertTrue(none.await(30, TimeUnit.SECONDS), "search complete");
      // An empty list after COMPLETE shows the search sent no FOUND event.
      assertTrue(found.isEmpty(), found.toString());
    }
    finally {
      model.close();
    }
  }

  @Test
  void duplicatesAndRenamesAComponent() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      final ProjectModel model = new ProjectModel(client);
      final ComponentBrowser[] browser = new ComponentBrowser[1];
      // The browser is built on the event thread. invokeAndWait has returned before browser[0] is
      // read below, so it is set.
      SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            browser[0] = new ComponentBrowser(null);
            browser[0].setProjectModel(model);
          }
        });
      ComponentClient components = model.getComponentClient();
      ComponentEditor editor = browser[0].getComponentEditor();

      // duplicateComponent picks the new name itself: Thing becomes Thing2, written as a new
      // properties file next to the original.
      String copy = editor.duplicateComponent(components.getComponent("/browsertest/Thing"));
      assertEquals("/browsertest/Thing2", copy);
      assertTrue(Files.exists(sDir.resolve("browsertest/Thing2.properties")));
      assertNotNull(components.getComponent("/browsertest/Thing2"));

      // renameComponentRelative takes a bare name within the component's folder. Thing2 becomes
      // /browsertest/Other, the old file is gone, and the old name is no longer found.
      assertTrue(editor.renameComponentRelative("/browsertest/Thing2", "Other"));
      assertTrue(Files.exists(sDir.resolve("browsertest/Other.properties")));
      assertFalse(Files.exists(sDir.resolve("browsertest/Thing2.properties")));
      assertNull(components.getComponent("/browsertest/Thing2"));
    }
    finally {
      client.close();
    }
  }

  @Test
  void closingTheStopConfirmationLeavesTheComponentRunning() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      // The component is resolved on the server first, so there is a live object to compare with
      // after the stop is declined.
      Object thing = sNucleus.resolveName("/browsertest/Thing", true);
      assertNotNull(thing);
      // ToolsServer.onEdt builds the browser on the event thread and hands it back to the test
      // thread.
      final ComponentBrowser browser = ToolsServer.onEdt(() -> {
          ComponentBrowser b = new ComponentBrowser(null);
          b.setProjectModel(model);
          return b;
        });
      final CompletableFuture<Boolean> stopped = new CompletableFuture<Boolean>();
      // setActive shows a confirmation and waits for the answer, so it runs later on the event
      // thread and reports its result, or its exception, through the future.
      SwingUtilities.invokeLater(() -> {
          try {
            // mPathname is set directly to name the component to act on, instead of selecting it
            // in the tree.
            browser.mPathname = "/browsertest/Thing";
            stopped.complete(browser.setActive(false, "Stop {0}?", "Stop"));
          }
          catch (Exception e) {
            stopped.completeExceptionally(e);
          }
        });
      final JDialog confirm = waitForDialog(JOptionPane.class, null);
      // Closing the window, as its close box does, answers neither yes nor no.
      SwingUtilities.invokeAndWait(() -> confirm.dispatchEvent(new WindowEvent(confirm, WindowEvent.WINDOW_CLOSING)));
      // setActive returns false, and resolving without creating gives back the very same object,
      // so the component was neither stopped nor replaced.
      assertFalse(stopped.get(10, TimeUnit.SECONDS));
      assertSame(thing, sNucleus.resolveName("/browsertest/Thing", false));
    }
    finally {
      model.close();
    }
  }

  /** The showing dialog, other than pNot, holding a component of pClass */
  static JDialog waitForDialog(Class<? extends Component> pClass, JDialog pNot) throws Exception {
    // Polls 200 times at 50 ms, about ten seconds. pNot lets a caller skip a dialog it already
    // holds, such as the wizard when looking for the error dialog the wizard opens.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w != pNot && w.isShowing() && findShowing(w, pClass, null) != null)
          return (JDialog) w;
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog with a " + pClass.getSimpleName());
  }

  @Test
  void makesAComponentFromATemplate() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    final ComponentBrowser[] browser = new ComponentBrowser[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
          browser[0] = new ComponentBrowser(null);
          browser[0].setProjectModel(model);
        });
      // createNewComponent opens dialogs that wait for the user, so it is queued with invokeLater
      // and the test finds those dialogs by polling.
      SwingUtilities.invokeLater(() -> browser[0].createNewComponent());

      // the picker lists the templates of the server's modules; the generic one is chosen
      JDialog picker = waitForDialog(TemplatesPanel.class, null);
      SwingUtilities.invokeAndWait(() -> {
          // Selects the entry whose template name is genericComponent; if no entry matches,
          // nothing is selected.
          DevList list = findShowing(picker, TemplatesPanel.class, null).getTemplateList();
          for (int i = 0; i < list.getModel().getSize(); i++)
            if ("genericComponent".equals(((Template) list.getModel().getElementAt(i)).getTemplateName()))
              list.setSelectedIndex(i);
        });
      // Buttons are clicked by their label, taken from the tools' resources, so the test follows
      // the shown wording.
      click(picker, DevApp.getResourceString("okText"));

      // its wizard refuses a class the server can't load, then takes one it can
      JDialog wizard = waitForDialog(JTextField.class, picker);
      SwingUtilities.invokeAndWait(() -> findShowing(wizard, JTextField.class, null).setText("atg.no.SuchClass"));
      click(wizard, DevApp.getResourceString("wizardFinishText"));
      // The error is an option pane dialog other than the wizard, which stays open underneath it.
      JDialog error = waitForDialog(JOptionPane.class, wizard);
      click(error, UIManager.getString("OptionPane.okButtonText"));
      // Waits up to about five seconds for the error to close before checking that the wizard is
      // still there.
      for (int i = 0; i < 100 && error.isShowing(); i++)
        Thread.sleep(50);
      assertTrue(wizard.isShowing());
      SwingUtilities.invokeAndWait(() -> findShowing(wizard, JTextField.class, null).setText("atg.nucleus.GenericService"));
      click(wizard, DevApp.getResourceString("wizardFinishText"));

      // the new component's name
      JDialog name = waitForDialog(JOptionPane.class, wizard);
      SwingUtilities.invokeAndWait(() -> findShowing(name, JTextField.class, null).setText("Made"));
      click(name, UIManager.getString("OptionPane.okButtonText"));
      Path made = sDir.resolve("Made.properties");
      // The server writes the file after OK, so the test polls for it for up to about five
      // seconds; the name has no folder, so the file lands at the layer's root.
      for (int i = 0; i < 100 && !Files.exists(made); i++)
        Thread.sleep(50);
      assertTrue(Files.readString(made).contains("atg.nucleus.GenericService"));
      // The new component is named /Made because it was made at the layer's root.
      assertNotNull(model.getComponentClient().getComponent("/Made"));
    }
    finally {
      // Every window is disposed on the event thread, so no picker, wizard or dialog is left for
      // the other tests.
      SwingUtilities.invokeAndWait(() -> {
          for (Window w : Window.getWindows())
            w.dispose();
        });
      model.close();
    }
  }
}
