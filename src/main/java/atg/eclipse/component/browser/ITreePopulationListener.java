package atg.eclipse.component.browser;

/**
 * This interface can be implemented by classes that wish to listen for
 * changes to tree nodes, such as when refreshes occur.
 */
public interface ITreePopulationListener
{
  /** Called when the tree nodes are removed. */
  public void treeNodesRemoved();
  
  /** Called when the tree nodes are added. */
  public void treeNodesAdded();
}
