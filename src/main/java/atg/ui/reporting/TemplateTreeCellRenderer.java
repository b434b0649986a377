/*
 * Draws a registry tree node by the last name of its display path, so "/charts/sales.xml" shows as
 * "sales" and the root shows as "/". Folders always get the folder icon, even when they are empty.
 * Any other value is passed to the superclass unchanged.
 */
package atg.ui.reporting;

import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;
import atg.ui.reporting.model.ReportingTreeObject;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows the folders and chart templates of the template registry by name, the root as "/".
 */
public class TemplateTreeCellRenderer extends DefaultTreeCellRenderer
{
  public Component getTreeCellRendererComponent(JTree pTree, Object pValue, boolean pSelected,
                                                boolean pExpanded, boolean pLeaf, int pRow, boolean pHasFocus)
  {
    Object value = pValue;
    boolean folder = false;
    if (pValue instanceof RegistryTreeNode) {
      RegistryTreeObject object = ((RegistryTreeNode) pValue).getRegistryTreeObject();
      if (object != null) {
        String path = ReportingTreeObject.getDisplayPath(object.getPathname());
        // The root's display path is "/" itself, and its last name would be empty, so it is kept
        // whole.
        value = path.equals("/") ? path : path.substring(path.lastIndexOf('/') + 1);
        folder = object.isDirectory();
      }
    }
    // A folder is passed as a non-leaf so the superclass does not choose the leaf icon for an
    // empty folder; the open or closed icon then replaces whatever it set.
    super.getTreeCellRendererComponent(pTree, value, pSelected, pExpanded, pLeaf && !folder, pRow, pHasFocus);
    if (folder)
      setIcon(pExpanded ? getOpenIcon() : getClosedIcon());
    return this;
  }
}
