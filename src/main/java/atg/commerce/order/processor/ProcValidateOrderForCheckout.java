/*
 * Guards checkout of the order in the pipeline parameters. A null order throws; every other
 * problem becomes a pipeline error, so all of them are collected in one pass: no items, each item
 * with quantity zero or less, each item in no shipping group, and no payment group. The link
 * returns STOP if the result holds any error, including ones added before it.
 */
package atg.commerce.order.processor;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.PipelineConstants;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * First link of the processOrder chain: an order is checked out only if it has items, each
 * with a positive quantity and a shipping group, and at least one payment group.
 */
public class ProcValidateOrderForCheckout extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Order order = (Order) ((Map) pParam).get(PipelineConstants.ORDER);
    if (order == null)
      throw new IllegalArgumentException("No order in the pipeline parameters");
    if (order.getCommerceItemCount() == 0)
      pResult.addError("NoItemsInOrder", "Order " + order.getId() + " has no items");
    for (Object o : order.getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      // The quantity check and the shipping check both run for every item, so one item can add two
      // errors.
      if (item.getQuantity() <= 0)
        pResult.addError("InvalidQuantity:" + item.getId(), "Item " + item.getCatalogRefId() + " has quantity " + item.getQuantity());
      if (item.getShippingGroupRelationshipCount() == 0)
        pResult.addError("ItemNotShipped:" + item.getId(), "Item " + item.getCatalogRefId() + " is in no shipping group");
    }
    if (order.getPaymentGroupCount() == 0)
      pResult.addError("NoPaymentGroups", "Order " + order.getId() + " has no payment group");
    return pResult.hasErrors() ? STOP : SUCCESS;
  }
}
