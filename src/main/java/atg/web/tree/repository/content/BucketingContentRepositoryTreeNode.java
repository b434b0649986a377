package atg.web.tree.repository.content;

import atg.web.tree.TreeNode;

/**
 * A TreeNode representing an node of a Content Repository tree.  
 *
 * @version $Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/repository/content/BucketingContentRepositoryTreeNode.java#2 $$Change: 768810 $
 * 
 **/

public class BucketingContentRepositoryTreeNode extends TreeNode {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/repository/content/BucketingContentRepositoryTreeNode.java#2 $$Change: 768810 $";
  /**
   * Stays null until the factory finds a FolderItem for this node's id and type; it also stays
   * null when the id is null or the lookup fails.
   */
  private String mItemPath = null;

  //----------------------------------------
  // properties
  //----------------------------------------
  
  /**
   * Sets the item path for this node.
   *
   */
  public void setItemPath(String pItemPath) {
    mItemPath = pItemPath;
  }

  /**
   * Returns the item path for this node.
   *
   */
  public String getItemPath() {
    return mItemPath;
  }

}
