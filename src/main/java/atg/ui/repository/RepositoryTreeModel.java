/*
 * Base for the repository tree models that fill themselves lazily. It keeps the client that
 * subclasses fetch children through. Each subclass's populateNode adds a node's children and uses
 * the node's populated flag to do so at most once.
 */
package atg.ui.repository;

import atg.ui.repository.model.RepositoryClient;

import javax.swing.tree.DefaultTreeModel;

/**
 * The model of a repository tree: RepositoryTreeNodes whose children are
 * loaded through the repository client when a node is first expanded.
 */
public abstract class RepositoryTreeModel extends DefaultTreeModel
{
  static final long serialVersionUID = 1L;

  protected RepositoryClient mRepositoryClient;

  public RepositoryTreeModel(RepositoryClient pClient, RepositoryTreeNode pRoot)
  {
    super(pRoot);
    mRepositoryClient = pClient;
  }

  public RepositoryClient getRepositoryClient() { return mRepositoryClient; }

  /** Load the children of the node, once */
  public abstract void populateNode(RepositoryTreeNode pNode);
}
