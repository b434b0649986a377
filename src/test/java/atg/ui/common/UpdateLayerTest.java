/*
 * Starts a server with two configuration layers, local and shared, and opens the developer tools
 * on it. The File menu's Set Update Layer item is clicked later on the event thread, and
 * waitForWindow finds the picker window the click opens. The shared folder's row is selected and
 * OK is pressed, both on the event thread. The update layer changes after a delay, so the test
 * polls before asserting. It then makes a component and checks that its properties file is in
 * shared and not in local.
 */
package atg.ui.common;

import static atg.ui.ToolsServer.find;
import static atg.ui.ToolsServer.waitForWindow;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.ConfigurationState;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.ConfigFileSystemPicker;
import atg.ui.component.ConfigFileSystemTableModel;
import atg.ui.devui.DeveloperToolsApp;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Set Update Layer of the developer tools: the user picks a configuration layer of the
 * server, and the component made next is written to that layer.
 */
class UpdateLayerTest {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    // The first path is the local layer and the last is the extra shared one.
    sNucleus = ToolsServer.start(sDir.resolve("local"), sPort, sDir.resolve("shared"));
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void theNextComponentGoesToThePickedLayer() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    System.setProperty("noconsole", "true");
    final DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    final DeveloperToolsApp[] app = new DeveloperToolsApp[1];
    ConfigFileSystemPicker picker = null;
    try {
      SwingUtilities.invokeAndWait(() -> app[0] = new DeveloperToolsApp(client));
      // Menu 0 is taken to be the File menu.
      JMenu file = app[0].getJMenuBar().getMenu(0);
      JMenuItem setLayer = null;
      for (int i = 0; i < file.getItemCount(); i++)
        if (file.getItem(i) != null && DevApp.getResourceString("devAppSetUpdateLayer").equals(file.getItem(i).getText()))
          setLayer = file.getItem(i);
      // invokeLater keeps this thread free to wait for the picker window the click opens.
      SwingUtilities.invokeLater(setLayer::doClick);
      picker = waitForWindow(ConfigFileSystemPicker.class, null);

      final ConfigFileSystemPicker chooser = picker;
      // Rows are matched by comparing each layer descriptor's name with this folder path.
      final String shared = sDir.resolve("shared").toString();
      SwingUtilities.invokeAndWait(() -> {
        // The table is searched and changed on the event thread, as Swing requires.
        JTable table = find(chooser.getContentPane(), JTable.class);
        ConfigFileSystemTableModel layers = (ConfigFileSystemTableModel) table.getModel();
        for (int row = 0; row < layers.getRowCount(); row++)
          if (layers.getDescriptorAt(row).getName().equals(shared))
            table.setRowSelectionInterval(row, row);
      });
      SwingUtilities.invokeAndWait(() -> chooser.getOkButton().doClick());
      // Checks up to 50 times, 100 ms apart, about 5 s in all. The loop stops early when the
      // descriptor becomes the shared layer or is null.
      for (int i = 0; i < 50 && app[0].getProjectModel().getComponentClient().getDefaultUpdateDescriptor() != null
             && !shared.equals(app[0].getProjectModel().getComponentClient().getDefaultUpdateDescriptor().getName()); i++)
        Thread.sleep(100);
      assertEquals(shared, app[0].getProjectModel().getComponentClient().getDefaultUpdateDescriptor().getName());

      app[0].getProjectModel().getComponentClient()
        .setConfigurationState("/layertest/Widget", new ConfigurationState(GenericService.class));
      assertTrue(Files.exists(sDir.resolve("shared/layertest/Widget.properties")));
      assertFalse(Files.exists(sDir.resolve("local/layertest/Widget.properties")));
    }
    finally {
      // The picker is still open when the test failed before OK, so it is disposed here.
      if (picker != null && picker.isShowing())
        SwingUtilities.invokeLater(picker::dispose);
      if (app[0] != null)
        SwingUtilities.invokeAndWait(() -> app[0].dispose());
      client.close();
    }
  }
}
