/*
 * Submits the order from the pipeline parameters in a fixed order of steps. It sets the SUBMITTED
 * state and the submission time, then hands the order to the configured fulfiller when one is set.
 * It persists the order last, through the OrderManager from the same map, so the saved order
 * carries the new state and date along with any change made before the save.
 */
package atg.commerce.order.processor;

import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PipelineConstants;
import atg.commerce.states.OrderStates;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Date;
import java.util.Map;

/** Last link of the processOrder chain: marks the order submitted and saves it. */
public class ProcSubmitOrder extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;

  public int[] getRetCodes() { return new int[] { SUCCESS }; }

  private atg.commerce.fulfillment.HardgoodFulfiller mHardgoodFulfiller;
  /** The fulfiller that takes the stock of a submitted order and readies it for shipment, if any. */
  public atg.commerce.fulfillment.HardgoodFulfiller getHardgoodFulfiller() { return mHardgoodFulfiller; }
  public void setHardgoodFulfiller(atg.commerce.fulfillment.HardgoodFulfiller pFulfiller) { mHardgoodFulfiller = pFulfiller; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    Order order = (Order) params.get(PipelineConstants.ORDER);
    OrderManager om = (OrderManager) params.get(PipelineConstants.ORDERMANAGER);
    order.setState(OrderStates.SUBMITTED);
    order.setSubmittedDate(new Date());
    // With no fulfiller configured, the order is only marked and saved.
    if (getHardgoodFulfiller() != null)
      getHardgoodFulfiller().fulfillOrder(order);
    om.updateOrder(order);
    return SUCCESS;
  }
}
