/*
 * Drives the document browser through its new-from-template flow on a real display against a
 * freshly started tools server. The test chooses the jspPage template, types the title into the
 * wizard and gives the path. It then polls until the page file exists and its editor opens. A
 * second wizard over the same path is answered No, and the file must stay unchanged. Dialogs are
 * found with waitForWindow, and every Swing call goes through onEdt or invokeLater so the test
 * thread can wait while a modal dialog blocks the event thread. Server and client are stopped in
 * finally.
 */
package atg.ui.document;

import static atg.ui.ToolsServer.findShowing;
import static atg.ui.ToolsServer.onEdt;
import static atg.ui.ToolsServer.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.service.modules.DocumentTemplate;
import atg.ui.ToolsServer;
import atg.ui.ToolsServer.ToolsWindow;
import atg.ui.common.DevApp;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.document.model.DocumentClient;
import atg.ui.document.sgmleditor.DspJspEditorFrame;
import atg.ui.document.sgmleditor.DynamoPageEditorFrame;
import atg.ui.document.wizard.DefaultDocumentWizard;

import java.awt.GraphicsEnvironment;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Create a document from a template: in the document browser the user picks
 * a document template of the tools' server's modules, gives the page its title
 * in the document wizard and a path, and the new page is written on the server
 * and opened in the page editor. Making it again over the existing page is
 * refused when the user does not agree to replace it. Needs a display.
 */
public class DocumentBrowserTaskTest
{
  /**
   * Clicks the button with text pText, then waits up to 100 × 50 ms, that is 5 seconds, for the
   * dialog to close. A button whose text starts with the wizard's next-page text skips the wait,
   * because that dialog stays open.
   */
  static void click(JDialog pDialog, String pText) throws Exception
  {
    ToolsServer.click(pDialog, pText);
    for (int i = 0; i < 100 && pDialog.isShowing() && !pText.startsWith(DevApp.getResourceString("wizardNextText")); i++)
      Thread.sleep(50);
  }

  @Test
  public void createsPageFromTemplate(@TempDir Path pDir) throws Exception
  {
    // Without a display no Swing window can be shown, so the test is skipped instead of failing.
    assumeFalse(GraphicsEnvironment.isHeadless(), "the document browser needs a display");
    int port = ToolsServer.freePort();
    Path root = pDir.resolve("docroot");
    Files.createDirectories(root.resolve("shop"));
    Nucleus nucleus = ToolsServer.start(pDir.resolve("config"), port);
    DevClient server = RemoteDevClientImpl.getClient("localhost", port, "admin", "admin123");
    try {
      ProjectModel model = new ProjectModel(server);
      // The DocumentClient serves the docroot created above, where the shop directory must already
      // exist.
      DocumentClient client = model.getDocumentManagerClient().getDocumentClient(root.toString());
      ToolsWindow tools = onEdt(() -> new ToolsWindow());
      tools.setProjectModel(model);

      DocumentBrowserTask task = new DocumentBrowserTask("shop", null);
      task.setProjectModel(model);
      task.setDocumentClient(client);
      // startTask runs on the event thread, and onEdt waits for it to finish.
      onEdt(() -> { task.startTask(); return null; });

      // New from template: the template, the page title, the path
      SwingUtilities.invokeLater(() -> task.newDocument());
      JDialog choose = waitForWindow(JDialog.class, DevApp.getResourceString("documentBrowserNew"));
      // Selects the entry named jspPage, if the server's modules offer one, and returns what is
      // selected. The assertion below then fails if jspPage was never found.
      DocumentTemplate template = onEdt(() -> {
          JComboBox templates = findShowing(choose.getContentPane(), JComboBox.class, null);
          for (int i = 0; i < templates.getItemCount(); i++)
            if ("jspPage".equals(((DocumentTemplate) templates.getItemAt(i)).getTemplateName()))
              templates.setSelectedIndex(i);
          return (DocumentTemplate) templates.getSelectedItem();
        });
      assertEquals("jspPage", template.getTemplateName());
      click(choose, UIManager.getString("OptionPane.okButtonText"));

      // The wizard's title comes from the chosen template.
      JDialog wizard = waitForWindow(JDialog.class, "JSP Page");
      onEdt(() -> { findShowing(wizard.getContentPane(), JTextArea.class, null).setText("Summer Sale"); return null; });
      click(wizard, DevApp.getResourceString("wizardFinishText"));

      JDialog path = waitForWindow(JDialog.class, DevApp.getResourceString("newDocumentPickerTitle"));
      // The path dialog first offers /page.jsp and is then given the path inside shop.
      assertEquals("/page.jsp", onEdt(() -> findShowing(path.getContentPane(), JTextField.class, null).getText()));
      onEdt(() -> { findShowing(path.getContentPane(), JTextField.class, null).setText("/shop/sale.jsp"); return null; });
      click(path, UIManager.getString("OptionPane.okButtonText"));

      Path page = root.resolve("shop/sale.jsp");
      // Writing the page happens after the dialog closes, so the file is polled for up to 5
      // seconds.
      for (int i = 0; i < 100 && !Files.exists(page); i++)
        Thread.sleep(50);
      String text = new String(Files.readAllBytes(page), StandardCharsets.UTF_8);
      assertTrue(text.contains("<head><title>Summer Sale</title></head>"), text);
      assertTrue(text.contains("<h1>Summer Sale</h1>"), text);
      DynamoPageEditorFrame frame = null;
      // The page editor opens later still, so it is polled too. The frame must be the JSP kind of
      // page editor.
      for (int i = 0; i < 100 && frame == null; i++) {
        Thread.sleep(50);
        frame = task.getPageEditor().getDocumentEditor("/shop/sale.jsp");
      }
      assertTrue(frame instanceof DspJspEditorFrame);
      assertTrue(task.getDocuments().contains(client.getDocument("/shop/sale.jsp")));

      // made again over the existing page: the user keeps the old one
      DefaultDocumentWizard again = new DefaultDocumentWizard();
      again.setProjectModel(model);
      again.setTemplate(template);
      again.addPages();
      AtomicReference<Object> created = new AtomicReference<Object>("none");
      // createDocument asks with a modal question whether to replace the page, so it runs later on
      // the event thread. created starts as "none" so that a null result can be told apart from no
      // result yet.
      SwingUtilities.invokeLater(() -> created.set(task.createDocument(again, "/shop/sale.jsp")));
      JDialog replace = waitForWindow(JDialog.class, DevApp.getResourceString("documentBrowserNew"));
      click(replace, UIManager.getString("OptionPane.noButtonText"));
      for (int i = 0; i < 100 && "none".equals(created.get()); i++)
        Thread.sleep(50);
      // Null means the answer No made createDocument refuse, and the page keeps its earlier text.
      assertNull(created.get());
      assertEquals(text, new String(Files.readAllBytes(page), StandardCharsets.UTF_8));

      DynamoPageEditorFrame open = frame;
      // Closes the page editor and disposes the tools window on the event thread.
      onEdt(() -> { open.closeDocument(); tools.dispose(); return null; });
    }
    finally {
      // Runs even when an assertion fails, so the client is closed and the server stopped either
      // way.
      server.close();
      nucleus.stopService();
    }
  }
}
