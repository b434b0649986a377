/*
 * Gives the children of a node by path, from the tree definition and sorted if a sorter is set,
 * with no filtering or buckets. Child nodes are stored by path in mNodes as they are handed out. A
 * later getChildren for a non-root path must find its node there, so nodes can only be expanded in
 * the order the tree reveals them. getNode and the map update share the instance lock.
 */
package atg.web.tree;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.web.tree.sort.NodeSorter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tree a user browses on a page: gives the children of a node by its
 * path, from the tree definition, sorted by the node sorter if one is set.
 * The nodes handed out are remembered by path so that their children can be
 * asked for later.
 */
public class TreeState extends GenericService {

  private TreeDefinition mTreeDefinition;
  private NodeSorter mNodeSorter;
  /**
   * Nodes handed out, keyed by path and guarded by this object's lock; a node with the same path
   * replaces the earlier one.
   */
  private final Map<String, TreeNode> mNodes = new HashMap<String, TreeNode>();

  public TreeDefinition getTreeDefinition() { return mTreeDefinition; }
  public void setTreeDefinition(TreeDefinition pTreeDefinition) { mTreeDefinition = pTreeDefinition; }

  public NodeSorter getNodeSorter() { return mNodeSorter; }
  public void setNodeSorter(NodeSorter pNodeSorter) { mNodeSorter = pNodeSorter; }

  /** @return true when the path is the tree's root */
  protected boolean isRootPath(String pNodePath) {
    // A blank path and a single slash both name the root.
    return StringUtils.isBlank(pNodePath) || "/".equals(pNodePath);
  }

  /** @return the node handed out earlier with the path, or null */
  public synchronized TreeNode getNode(String pNodePath) {
    return mNodes.get(pNodePath);
  }

  /**
   * @return the TreeNodes under the node with the path (the root nodes for
   *   the root's path)
   * @throws TreeException if no tree definition is set, the node is unknown or
   *   the definition fails
   */
  public List getChildren(String pNodePath) throws TreeException {
    if (getTreeDefinition() == null)
      throw new TreeException("No tree definition in " + getAbsoluteName());
    List children;
    if (isRootPath(pNodePath)) {
      // Root nodes come straight from the definition, with no stored parent needed.
      children = getTreeDefinition().getRootNodes(pNodePath);
    }
    else {
      TreeNode parent = getNode(pNodePath);
      // Only paths returned by an earlier getChildren resolve.
      if (parent == null)
        throw new TreeException("Unknown tree node " + pNodePath);
      children = getTreeDefinition().getChildren(parent.getPath(), parent.getId(), parent.getType(),
                                                 null, 0, -1);
    }
    if (children != null) {
      synchronized (this) {
        // Only TreeNode entries with a path are stored; other entries are still returned.
        for (Object child : children) {
          if (child instanceof TreeNode && ((TreeNode) child).getPath() != null)
            mNodes.put(((TreeNode) child).getPath(), (TreeNode) child);
        }
      }
      // Storing comes before sorting, so the map holds the same nodes whatever the sorter returns.
      if (getNodeSorter() != null)
        children = getNodeSorter().sortNodes(children);
    }
    // A null list from the definition is returned as null.
    return children;
  }
}
