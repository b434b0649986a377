package atg.web.tree;

import java.util.List;

/** Knows the nodes of a tree: those at its root and the children of a node. */
public interface TreeDefinition {

  /** @return the TreeNodes at the root of the tree (pRootPath is the root's path) */
  List getRootNodes(String pRootPath) throws TreeException;

  /**
   * @param pParentPath the path of the parent node
   * @param pParentId the id of the parent's asset
   * @param pParentType the type of the parent's asset
   * @param pFilter a filter of the children, or null for all
   * @param pStart the index of the first child to return
   * @param pCount how many children to return, -1 for all
   * @return the TreeNodes of the parent's children
   */
  List getChildren(String pParentPath, String pParentId, String pParentType, String pFilter,
                   int pStart, int pCount) throws TreeException;
}
