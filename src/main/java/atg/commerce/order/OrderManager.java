/*
 * Runs the order life cycle on top of OrderTools: creating orders with their default groups,
 * saving, loading, checking existence, deleting and checking out. Persistence calls pass straight
 * to OrderTools. Checkout builds a parameter map holding the order, this manager and a locale,
 * then runs the configured chain on the pipeline manager. Pipeline failures are unwrapped, so
 * callers see the CommerceException thrown inside the chain when there is one.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

import java.util.HashMap;
import java.util.Locale;

/**
 * Creates, loads, saves and checks out orders. Checking out runs the processOrder chain of the
 * order pipeline manager with the order, this manager and the locale.
 */
public class OrderManager extends GenericService
{
  private OrderTools mOrderTools;
  public OrderTools getOrderTools() { return mOrderTools; }
  public void setOrderTools(OrderTools pOrderTools) { mOrderTools = pOrderTools; }

  private CommerceItemManager mCommerceItemManager;
  public CommerceItemManager getCommerceItemManager() { return mCommerceItemManager; }
  public void setCommerceItemManager(CommerceItemManager pManager) { mCommerceItemManager = pManager; }

  private PaymentGroupManager mPaymentGroupManager;
  public PaymentGroupManager getPaymentGroupManager() { return mPaymentGroupManager; }
  public void setPaymentGroupManager(PaymentGroupManager pManager) { mPaymentGroupManager = pManager; }

  private PricingTools mPricingTools;
  public PricingTools getPricingTools() { return mPricingTools; }
  public void setPricingTools(PricingTools pPricingTools) { mPricingTools = pPricingTools; }

  private PipelineManager mPipelineManager;
  public PipelineManager getPipelineManager() {
    // A pipeline manager set here wins; otherwise the one configured on OrderTools is used, so at
    // least one must be set before processOrder runs.
    return mPipelineManager != null ? mPipelineManager : getOrderTools().getPipelineManager();
  }
  public void setPipelineManager(PipelineManager pPipelineManager) { mPipelineManager = pPipelineManager; }

  /**
   * Defaults to the processOrder chain constant; configuration can point checkout at another chain
   * of the same pipeline manager.
   */
  private String mProcessOrderChainId = PipelineConstants.PROCESS_ORDER_CHAIN;
  public String getProcessOrderChainId() { return mProcessOrderChainId; }
  public void setProcessOrderChainId(String pChainId) { mProcessOrderChainId = pChainId; }

  /**
   * A new order for the profile, with one shipping group and one payment group of the default
   * types that later items and amounts go to.
   */
  public Order createOrder(String pProfileId) throws CommerceException {
    return createOrder(pProfileId, getOrderTools().getDefaultOrderType());
  }

  public Order createOrder(String pProfileId, String pOrderType) throws CommerceException {
    // The order gets one shipping group and one payment group of the configured default types, so
    // a fresh order can take items and payment without the caller creating groups. Nothing is
    // saved here.
    Order order = getOrderTools().createOrder(pProfileId, pOrderType);
    order.addShippingGroup(getOrderTools().createShippingGroup(getOrderTools().getDefaultShippingGroupType()));
    order.addPaymentGroup(getOrderTools().createPaymentGroup(getOrderTools().getDefaultPaymentGroupType()));
    if (isLoggingDebug())
      logDebug("created order " + order.getId() + " for " + pProfileId);
    return order;
  }

  /** Saves a new order. */
  public void addOrder(Order pOrder) throws CommerceException {
    // addOrder and updateOrder behave the same, because saveOrder itself decides per object
    // whether to add or update its repository item.
    getOrderTools().saveOrder(pOrder);
  }

  /** Saves the changes of an order. */
  public void updateOrder(Order pOrder) throws CommerceException {
    getOrderTools().saveOrder(pOrder);
  }

  public Order loadOrder(String pOrderId) throws CommerceException {
    // Unlike OrderTools.loadOrder, which returns null for an unknown id, this throws
    // InvalidParameterException, so callers that may ask for a missing order should call
    // orderExists first.
    Order order = getOrderTools().loadOrder(pOrderId);
    if (order == null)
      throw new InvalidParameterException("No order " + pOrderId);
    return order;
  }

  public boolean orderExists(String pOrderId) throws CommerceException {
    return getOrderTools().orderExists(pOrderId);
  }

  /** Removes a saved order with its items, groups and relationships. */
  public void deleteOrder(String pOrderId) throws CommerceException {
    getOrderTools().deleteOrder(pOrderId);
  }

  /** Checks out the order: runs the processOrder chain and returns its result. */
  public PipelineResult processOrder(Order pOrder) throws CommerceException {
    // A null locale makes the chain run with the JVM default locale.
    return processOrder(pOrder, (Locale) null);
  }

  /** Checks out the order with extra chain parameters. */
  public PipelineResult processOrder(Order pOrder, HashMap pParameters) throws CommerceException {
    // The caller's map is copied, so the entries added here never appear in it. The order and
    // manager entries overwrite any caller values under the same keys, while a locale supplied by
    // the caller is kept.
    HashMap params = new HashMap(pParameters);
    params.put(PipelineConstants.ORDER, pOrder);
    params.put(PipelineConstants.ORDERMANAGER, this);
    if (params.get(PipelineConstants.LOCALE) == null)
      params.put(PipelineConstants.LOCALE, Locale.getDefault());
    try {
      return getPipelineManager().runProcess(getProcessOrderChainId(), params);
    }
    catch (RunProcessException e) {
      // A CommerceException raised inside a pipeline processor is rethrown as itself, so callers
      // can catch its specific subclass; any other cause is wrapped in a new CommerceException.
      Throwable source = e.getSourceException();
      if (source instanceof CommerceException)
        throw (CommerceException) source;
      throw new CommerceException(e);
    }
  }

  public PipelineResult processOrder(Order pOrder, Locale pLocale) throws CommerceException {
    HashMap params = new HashMap();
    params.put(PipelineConstants.ORDER, pOrder);
    params.put(PipelineConstants.ORDERMANAGER, this);
    // Same steps as the map version, starting from an empty map; a null locale becomes the JVM
    // default.
    params.put(PipelineConstants.LOCALE, pLocale == null ? Locale.getDefault() : pLocale);
    try {
      return getPipelineManager().runProcess(getProcessOrderChainId(), params);
    }
    catch (RunProcessException e) {
      Throwable source = e.getSourceException();
      if (source instanceof CommerceException)
        throw (CommerceException) source;
      throw new CommerceException(e);
    }
  }
}
