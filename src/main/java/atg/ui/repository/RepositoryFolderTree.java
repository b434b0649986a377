/*
 * Shows one repository's folder hierarchy. setRepositoryName stores the name and calls refresh,
 * which fetches the root folder through the repository client and installs a new FolderTreeModel
 * rooted there. That model lists the root's children at once. It lists any other node's
 * subfolders, then its items, the first time populateNode is called for that node, and the
 * populated flag on each RepositoryTreeNode keeps this to one fetch per node. Copying and moving
 * are refused in this tree.
 */
package atg.ui.repository;

import atg.ui.common.model.ProjectModel;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryFolderNode;

/**
 * A tree of the folders of a content repository, from its root folder
 * down, with the items of each folder; a folder's subfolders and items are
 * read when it is first expanded.
 */
public class RepositoryFolderTree extends RepositoryTree
{
  /**
   * The root folder the current model was built from; it is replaced on each refresh that has a
   * name and a client.
   */
  RepositoryFolderNode mTopFolder;

  public RepositoryFolderTree()
  {
    this(null);
  }

  public RepositoryFolderTree(ProjectModel pModel)
  {
    super(pModel);
  }

  public void setRepositoryName(String pName)
  {
    mRepositoryName = pName;
    refresh();
  }

  /** Reads the folders again from the repository. */
  public void refresh()
  {
    // Nothing is read until both a repository name and a client are set, and until then the
    // current model is left as it is.
    if (mRepositoryName == null || mRepositoryClient == null)
      return;
    mTopFolder = mRepositoryClient.getRootFolder(mRepositoryName);
    // A new model replaces the old one, so children loaded before are dropped and folders are
    // listed again on demand.
    setModel(new FolderTreeModel(mRepositoryClient, mRepositoryName, mTopFolder));
  }

  /** The repository's root folder, or null if it has none */
  public RepositoryFolderNode getTopFolder()
  {
    return mTopFolder;
  }

  /** The folder selected, or null if no folder is */
  public RepositoryFolderNode getSelectedFolder()
  {
    RepositoryDisplayNode node = getSelectedRepositoryDisplayNode();
    return (node instanceof RepositoryFolderNode) ? (RepositoryFolderNode) node : null;
  }

  /**
   * A copy by drag is refused: false is returned for every pair of nodes.
   */
  public boolean doCopy(RepositoryTreeNode pSourceNode, RepositoryTreeNode pDestNode)
  {
    return false;
  }

  public boolean doMove(RepositoryTreeNode pSourceNode, RepositoryTreeNode pDestNode)
  {
    return false;
  }

  /** The folders and items of one repository below its root folder. */
  static class FolderTreeModel extends RepositoryTreeModel
  {
    static final long serialVersionUID = 1L;

    String mRepositoryName;

    FolderTreeModel(RepositoryClient pClient, String pRepositoryName, RepositoryFolderNode pTop)
    {
      super(pClient, new RepositoryTreeNode(pTop));
      mRepositoryName = pRepositoryName;
      // With asksAllowsChildren set, a node is a leaf only when its getAllowsChildren is false, so
      // a folder not yet listed still shows as expandable.
      setAsksAllowsChildren(true);
      populateNode((RepositoryTreeNode) getRoot());
    }

    public void populateNode(RepositoryTreeNode pNode)
    {
      if (pNode.isPopulated())
        return;
      // The flag is set before the fetch, so a node that is not a folder, or a folder with nothing
      // in it, is never listed a second time.
      pNode.setPopulated(true);
      RepositoryDisplayNode folder = pNode.getRepositoryDisplayNode();
      if (!(folder instanceof RepositoryFolderNode))
        return;
      RepositoryFolderNode [] subFolders =
        mRepositoryClient.listSubFolders(mRepositoryName, ((RepositoryFolderNode) folder).getRepositoryId());
      // A null array from the client adds nothing; subfolders are added before items, so they come
      // first under the folder.
      for (int i = 0; subFolders != null && i < subFolders.length; i++)
        pNode.add(new RepositoryTreeNode(subFolders[i]));
      RepositoryDisplayNode [] items =
        mRepositoryClient.listFolderItems(mRepositoryName, ((RepositoryFolderNode) folder).getRepositoryId());
      for (int i = 0; items != null && i < items.length; i++)
        pNode.add(new RepositoryTreeNode(items[i]));
      // Tells the model's listeners that everything below pNode has changed, so the tree redraws
      // the new children.
      nodeStructureChanged(pNode);
    }
  }
}
