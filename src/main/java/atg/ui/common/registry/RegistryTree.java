/*
 * A JTree that finds, expands and selects nodes by registry pathname when its model is a
 * RegistryTreeModel; with any other model these calls do nothing.
 */
package atg.ui.common.registry;

import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of a registry's folders and items (a RegistryTreeModel), found and selected by
 * registry path.
 */
public class RegistryTree extends JTree
{
  public RegistryTree()
  {
    // Starts with an empty model whose root is null, until setModel installs a RegistryTreeModel.
    super(new DefaultTreeModel(null));
  }

  /** The object of the selected node, or null */
  public RegistryTreeObject getSelectedRegistryTreeObject()
  {
    TreePath path = getSelectionPath();
    Object node = (path == null) ? null : path.getLastPathComponent();
    // Gives null when nothing is selected or the selected node is not a RegistryTreeNode.
    return (node instanceof RegistryTreeNode) ? ((RegistryTreeNode) node).getRegistryTreeObject() : null;
  }

  TreePath pathOf(String pPathname)
  {
    return (getModel() instanceof RegistryTreeModel)
      ? ((RegistryTreeModel) getModel()).getTreePath(pPathname) : null;
  }

  /** Expands the tree down to the registry path pPathname and scrolls it into view */
  public void makeItemVisible(String pPathname)
  {
    TreePath path = pathOf(pPathname);
    if (path != null) {
      // makeVisible expands the node's parents, and the scroll then brings the node's row into the
      // viewport.
      makeVisible(path);
      scrollPathToVisible(path);
    }
  }

  /** Selects the node of the registry path pPathname */
  public void selectItem(String pPathname)
  {
    TreePath path = pathOf(pPathname);
    if (path != null)
      setSelectionPath(path);
  }

  /** Reads the registry again after pItem was added or changed, and shows pItem */
  public void itemUpdated(RegistryTreeObject pItem)
  {
    if (getModel() instanceof RegistryTreeModel) {
      ((RegistryTreeModel) getModel()).reload();
      if (pItem != null)
        makeItemVisible(pItem.getPathname());
    }
  }
}
