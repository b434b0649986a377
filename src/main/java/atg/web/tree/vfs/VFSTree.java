package atg.web.tree.vfs;

import atg.core.util.StringUtils;
import atg.web.tree.BucketingTreeImpl;
import atg.web.tree.TreeException;
import atg.web.tree.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A concrete implementation of a BucketingTreeImpl for VFS trees.
 *
 * @version $Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/vfs/VFSTree.java#2 $$Change: 768810 $
 *
 */

public class VFSTree extends BucketingTreeImpl {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/vfs/VFSTree.java#2 $$Change: 768810 $";

  /**
  * Retrieves a list of TreeNode objects defined as being children of the tree node
  * identified by <code>pParentPath</code>.
  * @param pParentPath the path of the parent node whose children should be retrieved
  * @return a List containing all child TreeNode objects of the parent node specified
  * @throws TreeException if there were any errors retrieving the child nodes
  */
  @Override
  public List getChildren(String pParentPath) throws TreeException {
    List resultList = new ArrayList();
    // createNode's result is used without a null check; bucket parents are expanded by the
    // bucketer, and all others by the tree definition.
    TreeNode parent = createNode(pParentPath);
    
    if (parent.getIsBucket()) {
      resultList = getNodeBucketer().getBucketContents(parent, this);

    } else {
      List childList = null;
  
      // A parent with a blank id is treated as a root, so its children come from getRootNodes.
      if (StringUtils.isBlank(parent.getId())) {
        childList = getTreeDefinition().getRootNodes(pParentPath);
      } else {
        childList = getTreeDefinition().getChildren(parent.getPath(),
                                                    parent.getId(),
                                                    parent.getType(),
                                                    null, 0, -1);
      }
      
      // filter the child list
      List filteredList = filterNodes(childList);
      
      // sort the child list
      List sortedList = sortNodes(filteredList);
  
      // bucketize the child list, if possible.
      List bucketizedList = bucketizeNodes(parent, sortedList, null);
      // Children are filtered, then sorted, then bucketized, so buckets are built only from nodes
      // that passed the filter, already in order.
      resultList.addAll(bucketizedList);
    }
    
    return resultList;
  }

}
