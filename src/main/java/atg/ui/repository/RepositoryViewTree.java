/*
 * Shows a repository's views. setRepositoryName records the name and an optional list of view
 * names, then calls refresh. refresh installs the model that
 * RepositoryViewTreeModel.createViewTreeModel builds from the client, the name and that list. Copy
 * and move are refused.
 */
package atg.ui.repository;

import atg.ui.common.model.ProjectModel;

/**
 * A tree of the views of one repository (a RepositoryViewTreeModel), or of
 * some of its views.
 */
public class RepositoryViewTree extends RepositoryTree
{
  /** The names of the views shown, or null for all views */
  String[] mViewNames;

  public RepositoryViewTree() {
    this(null);
  }

  public RepositoryViewTree(ProjectModel pModel) {
    super(pModel);
  }

  /**
   * Shows all the views of the repository pName.
   */
  public void setRepositoryName(String pName) {
    setRepositoryName(pName, null);
  }

  /**
   * Shows the views pViewNames of the repository pName, or all its views
   * if pViewNames is null.
   */
  public void setRepositoryName(String pName, String[] pViewNames) {
    mRepositoryName = pName;
    // Both fields are stored before refresh, because refresh reads them.
    mViewNames = pViewNames;
    refresh();
  }

  /**
   * Reads the views of the repository again.
   */
  public void refresh() {
    // With no name or no client yet, the current model stays as it is; the name and view list are
    // still kept for the next refresh.
    if (mRepositoryName == null || mRepositoryClient == null)
      return;
    // Every refresh installs a new model, so anything the previous model had loaded is dropped.
    setModel(RepositoryViewTreeModel.createViewTreeModel(mRepositoryClient, mRepositoryName, mViewNames));
  }

  /** Views are not copied in this tree */
  public boolean doCopy(RepositoryTreeNode pSourceNode, RepositoryTreeNode pDestNode) {
    return false;
  }

  /** Views are not moved in this tree */
  public boolean doMove(RepositoryTreeNode pSourceNode, RepositoryTreeNode pDestNode) {
    return false;
  }
}
