/*
 * Declares what a repository view offers: a key, selection listeners, a selection of display
 * nodes, the project model and repository it shows, a refresh, and a lookup of display nodes for
 * repository items. Each implementation supplies the behaviour.
 */
package atg.ui.repository;

import atg.ui.common.model.ProjectModel;
import atg.ui.repository.event.RepositoryObjectSelectionListener;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryItemNode;

/**
 * A component that shows the contents of one repository (a tree, a list)
 * and lets the user select display nodes in it; listeners hear of the
 * selection.
 */
public interface RepositoryDisplayComponent
{
  public void setKey(String pKey);
  public String getKey();

  public void addRepositoryObjectSelectionListener(RepositoryObjectSelectionListener l);
  public void removeRepositoryObjectSelectionListener(RepositoryObjectSelectionListener l);

  /**
   * Add and remove change the selection by one node, and the two getters return a single node or
   * an array of them.
   */
  public void addSelectedRepositoryDisplayNode(RepositoryDisplayNode pSelObj);
  public void removeSelectedRepositoryDisplayNode(RepositoryDisplayNode pSelObj);
  public void setSelectedRepositoryDisplayNode(RepositoryDisplayNode pSelObj);
  public RepositoryDisplayNode getSelectedRepositoryDisplayNode();
  public RepositoryDisplayNode[] getSelectedRepositoryDisplayNodes();

  public void setProjectModel(ProjectModel pModel);
  public void setRepositoryName(String pName);
  public String getRepositoryName();

  /** Load the shown contents again */
  public void refresh();

  /** The display nodes shown for the given items */
  public RepositoryItemNode[] findMatchingRepositoryItemNodes(ClientRepositoryItem[] pItems);
}
