/*
 * Applies the same cell renderer and folder-only filter as the explorer's own tree, but stays
 * empty until initialize sets a model for a given project and registry.
 */
package atg.ui.common.registry.explorer;

import atg.ui.common.model.ProjectModel;
import atg.ui.common.registry.RegistryTree;
import atg.ui.common.registry.RegistryTreeModel;

/**
 * A registry tree that shows the folders of a registry the way the
 * registry explorer does; it is filled by initialize().
 */
public class RegistryExplorerTree extends RegistryTree
{
  public RegistryExplorerTree()
  {
    setCellRenderer(new RegistryTreeObjectTreeCellRenderer());
  }

  /**
   * Shows the folders of the registry pRegistryName, read through pProjectModel.
   */
  public void initialize(ProjectModel pProjectModel, String pRegistryName)
  {
    // Each call replaces the model, so the tree can be pointed at another registry.
    setModel(RegistryTreeModel.createModel(pProjectModel, pRegistryName, new RegistryExplorer.FolderFilter()));
  }
}
