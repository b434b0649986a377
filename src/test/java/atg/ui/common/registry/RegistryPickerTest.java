/*
 * Starts a server with a file-backed registry and opens a RegistryBrowser60 bound to a logged-in
 * client. The test then drives the picker that the browser's newFolder or newItem opens. Work that
 * may open a dialog is queued on the event thread with invokeLater, and the test thread polls
 * Window.getWindows for the next window instead of blocking on it. Both tests are skipped when
 * there is no display. Any picker still showing is disposed in finally before the client is
 * closed.
 */
package atg.ui.common.registry;

import static atg.ui.ToolsServer.findShowing;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.common.registry.interim.RegistryBrowser60;
import atg.ui.common.registry.interim.RegistryPicker60Impl;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The registry picker of a registry browser: the user names a new folder in the picker and the
 * folder is made in the server's registry. A picker left without a name says so and stays open.
 * Naming an existing item asks before replacing it; closing that question keeps the item.
 */
class RegistryPickerTest {

  /**
   * The Nucleus path of the registry that startServer's properties file defines.
   */
  static final String REGISTRY = "/atg/test/NotesRegistry";

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    Path config = sDir.resolve("config");
    Files.createDirectories(config.resolve("atg/test"));
    // The same VirtualFileRegistry setup as the registry agent test: .txt items under the notes
    // folder, with forward slashes in the path.
    Files.writeString(config.resolve("atg/test/NotesRegistry.properties"),
      "$class=atg.service.registry.VirtualFileRegistry\nfileExtension=.txt\nrootDirectory="
      + sDir.resolve("notes").toString().replace("\\", "/") + "\n");
    Files.createDirectories(sDir.resolve("notes"));
    sNucleus = ToolsServer.start(config, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  /** The showing window of class pClass, which shows the message pMessage if one is given */
  static <T extends Window> T waitFor(Class<T> pClass, String pMessage) throws Exception {
    // Polls up to 100 times at 100 ms, about ten seconds, then fails; fail throws, so the return
    // after it is only there for the compiler.
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        if (!pClass.isInstance(w) || !w.isShowing())
          continue;
        JOptionPane pane = findShowing(w, JOptionPane.class, null);
        // Without a message, the first showing window of the class matches. With a message, the
        // window must hold a JOptionPane with exactly that message, which tells one dialog apart
        // from any other dialog that is showing.
        if (pMessage == null || (pane != null && pMessage.equals(pane.getMessage())))
          return pClass.cast(w);
      }
      Thread.sleep(100);
    }
    fail("no " + pClass.getSimpleName() + " opened");
    return null;
  }

  /** The picker that pOpen of a registry browser of pClient opens */
  static RegistryPicker60Impl openPicker(DevClient pClient, Consumer<RegistryBrowser60> pOpen) throws Exception {
    RegistryBrowser60 browser = new RegistryBrowser60(REGISTRY);
    browser.setProjectModel(new ProjectModel(pClient));
    // invokeLater rather than invokeAndWait, because the browser action shows the picker and may
    // not return while it is open; the test thread meanwhile waits for the window.
    SwingUtilities.invokeLater(() -> pOpen.accept(browser));
    return waitFor(RegistryPicker60Impl.class, null);
  }

  /** Types pName into pPicker and presses its OK button, later: OK may show a dialog */
  static void nameAndOk(RegistryPicker60Impl pPicker, String pName) {
    // The text is set and OK is clicked in one event-thread task, so the name is already in the
    // field when OK reads it.
    SwingUtilities.invokeLater(() -> {
      findShowing(pPicker.getContentPane(), JTextField.class, null).setText(pName);
      pPicker.getOkButton().doClick();
    });
  }

  @Test
  void theUserNamesANewFolderInThePicker() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    // The picker variable lives inside try, so this one-slot array carries it to finally for
    // disposal.
    RegistryPicker60Impl[] opened = new RegistryPicker60Impl[1];
    try {
      RegistryPicker60Impl picker = openPicker(client, RegistryBrowser60::newFolder);
      opened[0] = picker;

      // no name: the picker says so and stays open
      nameAndOk(picker, "");
      // The expected text is taken from the browser's own resource bundle, so the check follows
      // its wording.
      JDialog error = waitFor(JDialog.class, RegistryBrowser60.RESOURCES.getString("newFolderPickerNoItemSpecifiedError"));
      JOptionPane pane = findShowing(error.getContentPane(), JOptionPane.class, null);
      // Pressing the option pane's button closes the error. invokeAndWait ensures the click has
      // run before the picker is checked.
      SwingUtilities.invokeAndWait(() -> findShowing(pane, JButton.class, null).doClick());
      assertTrue(picker.isShowing());

      nameAndOk(picker, "minutes");
      // The server makes the folder after OK, so the test polls for the directory for up to about
      // ten seconds.
      for (int i = 0; i < 100 && !Files.isDirectory(sDir.resolve("notes/minutes")); i++)
        Thread.sleep(100);
      assertTrue(Files.isDirectory(sDir.resolve("notes/minutes")));
      // Once a valid name has been taken, the picker closes.
      assertFalse(picker.isShowing());
    }
    finally {
      if (opened[0] != null && opened[0].isShowing())
        SwingUtilities.invokeLater(opened[0]::dispose);
      client.close();
    }
  }

  @Test
  void closingTheReplaceQuestionKeepsTheExistingItem() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // The item is written straight into the root folder, so agenda already exists when the picker
    // is given that name.
    Files.writeString(sDir.resolve("notes/agenda.txt"), "keep me");
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    RegistryPicker60Impl[] opened = new RegistryPicker60Impl[1];
    try {
      RegistryPicker60Impl picker = openPicker(client, RegistryBrowser60::newItem);
      opened[0] = picker;

      nameAndOk(picker, "agenda");
      // The replace question is found by its window title, taken from the browser's resources,
      // rather than by a message.
      JDialog question = ToolsServer.waitForWindow(JDialog.class,
        RegistryBrowser60.RESOURCES.getString("newRegistryPickerConfirmReplaceTitle"));
      // WINDOW_CLOSING is what a window's close box sends, so the question is dismissed without
      // pressing any of its buttons.
      SwingUtilities.invokeAndWait(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
      // Waits up to about two seconds for the question to go away.
      for (int i = 0; i < 20 && question.isShowing(); i++)
        Thread.sleep(100);
      // An empty invokeAndWait lets the events queued by the closing run before the picker is
      // checked.
      SwingUtilities.invokeAndWait(() -> { });
      assertTrue(picker.isShowing(), "the picker stays open");
      // The file still holds its original text, so nothing replaced the item.
      assertEquals("keep me", Files.readString(sDir.resolve("notes/agenda.txt")));
    }
    finally {
      if (opened[0] != null && opened[0].isShowing())
        SwingUtilities.invokeLater(opened[0]::dispose);
      client.close();
    }
  }
}
