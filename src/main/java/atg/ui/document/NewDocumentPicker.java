/*
 * Asks for a document path in a single input box and turns the answer into a DocumentTreeObject.
 */
package atg.ui.document;

import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;
import atg.ui.document.model.DocumentClient;
import atg.ui.document.model.DocumentTreeObject;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks for the path of a new document under a document client's root.
 */
public class NewDocumentPicker
{
  /**
   * Asks for a document path, starting from pDefaultPath. Returns the
   * document there (an existing one, or a new one not yet written), or
   * null if the user cancels.
   */
  public static DocumentTreeObject getDocument(Component pParent, String pTitle,
                                               DocumentClient pClient, String pDefaultPath)
  {
    String title = (pTitle != null) ? pTitle : DevApp.getResourceString("newDocumentPickerTitle");
    Object answer = JOptionPane.showInputDialog(pParent, DevApp.getResourceString("newDocumentPickerPrompt"),
                                                title, JOptionPane.QUESTION_MESSAGE, null, null, pDefaultPath);
    // showInputDialog returns null on cancel, and blank input is treated the same way.
    if (answer == null || answer.toString().trim().length() == 0)
      return null;
    // Backslashes become slashes and a leading slash is added, so "pages\a.jsp" becomes
    // "/pages/a.jsp".
    String path = answer.toString().trim().replace('\\', '/');
    if (!path.startsWith("/"))
      path = "/" + path;
    // A trailing slash names a folder, which is rejected with an error message and null.
    if (path.endsWith("/")) {
      DevOptionPane.showMessageDialog(pParent, DevApp.getResourceString("newDocumentPickerNotAFile"),
                                      title, JOptionPane.ERROR_MESSAGE);
      return null;
    }
    // Without a client, every answer becomes a new, unsaved document object.
    DocumentTreeObject doc = (pClient == null) ? null : pClient.getDocument(path);
    return (doc != null) ? doc : new DocumentTreeObject(path);
  }
}
