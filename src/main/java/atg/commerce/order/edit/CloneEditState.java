/*
 * Plain holder passed between CloneEditManager's stages: the original order, its clone, and a
 * name-keyed map where the stages leave data for each other, such as originalQuantities and
 * modifications.
 */
package atg.commerce.order.edit;

import atg.commerce.order.Order;

import java.util.HashMap;
import java.util.Map;

/** The state of an edit of a submitted order: the order, its editable clone, and data by name. */
public class CloneEditState
{
  private Order mOriginalOrder;
  public Order getOriginalOrder() { return mOriginalOrder; }
  public void setOriginalOrder(Order pOrder) { mOriginalOrder = pOrder; }

  private Order mCloneOrder;
  public Order getCloneOrder() { return mCloneOrder; }
  public void setCloneOrder(Order pOrder) { mCloneOrder = pOrder; }

  /**
   * Adding under an existing name replaces the value, and an unknown name reads as null.
   */
  private final Map mStateData = new HashMap();

  public Object getStateData(String pName) { return mStateData.get(pName); }

  public void addStateData(String pName, Object pValue) { mStateData.put(pName, pValue); }
}
