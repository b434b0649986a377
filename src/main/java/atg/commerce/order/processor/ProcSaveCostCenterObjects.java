/*
 * Persists the order from the pipeline parameters by handing it to the order tools of the
 * OrderManager that the same parameter map carries. Both the ORDER and ORDERMANAGER entries must
 * therefore be present.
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

import atg.commerce.order.OrderManager;

/**
 * Saves the order (with its cost centers) through the order tools.
 */
public class ProcSaveCostCenterObjects extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    Order order = (Order) params.get(PipelineConstants.ORDER);
    ((OrderManager) params.get(PipelineConstants.ORDERMANAGER)).getOrderTools().saveOrder(order);
    return SUCCESS;
  }
}
