/*
 * Runs one tools server for the class, and each test points the support home at its own temp
 * directory through DynamoEnv. Mail settings are kept there in data/mailconfig.ser, so the tests
 * don't see each other's settings. The main test fills the config panel's text fields by position:
 * host, port, then a third value. It saves and reloads them, then uses the components panel to
 * open a component picker and pick paths on the event thread. Finally it sends the case through
 * the reloaded manager to the local SMTP sink from SupportEmailSenderImplTest and reads what
 * arrived.
 */
package atg.ui.support;

import static atg.ui.ToolsServer.collect;
import static atg.ui.ToolsServer.waitForWindow;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.DynamoEnv;
import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.ComponentPicker;
import atg.ui.hub.Hub;
import atg.ui.support.model.SupportCaseData;
import atg.ui.support.model.SupportClient;
import atg.ui.support.model.SupportPlatformInfo;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A support case sent by e-mail from the hub: the user's mail settings are kept per user, a
 * component's configuration picked by path is attached, the server's platform is described, and
 * the case reaches the SMTP server on this machine. A path that names no component is refused.
 */
class SupportCaseTest {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    sNucleus = ToolsServer.start(sDir.resolve("layer"), sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    // The home property is cleared after the class, so nothing later reads mail settings from this
    // class's temp directory.
    DynamoEnv.setProperty(SupportCaseManager.DYN_HOME_PROPERTY, null);
    if (sNucleus != null)
      sNucleus.stopService();
  }

