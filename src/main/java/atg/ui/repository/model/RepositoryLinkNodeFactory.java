package atg.ui.repository.model;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryPropertyDescriptor;

//---------------------------------------------------------------------------------------

/** This interface represents a RepositoryLinkNodeFactory
 **/
//---------------------------------------------------------------------------------------

public interface RepositoryLinkNodeFactory {
  //---------------------------------------------------------------------------------------
  
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryLinkNodeFactory.java#2 $$Change: 768647 $";

  /**
   * Returns a new repository link object representing a specific repository item with
   * a given parent link property (an (owning) item can create its own list of nodes (in cases of servlet
   * requests for nodes or expanded tree view nodes), or a default set of nodes can be created (in cases such
   * as copying a repository item)).
   * @param pItem the repository item being represented by this node
   * @param pParentLinkProperty the repository property being owned by the parent node this will be a child of.
   * @param pParentRepositoryName the name of the parent repository name
   **/
  
  public RepositoryLinkNode createRepositoryLinkNode(
                              RepositoryItem pItem, 
                              RepositoryPropertyDescriptor pParentLinkProperty, 
                              String pParentRepositoryName);

}
