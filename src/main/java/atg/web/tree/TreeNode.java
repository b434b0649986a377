/*
 * Mutable holder that tree definitions and bucketers fill and that trees and pages read; it has no
 * logic beyond its accessors. The path is the key that BucketingTreeImpl, TreeState and
 * SizeNodeBucketer store nodes under, so two nodes with one path replace each other there.
 */
package atg.web.tree;

/**
 * A node of a tree as the tree pages show it: the id and type of the asset
 * it stands for, its path in the tree (the parent's path, a slash and the
 * id), its label, and whether it is a bucket that groups other nodes.
 */
public class TreeNode {

  private String mId;
  private String mType;
  private String mPath;
  private String mLabel;
  private boolean mIsBucket;
  /**
   * Set by the definition that made the node; SizeNodeBucketer copies it to a bucket from the
   * bucket's first node.
   */
  private TreeDefinition mTreeDef;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getType() { return mType; }
  public void setType(String pType) { mType = pType; }

  public String getPath() { return mPath; }
  public void setPath(String pPath) { mPath = pPath; }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) { mLabel = pLabel; }

  public boolean getIsBucket() { return mIsBucket; }
  public void setIsBucket(boolean pIsBucket) { mIsBucket = pIsBucket; }

  /** The definition of the tree the node belongs to. */
  public TreeDefinition getTreeDef() { return mTreeDef; }
  public void setTreeDef(TreeDefinition pTreeDef) { mTreeDef = pTreeDef; }

  /**
   * Shows only the path, the key under which trees store the node.
   */
  public String toString() {
    return "TreeNode(" + mPath + ")";
  }
}
