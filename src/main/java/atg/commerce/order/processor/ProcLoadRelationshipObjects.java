/*
 * Pipeline processor that walks every shipping group's item relationships after a load and
 * restores two back links. A relationship with no shipping group is pointed at the group being
 * walked, and a relationship missing from its commerce item's list is added there. Both steps
 * check first, so existing links are kept and a rerun adds no duplicates.
 */
package atg.commerce.order.processor;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.PipelineConstants;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Relinks, after loading, each shipping group item relationship with the item and group it joins.
 */
public class ProcLoadRelationshipObjects extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Order order = (Order) ((Map) pParam).get(PipelineConstants.ORDER);
    for (Object o : order.getShippingGroups()) {
      ShippingGroup sg = (ShippingGroup) o;
      for (Object r : sg.getCommerceItemRelationships()) {
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) r;
        // A shipping group that is already set is kept, even if it differs from the group being
        // walked.
        if (rel.getShippingGroup() == null)
          rel.setShippingGroup(sg);
        CommerceItem item = rel.getCommerceItem();
        // A relationship without an item is left as it is; the contains check keeps the same
        // relationship from being added twice.
        if (item != null && !item.getShippingGroupRelationships().contains(rel))
          item.addShippingGroupRelationship(rel);
      }
    }
    return SUCCESS;
  }
}
