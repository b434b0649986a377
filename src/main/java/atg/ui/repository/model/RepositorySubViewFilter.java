package atg.ui.repository.model;

/**
 * This class filters Repository views not contained in given parent nodes.
 * 
 */
public class RepositorySubViewFilter implements RepositoryViewNodeFilter {
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositorySubViewFilter.java#2 $$Change: 768647 $";

  /**
   * An empty array rejects every node, and a null array makes accept throw NullPointerException.
   */
  RepositoryViewNode[] mParentNodes;
  
  //-------------------------------------
  /**
   * Constructor taking a single parent node.
   * @param pParentNode the parent node to the search for components.
   */
  public RepositorySubViewFilter (RepositoryViewNode pParentNode) {
    // A single parent is wrapped in a one-element array so accept has one path.
    mParentNodes = new RepositoryViewNode[1];
    mParentNodes[0] = pParentNode;
  }  

  /**
   * Constructor taking several parent nodes.
   * @param pParentNodes the parent nodes to the search for components.
   */
  public RepositorySubViewFilter (RepositoryViewNode[] pParentNodes) {
    // Keeps the caller's array itself, not a copy.
    mParentNodes = pParentNodes;
  }  
  
  //-------------------------------------
  /**
   * Filters RepositoryViewNode objects not found contained in one of the
   * mParentNodes.
   * @return true if node is to be passed along; otherwise false.
   */
  public boolean accept (RepositoryViewNode pNode) {
    for (int i = 0; i < mParentNodes.length; i++) {
      if (contains (mParentNodes[i], pNode)) {
        return true;
      }
    }
    return false;
  }
  
  //-------------------------------------
  /**
   * Recursive method to determine if pNode is a descendent of pParentNode.
   * @param pParentNode the parent node.
   * @param pNode the node to be compared. 
   * @return true if node is contained within the sub-tree spanned by
   *         pParentNode, otherwise false. 
   */
  private static boolean contains (RepositoryViewNode pParentNode, RepositoryViewNode pNode) {
    // A parent counts as containing itself, so the parent nodes are accepted too.
    if (pParentNode.equals (pNode)) {
      return true;
    } else {
      RepositoryViewNode[] children = pParentNode.getViews ();
      // Null child arrays are treated as leaves. A cycle among views would recurse without end.
      for (int i = 0; children != null && i < children.length; i++) {
        if (contains (children[i], pNode)) {
          return true;
        }
      }
    }
    return false;
  }
}
