/*
 * Writes a JSP page under a temporary docroot and opens it through openPage: a DocumentManager,
 * agent and client behind a DocumentBrowserTask in a ToolsWindow whose model client is a proxy.
 * All Swing state is read and changed on the event thread through onEdt. Anything that opens a
 * modal dialog runs through invokeLater instead, so the test thread stays free to find and drive
 * the dialog, polling for windows and components. Every test is skipped without a display. Each
 * test disposes the global DevApp at its end, through closePage or directly.
 */
package atg.ui.document.sgmleditor;

import static atg.ui.ToolsServer.findShowing;
import static atg.ui.ToolsServer.onEdt;
import static atg.ui.ToolsServer.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.targeting.RepositoryLookup;
import atg.ui.ToolsServer.ToolsWindow;
import atg.ui.bizui.wizard.RepositoryLookupDropletWizard;
import atg.ui.common.DevApp;
import atg.ui.common.beans.ComponentBeanInfo;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.document.DocumentBrowserTask;
import atg.ui.document.model.DocumentAgentImpl;
import atg.ui.document.model.DocumentClientImpl;
import atg.ui.document.model.DocumentManager;
import atg.ui.document.model.DocumentTreeObject;
import atg.ui.document.wizard.ElementInsertionWizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Edit a page and insert a droplet: the document browser task opens a JSP
 * page in the page editor, the user inserts the repository lookup droplet
 * through the wizard its bean info names (picking the repository, writing
 * the output text, switching off an event), saves, and the file on disk
 * holds the droplet call in the page's tag library. Needs a display.
 */
public class PageEditorInsertDropletTest
{
  /** A client of the tools' model that can be asked nothing but resources */
  static DevClient localClient()
  {
    // Of all DevClient methods, only isAlive, getResourceAsStream and loadClass get real answers:
    // resources come from this test's class loader and classes from Class.forName. Every other
    // method returns null, which a proxy can hand back only from methods with object return types.
    return (DevClient) Proxy.newProxyInstance(DevClient.class.getClassLoader(), new Class[] { DevClient.class },
      (proxy, method, args) -> {
        switch (method.getName()) {
          case "isAlive": return Boolean.TRUE;
          case "getResourceAsStream": return PageEditorInsertDropletTest.class.getClassLoader().getResourceAsStream((String) args[0]);
          case "loadClass": return Class.forName((String) args[0]);
          default: return null;
        }
      });
  }

  /**
   * Depth-first, so the first droplet call in document order is returned. Gives null if the tree
   * has none.
   */
  static DynamoPageDocument.ComponentDropletElement findDroplet(javax.swing.text.Element pElement)
  {
    if (pElement instanceof DynamoPageDocument.ComponentDropletElement)
      return (DynamoPageDocument.ComponentDropletElement) pElement;
    for (int i = 0; i < pElement.getElementCount(); i++) {
      DynamoPageDocument.ComponentDropletElement found = findDroplet(pElement.getElement(i));
      if (found != null)
        return found;
    }
    return null;
  }

  /**
   * Matches by element name, for example "dsp:a", depth-first. Gives the first match, or null.
   */
  static javax.swing.text.Element findElement(javax.swing.text.Element pElement, String pName)
  {
    if (pName.equals(pElement.getName()))
      return pElement;
    for (int i = 0; i < pElement.getElementCount(); i++) {
      javax.swing.text.Element found = findElement(pElement.getElement(i), pName);
      if (found != null)
        return found;
    }
    return null;
  }

  /** Waits for the showing component of pClass in pRoot */
  static <T extends Component> T waitFor(Container pRoot, Class<T> pClass) throws Exception
  {
    // Up to 100 tries 50 ms apart, about five seconds, before giving up with an AssertionError.
    for (int i = 0; i < 100; i++) {
      // The component tree is searched on the event thread, because Swing components are read only
      // there.
      T found = onEdt(() -> findShowing(pRoot, pClass, null));
      if (found != null)
        return found;
      Thread.sleep(50);
    }
    throw new AssertionError("no " + pClass.getSimpleName());
  }

  static void click(AbstractButton pButton)
  {
    // Clicked later, not through onEdt: a click that opens a modal dialog would not return until
    // that dialog closed, and the test thread would wait on it.
    SwingUtilities.invokeLater(() -> pButton.doClick());
  }

