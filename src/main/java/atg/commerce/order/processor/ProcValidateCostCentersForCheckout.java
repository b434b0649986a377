/*
 * Checkout check on the order in the pipeline parameters. Orders without cost centers pass
 * untouched; otherwise every cost center needs an identifier, and their amounts together must
 * match the order total to within 0.005.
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
 * Checks out an order with cost centers only if they are valid and their amounts add up to the order total.
 */
public class ProcValidateCostCentersForCheckout extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Order order = (Order) ((Map) pParam).get(PipelineConstants.ORDER);
    if (order.getCostCenterCount() == 0)
      return SUCCESS;
    double sum = 0;
    for (Object o : order.getCostCenters()) {
      CostCenter cc = (CostCenter) o;
      if (cc.getIdentifier() == null || cc.getIdentifier().length() == 0)
        pResult.addError("MissingCostCenterIdentifier:" + cc.getId(), "Cost center " + cc.getId() + " has no identifier");
      sum += cc.getAmount();
    }
    // Without price info the total counts as 0.0, so any nonzero cost center amount then fails the
    // match.
    double total = order.getPriceInfo() == null ? 0.0 : order.getPriceInfo().getTotal();
    // Doubles are compared with a half-cent tolerance: amounts of 60.00 and 39.99 against a total
    // of 100.00 differ by 0.01 and fail, while an exact split passes.
    if (Math.abs(sum - total) > 0.005)
      pResult.addError("CostCenterAmountMismatch", "Cost centers cover " + sum + " of " + total);
    return pResult.hasErrors() ? STOP : SUCCESS;
  }
}
