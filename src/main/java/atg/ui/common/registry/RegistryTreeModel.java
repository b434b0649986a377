/*
 * A Swing TreeModel over a registry's RegistryTreeNodes, which are read from the root with the
 * filter in a single call and read again in full by reload. After every reload, listeners get a
 * treeStructureChanged event at the root, which is how a JTree that uses this model learns of the
 * new nodes. getTreePath maps a registry pathname to a path of nodes by matching names level by
 * level.
 */
package atg.ui.common.registry;

import atg.service.registry.RegistryException;
import atg.service.registry.RegistryFilter;
import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.model.ProjectModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The folders and items of a registry on the server, as the RegistryTreeNodes the registry
 * client reads (the folders and the items the filter accepts); reload reads them again.
 */
public class RegistryTreeModel implements TreeModel
{
  ProjectModel mModel;
  String mRegistryName;
  RegistryFilter mFilter;
  /**
   * Replaced as a whole on every reload, never updated in place.
   */
  RegistryTreeNode mRoot;
  List mListeners = new ArrayList();

  public RegistryTreeModel(ProjectModel pModel, String pRegistryName, RegistryFilter pFilter)
  {
    mModel = pModel;
    mRegistryName = pRegistryName;
    mFilter = pFilter;
    // The tree is read in the constructor, so creating a model calls the registry client.
    reload();
  }

  /** The model of the registry pRegistryName of pModel's server */
  public static RegistryTreeModel createModel(ProjectModel pModel, String pRegistryName, RegistryFilter pFilter)
  {
    return new RegistryTreeModel(pModel, pRegistryName, pFilter);
  }

  public String getRegistryName() { return mRegistryName; }

  /** Reads the registry's tree again */
  public void reload()
  {
    try {
      mRoot = mModel.getRegistryClient().getTreeNodes(mRegistryName, "/", mFilter);
    }
    catch (RegistryException e) {
      // On a registry error, the tree becomes a lone root folder, so the view shows an empty
      // registry instead of failing.
      mRoot = new RegistryTreeNode(new RegistryTreeObject("/", true));
    }
    TreeModelEvent event = new TreeModelEvent(this, new Object[] { mRoot });
    // A copy of the listeners is walked, so a listener that adds or removes listeners during the
    // event does not disturb the loop.
    Object[] listeners = mListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
      ((TreeModelListener) listeners[i]).treeStructureChanged(event);
  }

  /** The path from the root to the node of the registry path pPathname, or null */
  public TreePath getTreePath(String pPathname)
  {
    if (mRoot == null || pPathname == null)
      return null;
    TreePath path = new TreePath(mRoot);
    RegistryTreeNode node = mRoot;
    // Splitting "/a/b" gives "", "a" and "b"; empty parts from leading or doubled slashes are
    // skipped, and "/" yields no parts, so it maps to the root alone.
    String[] names = pPathname.split("/");
    for (int i = 0; i < names.length; i++) {
      if (names[i].length() == 0)
        continue;
      RegistryTreeNode next = null;
      // Children are matched by exact, case-sensitive name, and the first match wins.
      for (int c = 0; c < node.getChildCount() && next == null; c++) {
        if (names[i].equals(node.getChildAt(c).getRegistryTreeObject().getName()))
          next = node.getChildAt(c);
      }
      // Any missing segment gives null for the whole path, never a partial path.
      if (next == null)
        return null;
      node = next;
      path = path.pathByAddingChild(node);
    }
    return path;
  }

  public Object getRoot() { return mRoot; }

  public Object getChild(Object pParent, int pIndex) { return ((RegistryTreeNode) pParent).getChildAt(pIndex); }

  public int getChildCount(Object pParent) { return ((RegistryTreeNode) pParent).getChildCount(); }

  public boolean isLeaf(Object pNode)
  {
    // Leaves are the objects that do not allow children, so an empty folder still shows as a
    // folder.
    return !((RegistryTreeNode) pNode).getRegistryTreeObject().getAllowsChildren();
  }

  public void valueForPathChanged(TreePath pPath, Object pNewValue)
  {
  }

  public int getIndexOfChild(Object pParent, Object pChild)
  {
    RegistryTreeNode parent = (RegistryTreeNode) pParent;
    for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
      // Children are compared by identity, so a node from before a reload is not found in the new
      // tree and gives -1.
      if (parent.getChildAt(i) == pChild)
        return i;
    }
    return -1;
  }

  public void addTreeModelListener(TreeModelListener pListener) { mListeners.add(pListener); }

  public void removeTreeModelListener(TreeModelListener pListener) { mListeners.remove(pListener); }
}