  /**
   * Runs on the event thread and writes the path into every editable text field of the picker
   * before clicking OK. This way the result doesn't depend on which field the picker reads.
   */
  static void pick(ComponentPicker pPicker, String pPath) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (JTextField field : collect(pPicker.getContentPane(), JTextField.class))
        if (field.isEditable())
          field.setText(pPath);
      pPicker.getOkButton().doClick();
    });
  }

  @Test
  void anUnreadableSettingsFileLeavesTheManagerUnconfigured() throws Exception {
    // getParent gives emptyHome, the home directory that holds data.
    Path home = Files.createDirectories(sDir.resolve("emptyHome/data")).getParent();
    // An empty settings file can't be read back. Loading it leaves the manager unconfigured
    // instead of failing the test with an exception.
    Files.write(home.resolve("data/mailconfig.ser"), new byte[0]);
    DynamoEnv.setProperty(SupportCaseManager.DYN_HOME_PROPERTY, home.toString());
    SupportCaseManager manager = new SupportCaseManager();
    manager.loadConfiguration();
    assertFalse(manager.isConfigured());
  }

  @Test
  void aPortWithATrailingSpaceIsSaved() throws Exception {
    DynamoEnv.setProperty(SupportCaseManager.DYN_HOME_PROPERTY,
                          Files.createDirectories(sDir.resolve("spaceHome")).toString());
    SupportCaseManager manager = new SupportCaseManager();
    manager.loadConfiguration();
    CaseManagerConfigPanel config = new CaseManagerConfigPanel();
    config.loadValues(manager);
    List<JTextField> fields = collect(config, JTextField.class);
    fields.get(0).setText("localhost");
    // The trailing space doesn't stop the save: "2525 " is stored as port 2525.
    fields.get(1).setText("2525 ");
    fields.get(2).setText("5");
    assertTrue(config.isComplete());
    config.saveValues(manager);
    assertEquals(2525, manager.getEmailHandlerPort());
    // Eleven digits are beyond the int range, so the panel reports the entry as incomplete.
    fields.get(1).setText("99999999999");
    assertFalse(config.isComplete());
  }

  @Test
  void theCaseGoesBySMTPWithAComponentsConfiguration() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    DynamoEnv.setProperty(SupportCaseManager.DYN_HOME_PROPERTY,
                          Files.createDirectories(sDir.resolve("home")).toString());
    final DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    final Hub[] hub = new Hub[1];
    final ComponentPicker[] opened = new ComponentPicker[1];
    try {
      // The hub is built on the event thread, and its project model gives the support client used
      // further down.
      SwingUtilities.invokeAndWait(() -> hub[0] = new Hub(client));
      SupportEmailSenderImplTest.SmtpSink sink = new SupportEmailSenderImplTest.SmtpSink();
      sink.start();

      // the mail settings, entered in the configuration panel and kept for this user
      SupportCaseManager manager = new SupportCaseManager();
      manager.loadConfiguration();
      // A fresh home has no settings file yet, so the new manager starts unconfigured.
      assertFalse(manager.isConfigured());
      final CaseManagerConfigPanel config = new CaseManagerConfigPanel();
      config.loadValues(manager);
      List<JTextField> fields = collect(config, JTextField.class);
      fields.get(0).setText("localhost");
      // The sink's own port is used, so the mail goes to the server thread started above.
      fields.get(1).setText(String.valueOf(sink.mServer.getLocalPort()));
      fields.get(2).setText("5");
      assertTrue(config.isComplete());
      config.saveValues(manager);
      manager.saveConfiguration();
      assertTrue(Files.exists(sDir.resolve("home/data/mailconfig.ser")));
      // A second manager reads the settings back from the same home, which shows they were kept.
      SupportCaseManager later = new SupportCaseManager();
      later.loadConfiguration();
      assertTrue(later.isConfigured());
      assertEquals(sink.mServer.getLocalPort(), later.getEmailHandlerPort());

      // a component's configuration, picked by its path; a path with no component is refused
      final ComponentsListPanel components = new ComponentsListPanel(null);
      JButton addButton = null;
      // The add button is found by comparing each button's text with the resource label.
      for (JButton button : collect(components, JButton.class))
        if (SupportResources.getString("addButtonLabel").equals(button.getText()))
          addButton = button;
      final JButton add = addButton;
      // The click is queued instead of waited on, so the test thread can go on to find the picker
      // window.
      SwingUtilities.invokeLater(add::doClick);
      ComponentPicker picker = waitForWindow(ComponentPicker.class, null);
      opened[0] = picker;
      pick(picker, "/atg/dynamo/NoSuchComponent");
      // A path that names no component leaves the picker open.
      assertTrue(picker.isShowing());
      pick(picker, "/atg/dynamo/Configuration");
      // Waits up to five seconds, 50 times 100 ms, for the picker to close after a path that names
      // a component.
      for (int i = 0; i < 50 && picker.isShowing(); i++)
        Thread.sleep(100);
      // An empty task on the event thread returns only after the events queued before it have run,
      // so the attachment list is up to date.
      SwingUtilities.invokeAndWait(() -> { });
      File[] attachments = components.getFiles();
      assertEquals(1, attachments.length);
      // The attachment holds the picked component's configuration text, which includes rmiPort.
      assertTrue(Files.readString(attachments[0].toPath()).contains("rmiPort"));

      // the case, with the server's platform, sent to the support address
      SupportClient support = (SupportClient) hub[0].getProjectModel().getTool("supportClient");
      SupportPlatformInfo platform = support.getPlatformInfo();
      SupportCaseData data = new SupportCaseData();
      data.setCustomerEmail("pat@example.com");
      data.setName("Pat");
      data.setSummary("Orders are not saved");
      data.setDetails("Saving an order gives an error.");
      data.setOSVendor(platform.getOS());
      data.setOSVersion(platform.getOSVersion());
      data.setJVMVendor(platform.getJVMVendor());
      data.setJavaVersion(platform.getJavaVersion());
      data.setFileAttachments(attachments);
      // The reloaded manager sends the case, so the mail goes out with the saved settings.
      later.sendEmailMessage(data);
      // Waits at most five seconds for the sink thread to finish the SMTP session.
      sink.join(5000);
      String received = sink.mReceived.toString();
      assertTrue(received.contains("Subject: Orders are not saved"), received);
      assertTrue(received.contains("OS: " + System.getProperty("os.name")), received);
      assertTrue(received.contains("Configuration.properties"), received);
      // Deletes the temporary files the panel made for the attachments.
      components.cleanTempFiles();
    }
    finally {
      // After a failure the picker may still be open, so it is disposed of on the event thread.
      if (opened[0] != null && opened[0].isShowing())
        SwingUtilities.invokeLater(opened[0]::dispose);
      if (hub[0] != null)
        SwingUtilities.invokeAndWait(() -> hub[0].dispose());
      client.close();
    }
  }
}
