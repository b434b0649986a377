package atg.ui.common.model;

import atg.core.util.SortOrder;
import atg.core.util.StringUtils;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Basic utilities for working with TreeNode and DefaultTreeModel objects.
 */
public class 
TreeModelUtils
{
  //-------------------------------------
  //-------------------------------------
  // constants
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/TreeModelUtils.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  /**
   * static 
   * findNodeFromPathname().
   * @param node starting point from where to search
   * @param pathname a String representing the pathway to search for (e.g. /atg/dynamo or /component/atg/dynamo)
   * @param separatorChar char used to mark a separation of terms in the pathname 
   * @return TreeNode
   */
  static public TreeNode
  findNodeFromPathname(TreeNode node, String pathname, char separatorChar) {
      // strip leading separators
      for (;pathname.startsWith(String.valueOf(separatorChar));
                pathname = pathname.substring(1));
      // Leading separators were stripped first, so "/" or "//" returns node itself.
      if (pathname.length() == 0)
        return node;

      // The remaining terms are matched one level at a time below node. For "/atg/dynamo", node's
      // child "atg" is found, then its child "dynamo".
      String[] path = StringUtils.splitStringAtCharacter(pathname, separatorChar);
      return findNode(node, path);
  } // end of findNodeFromPathname()

  //---------------------------------------------------------------------
  /**
   * static 
   * findNode().
   * @param node starting point from where to search
   * @param path the path terms to search for
   * @param index index of the path term matched against the children of node
   * @return TreeNode
   */
  static public TreeNode
  findNode(TreeNode node, String[] path, int index) {
      // Children are matched by toString(), and the first match wins. A later sibling with the
      // same name is never searched. index must be less than path.length.
      for (int i = 0; i < node.getChildCount(); i ++) {
        TreeNode child = node.getChildAt(i);
        if (path[index].equals(child.toString())) {
          if ((index + 1) >= path.length)
            return child;
          else
            return findNode(child, path, index + 1);
        }
      }
      return null;
  } // end of findNode()

  //---------------------------------------------------------------------
  /**
   * static 
   * findNode().
   * @param node starting point from where to search
   * @param path the path terms to search for
   * @return TreeNode
   */
  static public TreeNode
  findNode(TreeNode node, String[] path) {
      return findNode(node, path, 0);
  } // end of findNode()

  //---------------------------------------------------------------------
  /**
   * static 
   * getInsertionIndex().
   * Returns the index in the parent's list of children the given child
   * should be inserted
   * @return int
   */
  static public int 
  getInsertionIndex(TreeNode parent, TreeNode newChild,
		    SortOrder sortOrder)
  {
      // Returns the first position whose child sorts after newChild, so newChild goes after
      // children it ties with. For children a and c and newChild b, the result is 1. With no match
      // it is the child count, the end.
      int i = 0;
      for (i = 0; i < parent.getChildCount(); i ++) {
        TreeNode child = parent.getChildAt(i);
	if (sortOrder != null) {
	  if (sortOrder.order(newChild, child) < 0)
	    return i;
	} else {
	  // Without a SortOrder, a pair where either node is not Comparable is passed over rather than
	  // treated as ordered.
	  if (newChild instanceof Comparable && child instanceof Comparable) {
	      Comparable newComparable = (Comparable) newChild;
	      if (newComparable.compareTo(child) < 0)
		return i;
	  }
	}
      }
      return i;
  } // end of getInsertionIndex()

  //---------------------------------------------------------------------
  /**
   * static 
   * findNode().
   * @param model DefaultTreeModel to operate on.
   * @param pathname a String representing the pathway to search for (e.g. /atg/dynamo or /component/atg/dynamo)
   * @param separatorChar char used to mark a separation of terms in the pathname
   * @return TreeNode
   */
  static public TreeNode
  findNode(DefaultTreeModel model, String pathname, char separatorChar) {
      TreeNode node = findNodeFromPathname((TreeNode)model.getRoot(),
                                           pathname, separatorChar);
      return node;
  } // end of findNode()

  //---------------------------------------------------------------------
  /**
   * static 
   * insertAtPathname().  It may have side effects.
   * @param model DefaultTreeModel to operate on.
   * @param node MutableTreeNode to insert at the pathway specified.  If
   * it exists, it will be removed first.
   * @param path a String representing the pathway to search for (e.g. /atg/dynamo or /component/atg/dynamo)
   * @param separatorChar char used to mark a separation of terms in the pathname
   */
  static public void
  insertAtPathname(DefaultTreeModel model, TreeNode node, String path, char separatorChar)
    {
      insertAtPathname(model, node, path, separatorChar, null);
  }  // end of insertAtPathname

  //---------------------------------------------------------------------
  /**
   * static 
   * insertAtPathname().  It may have side effects.
   * @param model DefaultTreeModel to operate on.
   * @param node MutableTreeNode to insert at the pathway specified.  If
   * it exists, it will be removed first.
   * @param path a String representing the pathway to search for (e.g. /atg/dynamo or /component/atg/dynamo)
   * @param separatorChar char used to mark a separation of terms in the pathname
   * @param sortOrder order used to place the node among its siblings
   */
  static public void
  insertAtPathname(DefaultTreeModel model, TreeNode node, String path, char separatorChar,
		   SortOrder sortOrder)
  {
      TreeNode oldNode = findNode(model, path, separatorChar);
      TreeNode parent = null;
      // An existing node is replaced under its old parent, but at a sort-based index rather than
      // its old position.
      if (oldNode != null) {
	parent = oldNode.getParent();
	model.removeNodeFromParent((MutableTreeNode)oldNode);
      } else {
	// Otherwise the parent is found from the path minus its last term. "/atg" gives an empty
	// parent path, which resolves to the root. A path with no separator gets no parent.
	int index = path.lastIndexOf(separatorChar);
	if (index >= 0) {
	  String parentPath = path.substring(0, index);
	  parent = findNode(model, parentPath, separatorChar);
	}
      }
      // Nothing is inserted when no parent is found. node must be a MutableTreeNode because of
      // this cast.
      if (parent != null)
        model.insertNodeInto((MutableTreeNode)node, (MutableTreeNode)parent, 
			     getInsertionIndex(parent, node, sortOrder));
  }  // end of insertAtPathname

  //---------------------------------------------------------------------
  /**
   * static 
   * removeFromPathname().  It may have side effects.
   * @param model DefaultTreeModel to operate on.
   * @param path a String representing the pathway to search for (e.g. /atg/dynamo or /component/atg/dynamo)
   * @param separatorChar char used to mark a separation of terms in the pathname
   */
  static public void
  removeFromPathname(DefaultTreeModel model, String path, char separatorChar)
  {
      TreeNode oldNode = findNode(model, path, separatorChar);
      // A path that matches no node is ignored.
      if (oldNode != null)  
        model.removeNodeFromParent((MutableTreeNode)oldNode);
  }  // end of removeFromPathname

}
