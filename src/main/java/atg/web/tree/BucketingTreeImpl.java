/*
 * Serves the children of a tree node named by its path, passing the tree definition's nodes
 * through filterNodes, then sortNodes, then bucketizeNodes. Every node handed out is stored by
 * path in mNodes, including bucket nodes and the nodes inside buckets. createNode resolves a later
 * path against that map, so getChildren works only for the root or for paths it returned earlier.
 * Opening a bucket asks the node bucketer for its contents instead of the tree definition.
 */
package atg.web.tree;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.web.tree.sort.NodeSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A tree that gives the children of a node by its path: from the tree
 * definition, without the nodes of the excluded types, sorted by the node
 * sorter and grouped into buckets by the node bucketer (each if set). The
 * nodes handed out are remembered by path so that their children can be asked
 * for later.
 */
public class BucketingTreeImpl extends GenericService {

  /**
   * Required by getChildren, which throws a TreeException when it is null; createNode also hands
   * it to each root node it makes.
   */
  TreeDefinition mTreeDefinition;
  public void setTreeDefinition(TreeDefinition pTreeDefinition) { mTreeDefinition = pTreeDefinition; }
  public TreeDefinition getTreeDefinition() { return mTreeDefinition; }

  NodeSorter mNodeSorter;
  public void setNodeSorter(NodeSorter pNodeSorter) { mNodeSorter = pNodeSorter; }
  public NodeSorter getNodeSorter() { return mNodeSorter; }

  NodeBucketer mNodeBucketer;
  public void setNodeBucketer(NodeBucketer pNodeBucketer) { mNodeBucketer = pNodeBucketer; }
  public NodeBucketer getNodeBucketer() { return mNodeBucketer; }

  /**
   * Compared with each node's type by equals; a null array excludes nothing.
   */
  String[] mExcludedTypes;
  /** The types of the nodes that are not shown */
  public void setExcludedTypes(String[] pExcludedTypes) { mExcludedTypes = pExcludedTypes; }
  public String[] getExcludedTypes() { return mExcludedTypes; }

  /**
   * Nodes handed out, keyed by path: filled by remember, read by createNode, and always used under
   * its own lock. A later node with the same path replaces the earlier one.
   */
  private final Map<String, TreeNode> mNodes = new HashMap<String, TreeNode>();

  /**
   * @return the node with the path: one handed out earlier, or a root node
   *   (blank id) for a blank or "/" path
   * @throws TreeException if the path is of no node handed out
   */
  public TreeNode createNode(String pPath) throws TreeException {
    if (StringUtils.isBlank(pPath) || "/".equals(pPath)) {
      // A fresh root is made on each call and never stored; its id stays null, which getChildren
      // takes as the sign to ask for the root nodes.
      TreeNode root = new TreeNode();
      root.setPath(pPath);
      root.setTreeDef(getTreeDefinition());
      return root;
    }
    TreeNode node;
    synchronized (mNodes) {
      node = mNodes.get(pPath);
    }
    // A non-root path that this tree has not returned before fails here.
    if (node == null)
      throw new TreeException("Unknown tree node " + pPath);
    return node;
  }

  /** @return the nodes without those of excluded types */
  protected List filterNodes(List pNodes) {
    // Always a new list, so the sorter and bucketer never get the caller's list; null entries are
    // dropped.
    List filtered = new ArrayList();
    if (pNodes == null)
      return filtered;
    List excluded = mExcludedTypes == null ? null : Arrays.asList(mExcludedTypes);
    for (Iterator i = pNodes.iterator(); i.hasNext(); ) {
      TreeNode node = (TreeNode) i.next();
      if (node != null && (excluded == null || !excluded.contains(node.getType())))
        filtered.add(node);
    }
    return filtered;
  }

  /** @return the nodes sorted by the node sorter, as given if none is set */
  protected List sortNodes(List pNodes) {
    if (getNodeSorter() == null)
      return pNodes;
    return getNodeSorter().sortNodes(pNodes);
  }

  /**
   * @return the nodes grouped into buckets by the node bucketer (as given if
   *   none is set); every node returned is remembered by its path
   */
  protected List bucketizeNodes(TreeNode pParent, List pNodes, String pFilter) throws TreeException {
    List result = pNodes;
    if (getNodeBucketer() != null)
      result = getNodeBucketer().bucketizeNodes(pParent, pNodes, pFilter, this);
    // The unbucketed nodes are stored so that children inside a bucket can later be expanded by
    // their own paths; the buckets are stored so that they can be opened.
    remember(pNodes);
    remember(result);
    return result;
  }

  private void remember(List pNodes) {
    if (pNodes == null)
      return;
    synchronized (mNodes) {
      for (Iterator i = pNodes.iterator(); i.hasNext(); ) {
        TreeNode node = (TreeNode) i.next();
        // A node without a path can't be asked for later, so it is skipped.
        if (node.getPath() != null)
          mNodes.put(node.getPath(), node);
      }
    }
  }

  /**
   * @return the nodes under the node with the path: the contents of a bucket,
   *   or the filtered, sorted and bucketized children from the tree definition
   */
  public List getChildren(String pParentPath) throws TreeException {
    if (getTreeDefinition() == null)
      throw new TreeException("No tree definition in " + getAbsoluteName());
    TreeNode parent = createNode(pParentPath);
    // A bucket's path was stored by bucketizeNodes, so it resolves here; its contents come
    // straight from the bucketer, with no filtering, sorting or rebucketing, and are stored so
    // they can be expanded.
    if (parent.getIsBucket()) {
      List contents = getNodeBucketer().getBucketContents(parent, this);
      remember(contents);
      return contents;
    }
    List children;
    // Any node with a blank id is treated as the root, the root made by createNode included.
    if (StringUtils.isBlank(parent.getId()))
      children = getTreeDefinition().getRootNodes(pParentPath);
    else
      children = getTreeDefinition().getChildren(parent.getPath(), parent.getId(), parent.getType(),
                                                 null, 0, -1);
    // Filtering first keeps excluded nodes out of the bucket counts, and sorting before bucketing
    // makes each bucket hold a run of the sorted order.
    return bucketizeNodes(parent, sortNodes(filterNodes(children)), null);
  }
}
