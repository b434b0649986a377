/*
 * Fills in cost center amounts on the order from the pipeline parameters before later links check
 * them. An order with exactly one cost center whose amount is still 0.0 gets the order total,
 * provided a price info exists. Otherwise each cost center's amount becomes the sum of its
 * CostCenterRelationship amounts, so relationships of 30.0 and 12.5 give 42.5.
 */
package atg.commerce.order.processor;

import atg.commerce.order.CostCenter;
import atg.commerce.order.CostCenterRelationship;
import atg.commerce.order.Order;
import atg.commerce.order.PipelineConstants;
import atg.commerce.order.ShippingGroup;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Sets each cost center amount from its shipping group relationships; with a single cost center and none set, it takes the whole order total.
 */
public class ProcSetCostCenterAmount extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Order order = (Order) ((Map) pParam).get(PipelineConstants.ORDER);
    if (order.getCostCenterCount() == 1) {
      CostCenter cc = (CostCenter) order.getCostCenters().get(0);
      if (cc.getAmount() == 0.0 && order.getPriceInfo() != null)
        cc.setAmount(order.getPriceInfo().getTotal());
      return SUCCESS;
    }
    for (Object o : order.getCostCenters()) {
      CostCenter cc = (CostCenter) o;
      double amount = 0;
      for (Object r : cc.getShippingGroupRelationships()) {
        if (r instanceof CostCenterRelationship)
          amount += ((CostCenterRelationship) r).getAmount();
      }
      // A sum of zero leaves the existing amount untouched, so an amount set earlier survives when
      // no relationship carries one.
      if (amount > 0)
        cc.setAmount(amount);
    }
    return SUCCESS;
  }
}
