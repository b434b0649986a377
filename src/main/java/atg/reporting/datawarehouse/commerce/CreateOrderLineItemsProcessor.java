/*
 * Expands each commerce item into one line-item map per shipping-group relationship and writes two
 * arrays onto the pipeline parameter: the line-item maps and, at the same index, the shipping
 * group each one ships in. The quantity for each line item comes from its relationship. A
 * relationship of type 101 is held back until the end and gets whatever quantity the others leave.
 * An item with no relationships becomes a single line item for its full quantity, paired with a
 * null shipping group.
 */
package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreateOrderLineItemsProcessor
  extends CreateLineItemsProcessor
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/CreateOrderLineItemsProcessor.java#2 $$Change: 768796 $";
  

  /**
   * Name of the pipeline-parameter property that receives the shipping-group array, index-aligned
   * with the line items.
   */
  private String mShippingGroupsPropertyName;
  /**
   * Key under which each line item's quantity is put into the value map passed to createLineItem.
   */
  private String mLineItemQuantityPropertyName;
  
  public String getShippingGroupsPropertyName()
  {
    return mShippingGroupsPropertyName;
  }
  
  public void setShippingGroupsPropertyName(String pShippingGroupsPropertyName)
  {
    mShippingGroupsPropertyName = pShippingGroupsPropertyName;
  }
  
  public String getLineItemQuantityPropertyName()
  {
    return mLineItemQuantityPropertyName;
  }
  
  public void setLineItemQuantityPropertyName(String pLineItemQuantityPropertyName)
  {
    mLineItemQuantityPropertyName = pLineItemQuantityPropertyName;
  }
  

  /**
   * Each element of pLineItems is cast to CommerceItem. The two output arrays always grow
   * together, so entry i of one belongs with entry i of the other.
   */
  @Override
  public void setLineItems(Collection pLineItems, Object pParam)
    throws PropertyNotFoundException
  {
    List lineItems = new ArrayList();
    List shippingGroups = new ArrayList();
    Iterator it = pLineItems.iterator();
    while (it.hasNext())
    {
      CommerceItem item = (CommerceItem)it.next();
      int relationsCount = item.getShippingGroupRelationshipCount();
      Map valueMap = new HashMap();
      if (relationsCount > 0)
      {
        // totalQuantity sums only the explicit relationships. If several type-101 relationships
        // exist, the last one seen is the one kept.
        int totalQuantity = 0;
        ShippingGroupCommerceItemRelationship remaining = null;
        List relationships = item.getShippingGroupRelationships();
        for (int i = 0; i < relationships.size(); i++)
        {
          ShippingGroupCommerceItemRelationship relationship = (ShippingGroupCommerceItemRelationship)relationships.get(i);
          // type 101 takes whatever quantity the other relationships leave over
          if (relationship.getRelationshipType() == 101)
          {
            remaining = relationship;
          }
          else
          {
            // The cast to int drops any fractional part of the quantity.
            int quantity = (int)relationship.getQuantity();
            totalQuantity += quantity;
            valueMap.put(getLineItemQuantityPropertyName(), new Integer(quantity));
            lineItems.add(createLineItem(valueMap, item));
            shippingGroups.add(relationship.getShippingGroup());
          }
        }
        if (remaining != null)
        {
          // For example, an item with quantity 5, an explicit relationship of 2 and a type-101
          // relationship gets a second line item of 5 - 2 = 3.
          int quantity = (int)item.getQuantity() - totalQuantity;
          valueMap.put(getLineItemQuantityPropertyName(), new Integer(quantity));
          lineItems.add(createLineItem(valueMap, item));
          shippingGroups.add(remaining.getShippingGroup());
        }
      }
      else
      {
        int quantity = (int)item.getQuantity();
        valueMap.put(getLineItemQuantityPropertyName(), new Integer(quantity));
        lineItems.add(createLineItem(valueMap, item));
        // The null entry keeps the shipping-group array the same length as the line-item array.
        shippingGroups.add(null);
      }
    }
    // The arrays are sized to the lists, so toArray fills and returns these exact arrays with the
    // typed element class.
    Map[] lineItemsArray = new Map[lineItems.size()];
    ShippingGroup[] shippingGroupsArray = new ShippingGroup[shippingGroups.size()];
    DynamicBeans.setPropertyValue(pParam, getLineItemsPropertyName(), lineItems.toArray(lineItemsArray));
    DynamicBeans.setPropertyValue(pParam, getShippingGroupsPropertyName(), shippingGroups.toArray(shippingGroupsArray));
  }
}
