package atg.ui.common.registry;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.common.registry.interim.RegistryBrowser60;
import atg.ui.common.registry.interim.RegistryPicker60Impl;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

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
 */
class RegistryPickerTest {

  static final String REGISTRY = "/atg/test/NotesRegistry";

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
    Path config = sDir.resolve("config");
    Files.createDirectories(config.resolve("atg/dynamo"));
    Files.writeString(config.resolve("atg/dynamo/Configuration.properties"), "rmiPort=" + sPort + "\n");
    Files.createDirectories(config.resolve("atg/test"));
    Files.writeString(config.resolve("atg/test/NotesRegistry.properties"),
      "$class=atg.service.registry.VirtualFileRegistry\nfileExtension=.txt\nrootDirectory="
      + sDir.resolve("notes").toString().replace("\\", "/") + "\n");
    Files.createDirectories(sDir.resolve("notes"));
    String roots = new File("src/main/config").getAbsolutePath() + ";"
      + new File("src/main/config-devtools").getAbsolutePath() + ";" + config;
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", roots });
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  static <T extends Component> T find(Container pRoot, Class<T> pClass) {
    for (Component c : pRoot.getComponents()) {
      if (pClass.isInstance(c) && c.isShowing())
        return pClass.cast(c);
      if (c instanceof Container) {
        T found = find((Container) c, pClass);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** The showing window of class pClass, which shows the message pMessage if one is given */
  static <T extends Window> T waitFor(Class<T> pClass, String pMessage) throws Exception {
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        if (!pClass.isInstance(w) || !w.isShowing())
          continue;
        JOptionPane pane = find((Container) w, JOptionPane.class);
        if (pMessage == null || (pane != null && pMessage.equals(pane.getMessage())))
          return pClass.cast(w);
      }
      Thread.sleep(100);
    }
    fail("no " + pClass.getSimpleName() + " opened");
    return null;
  }

  @Test
  void theUserNamesANewFolderInThePicker() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    RegistryPicker60Impl[] opened = new RegistryPicker60Impl[1];
    try {
      RegistryBrowser60 browser = new RegistryBrowser60(REGISTRY);
      browser.setProjectModel(new ProjectModel(client));
      SwingUtilities.invokeLater(browser::newFolder);
      RegistryPicker60Impl picker = waitFor(RegistryPicker60Impl.class, null);
      opened[0] = picker;

      // no name: the picker says so and stays open
      SwingUtilities.invokeLater(() -> {
        find(picker.getContentPane(), JTextField.class).setText("");
        picker.getOkButton().doClick();
      });
      JDialog error = waitFor(JDialog.class, RegistryBrowser60.RESOURCES.getString("newFolderPickerNoItemSpecifiedError"));
      JOptionPane pane = find(error.getContentPane(), JOptionPane.class);
      SwingUtilities.invokeAndWait(() -> find(pane, JButton.class).doClick());
      assertTrue(picker.isShowing());

      SwingUtilities.invokeLater(() -> {
        find(picker.getContentPane(), JTextField.class).setText("minutes");
        picker.getOkButton().doClick();
      });
      for (int i = 0; i < 100 && !Files.isDirectory(sDir.resolve("notes/minutes")); i++)
        Thread.sleep(100);
      assertTrue(Files.isDirectory(sDir.resolve("notes/minutes")));
      assertFalse(picker.isShowing());
    }
    finally {
      if (opened[0] != null && opened[0].isShowing())
        SwingUtilities.invokeLater(opened[0]::dispose);
      client.close();
    }
  }
}
