/*
 * Checks that TreeState resolves slash paths against a TreeDefinition and returns each node's
 * children ordered by LabelSorter. FolderTree serves two root folders whose labels run opposite to
 * their id order, and two documents under f2 whose labels run opposite to the order they are
 * served in. The sorted results therefore differ from what the definition returns. f1 has no
 * children, and a path naming no node is expected to throw TreeException.
 */
package atg.web.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import atg.web.tree.sort.LabelSorter;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Browses a two-level tree through a TreeState sorted by the LabelSorter, as
 * a tree page asks for the children of the node a user opens.
 */
public class TreeStateTest
{
  /**
   * Builds a node whose path is the parent path, a slash and the id; root nodes get the parent
   * path "", giving paths such as /f1.
   */
  static TreeNode node(String pParentPath, String pId, String pLabel) {
    TreeNode n = new TreeNode();
    n.setId(pId);
    n.setType("folder");
    n.setLabel(pLabel);
    n.setPath(pParentPath + "/" + pId);
    return n;
  }

  /** Folders f1 and f2 at the root; f2 holds two documents. */
  static class FolderTree implements TreeDefinition {
    public List getRootNodes(String pRootPath) {
      // Wrapped in an ArrayList because List.of is immutable, so the returned list can be
      // reordered in place.
      return new ArrayList<TreeNode>(List.of(node("", "f1", "Zeta"), node("", "f2", "Alpha")));
    }
    /**
     * Only f2 has children; the filter and the start and count window are ignored.
     */
    public List getChildren(String pParentPath, String pParentId, String pParentType, String pFilter,
                            int pStart, int pCount) {
      List<TreeNode> children = new ArrayList<TreeNode>();
      if ("f2".equals(pParentId)) {
        children.add(node(pParentPath, "d2", "Report"));
        children.add(node(pParentPath, "d1", "Plan"));
      }
      return children;
    }
  }

  static List<String> labels(List pNodes) {
    List<String> labels = new ArrayList<String>();
    for (Object n : pNodes)
      labels.add(((TreeNode) n).getLabel());
    return labels;
  }

  @Test
  void opensNodesByPathInLabelOrder() throws Exception {
    TreeState state = new TreeState();
    state.setTreeDefinition(new FolderTree());
    state.setNodeSorter(new LabelSorter());

    // The path / lists the root nodes, Alpha before Zeta, although Zeta is served first.
    assertEquals(List.of("Alpha", "Zeta"), labels(state.getChildren("/")));
    assertEquals(List.of("Plan", "Report"), labels(state.getChildren("/f2")));
    assertEquals(List.of(), labels(state.getChildren("/f1")));
    // f3 names no root node, so an exception is expected rather than an empty list.
    assertThrows(TreeException.class, () -> state.getChildren("/f3"));
  }
}
