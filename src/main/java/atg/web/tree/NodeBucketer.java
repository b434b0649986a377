package atg.web.tree;

import java.util.List;

/**
 * Groups the children of a tree node into bucket nodes, so that a node with
 * many children shows a few buckets that each hold part of them.
 */
public interface NodeBucketer {

  /**
   * @param pParent the node the children belong to
   * @param pNodes the children, filtered and sorted
   * @param pFilter a filter of the children, or null
   * @param pTree the tree asking
   * @return the nodes to show under the parent: the children or buckets of them
   */
  List bucketizeNodes(TreeNode pParent, List pNodes, String pFilter, BucketingTreeImpl pTree)
    throws TreeException;

  /** @return the nodes held by the bucket node */
  List getBucketContents(TreeNode pBucket, BucketingTreeImpl pTree) throws TreeException;
}
