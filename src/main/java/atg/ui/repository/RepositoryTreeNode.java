/*
 * Wraps a RepositoryDisplayNode as the user object of a Swing tree node and carries the populated
 * flag that tree models check before they load children.
 */
package atg.ui.repository;

import atg.ui.repository.model.RepositoryDisplayNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a repository tree: it holds the repository display node it
 * shows and remembers whether its children have been loaded.
 */
public class RepositoryTreeNode extends DefaultMutableTreeNode
{
  static final long serialVersionUID = 1L;

  /**
   * Starts false, so a new node is listed on its first populateNode call.
   */
  boolean mPopulated = false;

  public RepositoryTreeNode()
  {
    super();
  }

  public RepositoryTreeNode(RepositoryDisplayNode pNode)
  {
    super(pNode);
  }

  /** True once the node's children have been loaded */
  public boolean isPopulated() { return mPopulated; }

  public void setPopulated(boolean pPopulated) { mPopulated = pPopulated; }

  public RepositoryDisplayNode getRepositoryDisplayNode()
  {
    Object obj = getUserObject();
    // A user object of any other type, or none at all, gives null.
    return (obj instanceof RepositoryDisplayNode) ? (RepositoryDisplayNode) obj : null;
  }

  public void setRepositoryDisplayNode(RepositoryDisplayNode pNode)
  {
    setUserObject(pNode);
  }

  /** A node allows children when its display node does; a node without one is a leaf */
  public boolean getAllowsChildren()
  {
    RepositoryDisplayNode node = getRepositoryDisplayNode();
    // This overrides the inherited allowsChildren setting, so setAllowsChildren has no effect on
    // what is returned here; only the display node decides.
    return (node != null) && node.getAllowsChildren();
  }
}
