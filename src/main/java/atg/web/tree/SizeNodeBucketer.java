/*
 * Splits a long, already ordered child list into consecutive slices of bucketSize nodes and
 * returns one bucket node per slice. Each slice is stored in mBucketContents under its bucket's
 * path, and getBucketContents reads it back when the bucket is opened. A bucket must therefore
 * come from bucketizeNodes before it can be opened.
 */
package atg.web.tree;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A NodeBucketer that puts the children of a node into buckets of at most
 * bucketSize nodes once there are more than bucketSize children. A bucket is
 * labelled with the labels of its first and last node.
 */
public class SizeNodeBucketer extends GenericService implements NodeBucketer {

  /**
   * Slice size; zero or less turns bucketing off.
   */
  int mBucketSize = 100;

  public void setBucketSize(int pBucketSize) { mBucketSize = pBucketSize; }
  public int getBucketSize() { return mBucketSize; }

  /**
   * Bucket path to its slice, guarded by its own lock; bucketing a parent again replaces its
   * entries.
   */
  private final Map<String, List> mBucketContents = new HashMap<String, List>();

  public List bucketizeNodes(TreeNode pParent, List pNodes, String pFilter, BucketingTreeImpl pTree)
    throws TreeException
  {
    // Lists of at most bucketSize nodes are returned as they are; null becomes an empty list.
    if (pNodes == null || getBucketSize() <= 0 || pNodes.size() <= getBucketSize())
      return pNodes == null ? new ArrayList() : pNodes;
    List buckets = new ArrayList();
    String parentPath = pParent == null || pParent.getPath() == null ? "" : pParent.getPath();
    // Example: 250 nodes with bucketSize 100 give slices 0-99, 100-199 and 200-249, with paths
    // parent/bucket0 to parent/bucket2.
    for (int start = 0; start < pNodes.size(); start += getBucketSize()) {
      // Copied so that later changes to pNodes don't alter the stored slice.
      List contents = new ArrayList(pNodes.subList(start, Math.min(start + getBucketSize(), pNodes.size())));
      TreeNode first = (TreeNode) contents.get(0);
      TreeNode last = (TreeNode) contents.get(contents.size() - 1);
      TreeNode bucket = new TreeNode();
      bucket.setIsBucket(true);
      bucket.setPath(parentPath + "/bucket" + (start / getBucketSize()));
      // The bucket carries the parent's id and type; BucketingTreeImpl checks isBucket before it
      // looks at the id.
      bucket.setId(pParent == null ? null : pParent.getId());
      bucket.setType(pParent == null ? null : pParent.getType());
      bucket.setLabel(first.getLabel() + " - " + last.getLabel());
      bucket.setTreeDef(first.getTreeDef());
      synchronized (mBucketContents) {
        mBucketContents.put(bucket.getPath(), contents);
      }
      buckets.add(bucket);
    }
    return buckets;
  }

  public List getBucketContents(TreeNode pBucket, BucketingTreeImpl pTree) throws TreeException {
    List contents;
    synchronized (mBucketContents) {
      contents = mBucketContents.get(pBucket.getPath());
    }
    if (contents == null)
      throw new TreeException("Unknown bucket " + pBucket.getPath());
    // A copy, so callers can't change the stored slice.
    return new ArrayList(contents);
  }
}
