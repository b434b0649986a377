/*
 * Adds only constructors and an icon lookup to RepositoryTree. getIconFinder ignores the node it
 * is given and asks RepositoryLinkTreeCellRenderer for the finder registered under this tree
 * instance, so every node of the tree gets the same finder.
 */
package atg.ui.repository;

import atg.ui.common.model.ProjectModel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree of repository links: repository items (RepositoryLinkNodes) shown under the items
 * that link to them through one of their properties, drawn by a RepositoryLinkTreeCellRenderer.
 * The renderer names each node's icon with the icon finder registered for the tree through
 * RepositoryLinkTreeCellRenderer.registerIcons, and marks the drop row of a drag. Subclasses
 * supply the repository, the nodes and the copy and move of nodes.
 */
public abstract class RepositoryLinkTree extends RepositoryTree
{
  public RepositoryLinkTree()
  {
    // The no-argument form passes a null project model on.
    this(null);
  }

  public RepositoryLinkTree(ProjectModel pModel)
  {
    super(pModel);
  }

  /**
   * The icon finder registered for this tree with RepositoryLinkTreeCellRenderer.registerIcons,
   * or null if none is; it is the same for every node.
   */
  public RepositoryLinkTreeIcon getIconFinder(DefaultMutableTreeNode pNode)
  {
    return RepositoryLinkTreeCellRenderer.getRegisteredIcons(this);
  }
}
