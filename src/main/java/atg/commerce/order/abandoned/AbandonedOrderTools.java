/*
 * Works on the order repository item directly, using configurable item descriptor and property
 * names, so the same logic fits other repository layouts. Each public method loads the order for
 * update, sets properties, and writes it back. Lookup failures surface as CommerceException.
 * Reanimation can also publish a message, but only while the message system has started this
 * source and has supplied a context.
 */
package atg.commerce.order.abandoned;

import atg.commerce.CommerceException;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;

import java.util.Date;

/**
 * Keeps the abandonment state of orders in the order repository: an order left alone is
 * abandoned; when its shopper comes back to it, it is reanimated; any activity sets its last
 * updated date, which is what abandonment is measured from.
 */
public class AbandonedOrderTools extends GenericService implements atg.dms.patchbay.MessageSource
{
  /**
   * Values stored in the abandonment state property; reanimateAbandonedOrder acts only on orders
   * holding ABANDONED.
   */
  public static final String ABANDONED = "ABANDONED";
  public static final String REANIMATED = "REANIMATED";

  private MutableRepository mOrderRepository;
  public MutableRepository getOrderRepository() { return mOrderRepository; }
  public void setOrderRepository(MutableRepository pRepository) { mOrderRepository = pRepository; }

  private String mOrderItemDescriptorName = "order";
  public String getOrderItemDescriptorName() { return mOrderItemDescriptorName; }
  public void setOrderItemDescriptorName(String pName) { mOrderItemDescriptorName = pName; }

  private String mAbandonmentStatePropertyName = "abandonmentState";
  public String getAbandonmentStatePropertyName() { return mAbandonmentStatePropertyName; }
  public void setAbandonmentStatePropertyName(String pName) { mAbandonmentStatePropertyName = pName; }

  private String mReanimationDatePropertyName = "reanimationDate";
  public String getReanimationDatePropertyName() { return mReanimationDatePropertyName; }
  public void setReanimationDatePropertyName(String pName) { mReanimationDatePropertyName = pName; }

  private String mLastUpdatedPropertyName = "lastModifiedDate";
  public String getLastUpdatedPropertyName() { return mLastUpdatedPropertyName; }
  public void setLastUpdatedPropertyName(String pName) { mLastUpdatedPropertyName = pName; }

  private MutableRepositoryItem order(String pOrderId) throws CommerceException {
    try {
      // Loads the item for update so the properties set afterwards can be written with updateItem.
      MutableRepositoryItem order = getOrderRepository().getItemForUpdate(pOrderId, getOrderItemDescriptorName());
      if (order == null)
        throw new CommerceException("No order " + pOrderId);
      return order;
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
  }

  private void save(MutableRepositoryItem pOrder) throws CommerceException {
    try {
      getOrderRepository().updateItem(pOrder);
    }
    catch (RepositoryException e) {
      // Wraps repository failures so callers of save see only CommerceException.
      throw new CommerceException(e);
    }
  }

  private atg.dms.patchbay.MessageSourceContext mMessageSourceContext;
  /**
   * True between startMessageSource and stopMessageSource; while false, reanimation still updates
   * the order but sends nothing.
   */
  private boolean mSending;
  public void setMessageSourceContext(atg.dms.patchbay.MessageSourceContext pContext) { mMessageSourceContext = pContext; }
  public atg.dms.patchbay.MessageSourceContext getMessageSourceContext() { return mMessageSourceContext; }
  public void startMessageSource() { mSending = true; }
  public void stopMessageSource() { mSending = false; }

  /**
   * Marks an abandoned order reanimated and announces it ("atg.commerce.order.abandoned.
   * OrderReanimated", when the message source is started); an order that is not abandoned is
   * left as it is.
   */
  public void reanimateAbandonedOrder(String pOrderId)
    throws CommerceException, RepositoryException, javax.jms.JMSException {
    MutableRepositoryItem order = order(pOrderId);
    // An order in any other state, including a null state or one already REANIMATED, is left
    // unchanged, so calling this twice sends only one message.
    if (!ABANDONED.equals(order.getPropertyValue(getAbandonmentStatePropertyName())))
      return;
    order.setPropertyValue(getAbandonmentStatePropertyName(), REANIMATED);
    order.setPropertyValue(getReanimationDatePropertyName(), new Date());
    // Calls the repository directly instead of save, so a failure here surfaces as a
    // RepositoryException, not a CommerceException.
    getOrderRepository().updateItem(order);
    if (mSending && mMessageSourceContext != null) {
      // The event carries the REANIMATED state, and the JMS type set below tells listeners it is a
      // reanimation.
      OrderAbandoned event = new OrderAbandoned();
      event.setOrderId(pOrderId);
      event.setAbandonmentState(REANIMATED);
      javax.jms.ObjectMessage msg = mMessageSourceContext.createObjectMessage();
      msg.setObject(event);
      msg.setJMSType("atg.commerce.order.abandoned.OrderReanimated");
      mMessageSourceContext.sendMessage(msg);
    }
  }

  /** Sets the order's last updated date to now. */
  public void setLastUpdated(String pOrderId) throws CommerceException, RepositoryException {
    MutableRepositoryItem order = order(pOrderId);
    // Only the timestamp changes; the abandonment state is not checked or reset here.
    order.setPropertyValue(getLastUpdatedPropertyName(), new Date());
    save(order);
  }
}
