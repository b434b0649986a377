/*
 * Base of the fulfillers: a JMS message sink holding the order manager, fulfillment tools,
 * pipeline manager, transaction manager and shipping group states that subclasses use.
 * receiveMessage first lets the inherited template handle a message, then passes ModifyOrder
 * object messages to the modification handler, if one is set.
 */
package atg.commerce.fulfillment;

import atg.commerce.order.OrderManager;
import atg.commerce.states.ShippingGroupStates;
import atg.commerce.messaging.SourceSinkTemplate;
import atg.service.pipeline.PipelineManager;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.transaction.TransactionManager;

/**
 * A fulfiller: the system that ships some kind of shipping group, with the components it uses.
 * It receives the messages of the fulfillment system and hands order modifications to its
 * modification handler.
 */
public class FulfillerSystem extends SourceSinkTemplate
{
  private ModificationHandler mModificationHandler;
  public ModificationHandler getModificationHandler() { return mModificationHandler; }
  public void setModificationHandler(ModificationHandler pHandler) { mModificationHandler = pHandler; }

  /** A ModifyOrder message goes to the modification handler's handleModifyOrder. */
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException {
    // The inherited handling runs for every message first, before any ModifyOrder dispatch.
    super.receiveMessage(pPortName, pMessage);
    // All three must hold: a handler is set, the message is an ObjectMessage, and its JMS type
    // equals ModifyOrder.TYPE. Any other message gets only the inherited handling.
    if (getModificationHandler() != null && pMessage instanceof ObjectMessage && ModifyOrder.TYPE.equals(pMessage.getJMSType()))
      getModificationHandler().handleModifyOrder(pPortName, (ObjectMessage) pMessage);
  }

  private String mFulfillerName;
  /**
   * Falls back to the component name when no fulfiller name is configured.
   */
  public String getFulfillerName() { return mFulfillerName != null ? mFulfillerName : getName(); }
  public void setFulfillerName(String pName) { mFulfillerName = pName; }

  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  /**
   * Starts as a new instance, so it is usable without configuration; a configured one replaces it.
   */
  private OrderFulfillmentTools mOrderFulfillmentTools = new OrderFulfillmentTools();
  public OrderFulfillmentTools getOrderFulfillmentTools() { return mOrderFulfillmentTools; }
  public void setOrderFulfillmentTools(OrderFulfillmentTools pTools) { mOrderFulfillmentTools = pTools; }

  private PipelineManager mFulfillmentPipelineManager;
  public PipelineManager getFulfillmentPipelineManager() { return mFulfillmentPipelineManager; }
  public void setFulfillmentPipelineManager(PipelineManager pManager) { mFulfillmentPipelineManager = pManager; }

  private TransactionManager mTransactionManager;
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  /**
   * Starts as a new instance as well, until configuration sets another.
   */
  private ShippingGroupStates mShippingGroupStates = new ShippingGroupStates();
  public ShippingGroupStates getShippingGroupStates() { return mShippingGroupStates; }
  public void setShippingGroupStates(ShippingGroupStates pStates) { mShippingGroupStates = pStates; }
}
