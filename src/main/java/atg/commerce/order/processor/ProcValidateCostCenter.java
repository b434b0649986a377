/*
 * Checks a single cost center carried by ValidateCostCenterPipelineArgs rather than a parameter
 * map. A missing cost center throws. A blank identifier or a negative amount is recorded as a
 * pipeline error keyed by the cost center id, and both checks run, so both errors can be reported
 * together.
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
 * Validates one cost center (ValidateCostCenterPipelineArgs): it needs an identifier and an amount that is not negative.
 */
public class ProcValidateCostCenter extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    CostCenter cc = ((ValidateCostCenterPipelineArgs) pParam).getCostCenter();
    if (cc == null)
      throw new IllegalArgumentException("No cost center in the pipeline parameters");
    if (cc.getIdentifier() == null || cc.getIdentifier().length() == 0)
      pResult.addError("MissingCostCenterIdentifier:" + cc.getId(), "Cost center " + cc.getId() + " has no identifier");
    if (cc.getAmount() < 0)
      pResult.addError("NegativeCostCenterAmount:" + cc.getId(), "Cost center " + cc.getIdentifier() + " has a negative amount");
    // hasErrors looks at the whole result, so an error recorded in pResult before this link also
    // yields STOP.
    return pResult.hasErrors() ? STOP : SUCCESS;
  }
}
