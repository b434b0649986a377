package atg.commerce.order.processor;

import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PipelineConstants;
import atg.commerce.pricing.PricingException;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/** Link of the processOrder chain that prices the order's items, shipping and tax. */
public class ProcPriceOrder extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    Order order = (Order) params.get(PipelineConstants.ORDER);
    OrderManager om = (OrderManager) params.get(PipelineConstants.ORDERMANAGER);
    try {
      om.getPricingTools().priceOrderTotal(order);
    }
    catch (PricingException e) {
      pResult.addError("PricingError", e.getMessage());
      return STOP;
    }
    return SUCCESS;
  }
}
