package atg.web.tree.repository.content;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.content.FolderItem;
import atg.web.tree.BasicTreeNodeFactory;
import atg.web.tree.TreeDefinition;
import atg.web.tree.TreeException;
import atg.web.tree.TreeNode;
import atg.web.tree.repository.RepositoryTreeDefinition;

/**
 * A TreeNode Factory built with Content Repositories in mind.
 *
 * <p>This factory populates itemPath information on the BucketingContentRepositoryTreeNode
 * objects that it creates.
 *
 * @version $Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/repository/content/ContentRepositoryTreeNodeFactory.java#2 $$Change: 768810 $
 * 
 **/

public class ContentRepositoryTreeNodeFactory extends BasicTreeNodeFactory {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/repository/content/ContentRepositoryTreeNodeFactory.java#2 $$Change: 768810 $";

  //-------------------------------------
  // Operation methods
  //-------------------------------------

  /**
   * Instantiate a <code>TreeNode</code> using the given tree definition
   * 
   * @param pPath
   * @param pDef
   **/
  @Override
  public TreeNode createNode(String pPath, TreeDefinition pDef) throws TreeException {
    // Both overloads build the base node first and then copy it into a
    // BucketingContentRepositoryTreeNode, so callers get the subclass unless the base node is
    // null.
    TreeNode basicNode = super.createNode(pPath, pDef);
    return addContentProperties(basicNode);
  }

  @Override
  public TreeNode createNode(String pParentPath, String pAssetURI, TreeDefinition pDef) throws TreeException {
    TreeNode basicNode = super.createNode(pParentPath, pAssetURI, pDef);
    return addContentProperties(basicNode);
  }

  //-------------------------------------
  // Convenience methods
  //-------------------------------------
  
  // Adds content specific attributes to a TreeNode Object
  private BucketingContentRepositoryTreeNode addContentProperties(TreeNode pOldNode) {
    // A null base node stays null rather than becoming an empty subclass node.
    if (pOldNode == null) {
      return null;
    }
      
    if (isLoggingDebug()) {
      logDebug("addContentProperties for node = " + pOldNode.getPath());
    }

    BucketingContentRepositoryTreeNode newNode = new BucketingContentRepositoryTreeNode();

    // copy over all the properties for the node
    super.copyTreeNodeProperties(pOldNode, newNode);
    
    try {
      if (newNode.getId() != null) {
        // Assumes the node's tree definition is a RepositoryTreeDefinition and that the item is a
        // FolderItem; other types throw ClassCastException, which is not caught here.
        Repository rep = ((RepositoryTreeDefinition)pOldNode.getTreeDef()).getRepository();
        FolderItem item = (FolderItem)rep.getItem(newNode.getId(), newNode.getType());

        if (item != null) {
          newNode.setItemPath(item.getItemPath());
          if (isLoggingDebug()) {
            logDebug("Just set itemPath = " + newNode.getItemPath());
          }
        }
      }
    } catch (RepositoryException re) {
      // A lookup failure is only logged; the node is still returned, with itemPath left null.
      if (isLoggingError()) {
        logError("Could not set itemPath on this node.", re);
      }
    }

    return newNode;
  }    
  
}
