/*
 * Draws each document tree cell with a colour and icon taken from the node's DocumentTreeObject.
 * The superclass prepares the label first; this class then recolours unselected documents by
 * escrow state and swaps in a type-based icon. Nodes holding any other user object keep the
 * superclass look.
 */
package atg.ui.document;

import atg.ui.common.DevApp;
import atg.ui.document.model.DocumentTreeObject;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DocTreeCellRenderer extends DefaultTreeCellRenderer {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/DocTreeCellRenderer.java#2 $" + "$Change: 768621 $";
  /**
   * Icons and colours are looked up once, when the class loads, and shared by every cell.
   */
  static ImageIcon DEFAULT_ICON = DevApp.getResourceIcon("docDefaultIcon");
  static ImageIcon DIRECTORY_ICON = DevApp.getResourceIcon("docDirectoryIcon");

  // initialize the label colors from the resources
  static Color REGULAR_COLOR = DevApp.getResourceColor("componentTreeRegularColor");
  static Color ESCROWED_COLOR = DevApp.getResourceColor("componentTreeEscrowedColor");

  public DocTreeCellRenderer() {
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
    int row, boolean hasFocus) {

    // The superclass sets the text and selection state, including the selected flag checked below.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    // get the userObject of treenode
    Object userObj = ((DefaultMutableTreeNode)value).getUserObject();
    if (userObj instanceof DocumentTreeObject) {
      DocumentTreeObject doc = (DocumentTreeObject)userObj;
      // Selected cells keep the superclass foreground.
      if (!selected) {
        if (doc.isEscrowed()) {
          this.setForeground(ESCROWED_COLOR);
        }
        else {
          this.setForeground(REGULAR_COLOR);
        }
      }
      // set the icon based on document type
      this.setIcon(getDocumentIcon(doc));
    }
    // The same renderer instance is returned for every cell.
    return this;
  }

  /**
   *  Returns the directory icon, the icon for the document's mime type,
   *  or the default icon when no type icon exists.
   */
  public static ImageIcon getDocumentIcon(DocumentTreeObject doc) {
    if (!doc.isDirectory()) {
      // The key is "docIcon." plus the mime type, so a "text/html" document looks up
      // "docIcon.text/html".
      ImageIcon docIcon = DevApp.getResourceIcon("docIcon." + doc.getMimeType());
      if (docIcon != null) {
        return docIcon;
      }
      return DEFAULT_ICON;
    }
    else {
      return DIRECTORY_ICON;
    }
  }
}
