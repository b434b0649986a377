/*
 * Trees in the defaultFont that can expand every row and hook a popup adapter that resolves the
 * node under the mouse.
 */
package atg.ui.common;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * A tree in the tools' default font.
 */
public class DevTree extends JTree
{
  public DevTree()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevTree(TreeModel pModel)
  {
    super(pModel);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** Expand the tree so that every leaf shows. */
  public void makeLeavesVisible()
  {
    // getRowCount grows as rows expand, so the loop reaches the children it just revealed and ends
    // with every node open.
    for (int row = 0; row < getRowCount(); row++)
      expandRow(row);
  }

  /**
   * Offer pAdapter's actions for the node under the mouse (its user object,
   * for a DefaultMutableTreeNode), selecting the node first.
   */
  public void addPopupAdapter(PopupAdapter pAdapter)
  {
    pAdapter.install(this, new PopupAdapter.ObjectLocator() {
        public Object getObjectAt(java.awt.event.MouseEvent pEvent) {
          // Null when the point is not on a node, so there is no popup object.
          javax.swing.tree.TreePath path = getPathForLocation(pEvent.getX(), pEvent.getY());
          if (path == null)
            return null;
          if (!isPathSelected(path))
            setSelectionPath(path);
          Object node = path.getLastPathComponent();
          if (node instanceof javax.swing.tree.DefaultMutableTreeNode)
            return ((javax.swing.tree.DefaultMutableTreeNode) node).getUserObject();
          return node;
        }
      });
  }
}