  @Test
  public void insertsDropletThroughItsWizardAndSaves(@TempDir Path pDir) throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless(), "the page editor needs a display");
    String text = "<%@ taglib uri=\"/dspTaglib\" prefix=\"dsp\" %>\n<dsp:page>\n<html><body>\n<h1>Books</h1>\n" +
      "<dsp:a href=\"cart.jsp\">Cart</dsp:a>\n</body></html>\n</dsp:page>\n";
    // openPage fails the test if the page is not listed or not opened.
    DynamoPageEditorFrame frame = openPage(pDir, text);
    Path page = pDir.resolve("docroot/shop/index.jsp");
    assertTrue(frame instanceof DspJspEditorFrame);
    // The prefix comes from the page's taglib directive, with its colon.
    assertEquals("dsp:", ((DspJspEditorFrame) frame).getTagPrefix());
    // the link is shown in its element editor
    onEdt(() -> { frame.editElement((SGMLElement) findElement(frame.getDocument().getRootSGMLElement(), "dsp:a")); return null; });
    // The anchor editor must now be showing in the frame's element editor panel, with the link's
    // href in its linked text field.
    AnchorEditor anchor = onEdt(() -> findShowing(frame.mElementEditorPanel, AnchorEditor.class, null));
    assertNotNull(anchor);
    assertEquals("cart.jsp", onEdt(() -> findShowing(anchor, LinkedTextField.class, null).getText()));
    // The caret marks where the droplet goes. The saved file is later checked to have the
    // droplet's end before </body>.
    onEdt(() -> { frame.getTextEditor().setCaretPosition(text.indexOf("</body>")); return null; });

    // the droplet picked from the components names its page wizard in its bean info
    ComponentTreeObject droplet =
      new ComponentTreeObject("/atg/targeting/RepositoryLookup", RepositoryLookup.class, "", "global", true);
    // The wizard class is read from the droplet's bean info, not named by the test.
    Class wizardClass = ComponentBeanInfo.getPageWizardClass(droplet.getBeanInfo());
    assertEquals(RepositoryLookupDropletWizard.class, wizardClass);

    // what insertDroplet does once the droplet is picked
    ElementInsertionWizard wizard = (ElementInsertionWizard) wizardClass.newInstance();
    wizard.setComponentTreeObject(droplet);
    // The frame configures the wizard before its pages are added.
    onEdt(() -> { frame.configurePageWizard(wizard); wizard.addPages(); return null; });
    // showDialog is modal, so this task blocks on the event thread until the dialog closes. Only a
    // finished wizard's result then replaces text at the caret, under the INSERT_DROPLET edit
    // name.
    SwingUtilities.invokeLater(() -> {
        wizard.showDialog(frame);
        if (wizard.isFinished())
          frame.replaceText(wizard.getResult(), DynamoPageEditorFrame.INSERT_DROPLET);
      });
    // Found by the wizard's title once it shows.
    JDialog dialog = waitForWindow(JDialog.class, wizard.getTitle());

    // page 1: the repository, chosen with the value chooser
    click(onEdt(() -> findShowing(dialog.getContentPane(), AbstractButton.class, "...")));
    // The "..." button opens this chooser. The repository path is typed into its text field and
    // confirmed with its OK button.
    PageValueChooser chooser = waitForWindow(PageValueChooser.class, null);
    onEdt(() -> { findShowing(chooser.getContentPane(), JTextField.class, null).setText("/atg/repository/test/TestRepository"); return null; });
    click(onEdt(() -> findShowing(chooser.getContentPane(), AbstractButton.class, DevApp.getResourceString("okText"))));
    // Waits up to about five seconds for the chooser to close before moving to the next page.
    for (int i = 0; i < 100 && chooser.isShowing(); i++)
      Thread.sleep(50);
    click(onEdt(() -> findShowing(dialog.getContentPane(), AbstractButton.class, DevApp.getResourceString("wizardNextText"))));

    // page 2: the output text
    JTextArea output = waitFor(dialog.getContentPane(), JTextArea.class);
    // The output open parameter's content. The saved page must show it as dsp:valueof.
    onEdt(() -> { output.setText("<valueof param=\"element.title\"></valueof>"); return null; });
    click(onEdt(() -> findShowing(dialog.getContentPane(), AbstractButton.class, DevApp.getResourceString("wizardNextText"))));

    // page 3: no content events
    click(waitFor(dialog.getContentPane(), JCheckBox.class));
    // A short pause after the checkbox click before finishing the wizard.
    Thread.sleep(200);
    click(onEdt(() -> findShowing(dialog.getContentPane(), AbstractButton.class, DevApp.getResourceString("wizardFinishText"))));
    // The dialog closing means showDialog returned, so the wizard's result has been inserted
    // before the save.
    for (int i = 0; i < 100 && dialog.isShowing(); i++)
      Thread.sleep(50);
    onEdt(() -> { frame.saveDocument(); return null; });

    // Reads the file on disk, not the editor's text, so the save itself is checked.
    String saved = new String(Files.readAllBytes(page), StandardCharsets.UTF_8);
    assertTrue(saved.contains("<dsp:droplet name=\"/atg/targeting/RepositoryLookup\">"), saved);
    assertTrue(saved.contains("<dsp:param name=\"repository\" bean=\"/atg/repository/test/TestRepository\"/>"), saved);
    assertTrue(saved.contains("<dsp:param name=\"fireContentEvent\" value=\"false\"/>"), saved);
    assertTrue(saved.contains("<dsp:oparam name=\"output\">"), saved);
    assertTrue(saved.contains("<dsp:valueof param=\"element.title\">"), saved);
    // The droplet ends before </body>, where the caret was placed.
    assertTrue(saved.indexOf("</dsp:droplet>") < saved.indexOf("</body>"), saved);
    // The earlier link must come through the insertion and save unchanged.
    assertTrue(saved.contains("<dsp:a href=\"cart.jsp\">Cart</dsp:a>"), saved);

    // edited and saved again: the editor's own save is no change on the server to ask about
    Thread.sleep(1100);
    // Caret, edit and save run as one event-thread task, with no other events between them.
    SwingUtilities.invokeLater(() -> {
        frame.getTextEditor().setCaretPosition(frame.getTextEditor().getText().indexOf("<h1>"));
        frame.replaceText("<p>New titles</p>\n", "typing");
        frame.saveDocument();
      });
    // Polls the file for up to about five seconds until the second save shows up.
    for (int i = 0; i < 100 && !new String(Files.readAllBytes(page), StandardCharsets.UTF_8).contains("<p>New titles</p>"); i++)
      Thread.sleep(50);
    assertTrue(new String(Files.readAllBytes(page), StandardCharsets.UTF_8).contains("<p>New titles</p>"));

    // closed, the saved page parses back into a droplet call of the component
    DynamoPageEditor editor = frame.getPageEditor();
    // After close, the editor keeps no document editor for the page. Its page document is then
    // read again from the saved file.
    onEdt(() -> frame.closeDocument());
    assertEquals(null, editor.getDocumentEditor("/shop/index.jsp"));
    DynamoPageDocument doc = editor.getDynamoPageDocument("/shop/index.jsp");
    assertNotNull(doc);
    DynamoPageDocument.ComponentDropletElement call = findDroplet(doc.getRootSGMLElement());
    assertNotNull(call);
    assertEquals("/atg/targeting/RepositoryLookup", call.getComponentName());
    // The component name must resolve to a valid droplet call.
    assertTrue(call.isValid());
    // Disposes the global application this test opened.
    onEdt(() -> { DevApp.getGlobalApp().dispose(); return null; });
  }

  /**
   * Opens pText as /shop/index.jsp under pDir in the page editor of a tools window: the document
   * browser lists the page and opens it
   */
  static DynamoPageEditorFrame openPage(Path pDir, String pText) throws Exception
  {
    // The page is written as /shop/index.jsp under docroot, which becomes the DocumentManager's
    // root.
    Path root = pDir.resolve("docroot");
    Path page = root.resolve("shop/index.jsp");
    Files.createDirectories(page.getParent());
    Files.write(page, pText.getBytes(StandardCharsets.UTF_8));
    DocumentManager manager = new DocumentManager();
    manager.setDocumentRoot(root.toFile());
    DocumentAgentImpl agent = new DocumentAgentImpl();
    agent.setDocumentManager(manager);
    DocumentClientImpl client = new DocumentClientImpl(agent);
    // Created on the event thread. Its project model's client is the resource-only proxy.
    ToolsWindow tools = onEdt(() -> new ToolsWindow());
    tools.setProjectModel(new ProjectModel(localClient()));
    DocumentBrowserTask task = new DocumentBrowserTask("shop", null);
    task.setDocumentClient(client);
    // Starting the task lists the documents under "shop".
    onEdt(() -> { task.startTask(); return null; });
    // The page must be among the listed documents before it is opened.
    assertTrue(task.getDocuments().contains(new DocumentTreeObject("/shop/index.jsp")));
    DynamoPageEditorFrame frame = onEdt(() -> task.openDocument("/shop/index.jsp"));
    assertNotNull(frame);
    return frame;
  }

  /** Closes pFrame unsaved and the tools window */
  static void closePage(DynamoPageEditorFrame pFrame) throws Exception
  {
    // The frame is marked clean first, so closing has no unsaved edits to deal with.
    onEdt(() -> {
        pFrame.setDocumentDirty(false);
        pFrame.closeDocument();
        DevApp.getGlobalApp().dispose();
        return null;
      });
  }

  @Test
  public void aSaveThatCannotWriteLeavesThePageUnsaved(@TempDir Path pDir) throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless(), "the page editor needs a display");
    DynamoPageEditorFrame frame = openPage(pDir, "<html><body>\n<h1>Books</h1>\n</body></html>\n");
    onEdt(() -> { frame.replaceText("<p>New titles</p>\n", "typing"); return null; });
    // The typed edit must leave the document dirty before the failing save.
    assertTrue(onEdt(() -> frame.isDocumentDirty()));

    // the page's folder is gone and a file holds its name, so the page can't be written
    Path folder = pDir.resolve("docroot/shop");
    // The file and its folder are removed, and an empty file is written where the folder was, so
    // the page's parent path is a regular file.
    Files.delete(folder.resolve("index.jsp"));
    Files.delete(folder);
    Files.write(folder, new byte[0]);
    // Saved later because the error dialog it raises is modal.
    SwingUtilities.invokeLater(() -> frame.saveDocument());
    JDialog error = waitForWindow(JDialog.class, DevApp.getResourceString("errorDialogTitle"));
    // A WINDOW_CLOSING event closes the error dialog as its close button would.
    onEdt(() -> { error.dispatchEvent(new WindowEvent(error, WindowEvent.WINDOW_CLOSING)); return null; });
    // The failed save must leave the document marked dirty.
    assertTrue(onEdt(() -> frame.isDocumentDirty()));
    closePage(frame);
  }

  @Test
  public void replaceLeavesASelectionOtherThanTheSearchTextAlone(@TempDir Path pDir) throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless(), "the page editor needs a display");
    String text = "<html><body>\n<p>Cart</p>\n<h1>Books</h1>\n</body></html>\n";
    DynamoPageEditorFrame frame = openPage(pDir, text);
    SearchAndReplace dialog = onEdt(() -> {
        // "Cart" is selected while the find text is "Books", so the current selection is not the
        // text searched for.
        frame.getTextEditor().select(text.indexOf("Cart"), text.indexOf("Cart") + 4);
        SearchAndReplace sar = new SearchAndReplace(frame, null);
        sar.mFindText.setText("Books");
        sar.mReplaceText.setText("Titles");
        return sar;
      });
    // replace reports FOUND, yet must replace nothing. Instead it selects the next "Books", as the
    // following assertions check.
    assertEquals(SearchAndReplace.FOUND, (int) onEdt(() -> dialog.replace()));
    String after = onEdt(() -> frame.getTextEditor().getText());
    assertTrue(after.contains("<p>Cart</p>") && !after.contains("Titles"), after);
    assertEquals("Books", onEdt(() -> frame.getTextEditor().getSelectedText()));
    onEdt(() -> { dialog.dispose(); return null; });
    closePage(frame);
  }

  @Test
  public void wholeWordFindSkipsALetterRepeatedAtAWordsEnd(@TempDir Path pDir) throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless(), "the page editor needs a display");
    // "s" appears at the ends of "Class" and "shirts", at the start of "shirts", and once on its
    // own. Only the lone one is a whole word.
    String text = "<html><body>\n<p>Class s shirts</p>\n</body></html>\n";
    DynamoPageEditorFrame frame = openPage(pDir, text);
    SearchAndReplace dialog = onEdt(() -> {
        frame.getTextEditor().select(0, 0);
        SearchAndReplace sar = new SearchAndReplace(frame, null);
        sar.mFindText.setText("s");
        sar.mMatchWholeWord.setSelected(true);
        return sar;
      });
    // With the caret at 0, the first whole-word match starts one past the space in " s ".
    assertTrue(onEdt(() -> dialog.findNext()));
    assertEquals(text.indexOf(" s ") + 1, (int) onEdt(() -> frame.getTextEditor().getSelectionStart()));
    onEdt(() -> { dialog.dispose(); return null; });
    closePage(frame);
  }

  @Test
  public void anAnchorEditorShownAgainAfterClosingHoldsOneSetOfComponents(@TempDir Path pDir) throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless(), "the page editor needs a display");
    DynamoPageEditorFrame frame = openPage(pDir, "<%@ taglib uri=\"/dspTaglib\" prefix=\"dsp\" %>\n<dsp:page>\n" +
      "<html><body>\n<dsp:a href=\"cart.jsp\">Cart</dsp:a>\n</body></html>\n</dsp:page>\n");
    SGMLElement link = (SGMLElement) findElement(frame.getDocument().getRootSGMLElement(), "dsp:a");
    onEdt(() -> { frame.editElement(link); return null; });
    AnchorEditor anchor = onEdt(() -> findShowing(frame.mElementEditorPanel, AnchorEditor.class, null));
    // Component count the first time the anchor editor is shown.
    int count = onEdt(() -> anchor.getComponentCount());
    // Closing the editor and showing it again for the same link must not add a second set of
    // components.
    onEdt(() -> { anchor.frameClosing(); frame.mElementEditorPanel.showEditor(link, false); return null; });
    assertEquals(count, (int) onEdt(() -> anchor.getComponentCount()));
    closePage(frame);
  }
}
