/*
 * Renders tree nodes in the registered default font, choosing each node's icon from the tree
 * model's isLeaf rather than from the leaf flag the tree passes in.
 */
package atg.ui.common;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Draws the nodes of a tree in the tools' font: nodes that may have children (per the tree's
 * model, isLeaf false) as open or closed folders, even when they are empty, the others as
 * leaves.
 */
public class FolderTreeCellRenderer extends DefaultTreeCellRenderer
{
  public FolderTreeCellRenderer()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public Component getTreeCellRendererComponent(JTree pTree, Object pValue, boolean pSelected,
                                                boolean pExpanded, boolean pIsLeaf, int pRow, boolean pHasFocus)
  {
    // The superclass sets the text, the colors and an icon from pIsLeaf, and the icon is then
    // replaced. With no model, every node gets the leaf icon.
    super.getTreeCellRendererComponent(pTree, pValue, pSelected, pExpanded, pIsLeaf, pRow, pHasFocus);
    TreeModel model = pTree.getModel();
    boolean folder = (model != null) && !model.isLeaf(pValue);
    if (folder)
      setIcon(pExpanded ? getOpenIcon() : getClosedIcon());
    else
      setIcon(getLeafIcon());
    return this;
  }
}
