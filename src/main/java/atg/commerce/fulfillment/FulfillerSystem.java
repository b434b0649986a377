package atg.commerce.fulfillment;

import atg.commerce.order.OrderManager;
import atg.commerce.states.ShippingGroupStates;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineManager;

import javax.transaction.TransactionManager;

/** A fulfiller: the system that ships some kind of shipping group, with the components it uses. */
public class FulfillerSystem extends GenericService
{
  private String mFulfillerName;
  public String getFulfillerName() { return mFulfillerName != null ? mFulfillerName : getName(); }
  public void setFulfillerName(String pName) { mFulfillerName = pName; }

  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  private OrderFulfillmentTools mOrderFulfillmentTools = new OrderFulfillmentTools();
  public OrderFulfillmentTools getOrderFulfillmentTools() { return mOrderFulfillmentTools; }
  public void setOrderFulfillmentTools(OrderFulfillmentTools pTools) { mOrderFulfillmentTools = pTools; }

  private PipelineManager mFulfillmentPipelineManager;
  public PipelineManager getFulfillmentPipelineManager() { return mFulfillmentPipelineManager; }
  public void setFulfillmentPipelineManager(PipelineManager pManager) { mFulfillmentPipelineManager = pManager; }

  private TransactionManager mTransactionManager;
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  private ShippingGroupStates mShippingGroupStates = new ShippingGroupStates();
  public ShippingGroupStates getShippingGroupStates() { return mShippingGroupStates; }
  public void setShippingGroupStates(ShippingGroupStates pStates) { mShippingGroupStates = pStates; }
}
