/*
 * Turns an order id held in the pipeline parameter into a loaded Order through the order manager
 * and stores it back in the same parameter. Later links, such as the line item processor, read it
 * there under the shared default name order.
 */
package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * First link of the order loading chain: loads the order whose id a record of the order log
 * (written by {@link OrderRepositoryExtractor}) gives, and puts it in the pipeline parameter for
 * the line item processors. An order that cannot be loaded fails the record.
 */
public class LoadOrderProcessor extends BasePipelineProcessor
{
  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  private String mOrderIdPropertyName = "orderId";
  public String getOrderIdPropertyName() { return mOrderIdPropertyName; }
  public void setOrderIdPropertyName(String pOrderIdPropertyName) { mOrderIdPropertyName = pOrderIdPropertyName; }

  private String mOrderPropertyName = "order";
  public String getOrderPropertyName() { return mOrderPropertyName; }
  public void setOrderPropertyName(String pOrderPropertyName) { mOrderPropertyName = pOrderPropertyName; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Object orderId = DynamicBeans.getPropertyValue(pParam, getOrderIdPropertyName());
    // A missing id throws instead of returning a code, so the pipeline run for this record ends
    // with an exception.
    if (orderId == null)
      throw new Exception("The order id is unspecified");
    // Any value type works as the id, since it is converted with toString before loading.
    Order order = getOrderManager().loadOrder(orderId.toString());
    if (isLoggingDebug())
      logDebug("Loaded order " + orderId + ": " + order);
    DynamicBeans.setPropertyValue(pParam, getOrderPropertyName(), order);
    return SUCCESS;
  }

  /**
   * Only the manager is checked; both property names start with defaults.
   */
  public void checkProperties() throws ServiceException {
    if (getOrderManager() == null)
      throw new ServiceException("Properties are not set: orderManager");
  }
}
