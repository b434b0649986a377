/*
 * Holds the shared services that the shopping cart form handlers read instead of each being
 * configured with its own. SoftGoodFormHandler reads every service through its own getters, which
 * return null when no configuration is set. For the cart and the pricing models it uses this
 * object only when the handler has no holder of its own.
 */
package atg.commerce.order;

import atg.commerce.gifts.GiftlistManager;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.profile.CommerceProfileTools;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineManager;

import javax.transaction.TransactionManager;

/** The components that the shopping cart form handlers share. */
public class ShoppingCartModifierConfiguration extends GenericService
{
  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  /**
   * Fallback cart: SoftGoodFormHandler.getShoppingCart returns this only when the handler's own
   * cart is null, and getOrder then takes its current order.
   */
  private OrderHolder mShoppingCart;
  public OrderHolder getShoppingCart() { return mShoppingCart; }
  public void setShoppingCart(OrderHolder pShoppingCart) { mShoppingCart = pShoppingCart; }

  private TransactionManager mTransactionManager;
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  private CommerceProfileTools mCommerceProfileTools;
  public CommerceProfileTools getCommerceProfileTools() { return mCommerceProfileTools; }
  public void setCommerceProfileTools(CommerceProfileTools pTools) { mCommerceProfileTools = pTools; }

  private GiftlistManager mGiftlistManager;
  public GiftlistManager getGiftlistManager() { return mGiftlistManager; }
  public void setGiftlistManager(GiftlistManager pManager) { mGiftlistManager = pManager; }

  /**
   * Fallback promotions holder, used by the handler only when it has none set; it is passed to
   * repricing and to the processOrder parameters.
   */
  private PricingModelHolder mUserPricingModels;
  public PricingModelHolder getUserPricingModels() { return mUserPricingModels; }
  public void setUserPricingModels(PricingModelHolder pHolder) { mUserPricingModels = pHolder; }

  private PipelineManager mPipelineManager;
  public PipelineManager getPipelineManager() { return mPipelineManager; }
  public void setPipelineManager(PipelineManager pPipelineManager) { mPipelineManager = pPipelineManager; }
}
