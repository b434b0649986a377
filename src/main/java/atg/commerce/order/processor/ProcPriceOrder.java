/*
 * Pipeline processor that reprices the whole order total through the OrderManager's PricingTools,
 * taking the pricing models, locale and profile from the chain parameters. A PricingException
 * becomes a PricingError on the result and returns STOP; other exceptions propagate to the
 * pipeline.
 */
package atg.commerce.order.processor;

import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PipelineConstants;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Locale;
import java.util.Map;

/**
 * Link of the processOrder chain that prices the order's items, shipping and tax, with the
 * shopper's promotions when the chain is given them.
 */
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
      // Parameters missing from the map reach performPricingOperation as null, and the last
      // argument is always null here.
      om.getPricingTools().performPricingOperation(PricingTools.ORDER_TOTAL, order,
        (PricingModelHolder) params.get(PipelineConstants.PRICINGMODELS), (Locale) params.get(PipelineConstants.LOCALE),
        (RepositoryItem) params.get(PipelineConstants.PROFILE), null);
    }
    catch (PricingException e) {
      // Only the message is kept; the exception itself is not logged here.
      pResult.addError("PricingError", e.getMessage());
      return STOP;
    }
    return SUCCESS;
  }
}
