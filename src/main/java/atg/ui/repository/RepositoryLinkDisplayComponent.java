package atg.ui.repository;

import atg.ui.repository.model.RepositoryItemState;
import atg.ui.repository.model.RepositoryLinkNode;

import java.util.List;

/**
 * Interface which defines requried methods for a component to display
 * repository links.
 */

public interface RepositoryLinkDisplayComponent
{
  // Useful so people can get this file from JAR without source
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryLinkDisplayComponent.java#2 $$Change: 768647 $";

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////
  /**
   * get the Parent repository objects for a repository item and add it as
   * a link
   */
  public void getParentNodesAndAdd (List pAddSelections);

  /**
   * get the Parent repository objects for a repository item and delete them
   */
  public void getParentNodesAndDelete (boolean pCreateOnly);

  /**
   * get a list of the children of a given repository item.
   *
   * @param pNodeObject the repository item for which we need to collect
   * all writable children
   * @param pNodeName the property name from which this repository item is
   * a child
   * @return an array of RepositoryLinkNodes that can be added to the tree
   */
  public RepositoryLinkNode[] getLinkedRepositoryItems
    (RepositoryItemState pNodeObject,
     String pNodeName);

  /**
   * Get the names of repository item descriptors loaded in the cache that 
   * correspond to item types that can be inserted.
   */
  public String[] getWritableLinkItemDescriptorNames ();
}
