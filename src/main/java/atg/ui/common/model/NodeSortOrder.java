/*
 * Adapts a SortOrder over plain objects to tree nodes. Each comparison unwraps the user objects of
 * two DefaultMutableTreeNode arguments and lets the wrapped order decide, so nodes sort exactly as
 * their contents would.
 */
package atg.ui.common.model;

import atg.core.util.SortOrder;

import javax.swing.tree.DefaultMutableTreeNode;

public class NodeSortOrder implements SortOrder {
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/NodeSortOrder.java#2 $$Change: 768621 $";

  //-------------------------------------
  // VARIABLES
  //-------------------------------------
  SortOrder mOrder;
  
  //-------------------------------------
  // CONSTRUCTOR
  //-------------------------------------
  public NodeSortOrder(SortOrder pOrder) {
    mOrder = pOrder;
  }
  //-------------------------------------
  // METHODS
  //-------------------------------------  
  public int order(Object pObject1, Object pObject2)  {
    // An argument that is not a DefaultMutableTreeNode fails with ClassCastException; null user
    // objects are handed to the wrapped order as they are.
    return mOrder.order(((DefaultMutableTreeNode)pObject1).getUserObject(), 
                        ((DefaultMutableTreeNode)pObject2).getUserObject());
  }
}
