/*
 * Turns form submissions into changes to the shopper's current order. Services come from the
 * shared configuration, while the cart and promotions can be overridden per handler. Each handle
 * method opens a transaction only when none is active, does its work, and picks the redirect with
 * checkFormRedirect. It then commits, or rolls back when any form error was recorded. Failures are
 * turned into form exceptions keyed by user-message names, and those errors are what drive both
 * the rollback and the choice of the error URL.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.gifts.GiftlistManager;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.pricing.PricingTools;
import atg.commerce.profile.CommerceProfileTools;
import atg.core.i18n.LayeredResourceBundle;
import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.Profile;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Form handler of the shopping cart: adds SKUs of a product to the current order (shipped in
 * its first shipping group and repriced), applies the payment chosen before the confirmation
 * page, and checks the order out.
 */
public class SoftGoodFormHandler extends GenericFormHandler
{
  /**
   * Base name of the resource bundle that formatUserMessage reads; message keys such as
   * "noOrderToModify" are looked up in it.
   */
  static final String USER_MSGS_RES_NAME = "atg.commerce.order.UserMessages";

  // ---- configuration

  private ShoppingCartModifierConfiguration mConfiguration;
  public ShoppingCartModifierConfiguration getConfiguration() { return mConfiguration; }
  public void setConfiguration(ShoppingCartModifierConfiguration pConfiguration) { mConfiguration = pConfiguration; }

  /**
   * Null when no configuration is set; the pipeline and pricing helpers call it and dereference
   * the result directly.
   */
  public OrderManager getOrderManager() { return mConfiguration == null ? null : mConfiguration.getOrderManager(); }
  /**
   * Per-handler cart; when null, the configuration's cart is used.
   */
  private OrderHolder mShoppingCart;
  /** The shopper's cart: the one set on this handler, or the configuration's. */
  public OrderHolder getShoppingCart() {
    if (mShoppingCart != null)
      return mShoppingCart;
    return mConfiguration == null ? null : mConfiguration.getShoppingCart();
  }
  public void setShoppingCart(OrderHolder pShoppingCart) { mShoppingCart = pShoppingCart; }
  public GiftlistManager getGiftlistManager() { return mConfiguration == null ? null : mConfiguration.getGiftlistManager(); }
  public CommerceProfileTools getCommerceProfileTools() { return mConfiguration == null ? null : mConfiguration.getCommerceProfileTools(); }
  private PricingModelHolder mUserPricingModels;
  /** The shopper's promotions: the holder set on this handler, or the configuration's. */
  public PricingModelHolder getUserPricingModels() {
    if (mUserPricingModels != null)
      return mUserPricingModels;
    return mConfiguration == null ? null : mConfiguration.getUserPricingModels();
  }
  public void setUserPricingModels(PricingModelHolder pHolder) { mUserPricingModels = pHolder; }
  public TransactionManager getTransactionManager() { return mConfiguration == null ? null : mConfiguration.getTransactionManager(); }

  private Profile mProfile;
  public Profile getProfile() { return mProfile; }
  public void setProfile(Profile pProfile) { mProfile = pProfile; }

  /**
   * Explicitly set order; when null, getOrder reads the cart's current order on every call, so it
   * follows cart changes.
   */
  private Order mOrder;
  /** The order worked on: the one set, or the shopping cart's current order. */
  public Order getOrder() {
    if (mOrder != null)
      return mOrder;
    return getShoppingCart() == null ? null : getShoppingCart().getCurrent();
  }
  public void setOrder(Order pOrder) { mOrder = pOrder; }

  // ---- form values

  private String[] mCatalogRefIds;
  public String[] getCatalogRefIds() { return mCatalogRefIds; }
  public void setCatalogRefIds(String[] pIds) { mCatalogRefIds = pIds; }

  private String mProductId;
  public String getProductId() { return mProductId; }
  public void setProductId(String pProductId) { mProductId = pProductId; }

  /**
   * Default quantity used for any SKU whose request parameter is absent or blank.
   */
  private long mQuantity = 1;
  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }

  /**
   * When set, selects the shipping group that added items go to; otherwise the order's first group
   * is used.
   */
  private String mShippingGroupId;
  public String getShippingGroupId() { return mShippingGroupId; }
  public void setShippingGroupId(String pId) { mShippingGroupId = pId; }

  private String mGiftlistId;
  public String getGiftlistId() { return mGiftlistId; }
  public void setGiftlistId(String pId) { mGiftlistId = pId; }

  private String mGiftlistItemId;
  public String getGiftlistItemId() { return mGiftlistItemId; }
  public void setGiftlistItemId(String pId) { mGiftlistItemId = pId; }

  /**
   * Key into the profile's creditCards map, read by preMoveToConfirmation.
   */
  private String mSelectedCreditCardName;
  public String getSelectedCreditCardName() { return mSelectedCreditCardName; }
  public void setSelectedCreditCardName(String pName) { mSelectedCreditCardName = pName; }

  /**
   * Pricing operation run after items are added; setting it to null skips repricing, because
   * runProcessRepriceOrder returns early on a null operation.
   */
  private String mAddItemToOrderPricingOp = PricingTools.ORDER_SUBTOTAL;
  public String getAddItemToOrderPricingOp() { return mAddItemToOrderPricingOp; }
  public void setAddItemToOrderPricingOp(String pOp) { mAddItemToOrderPricingOp = pOp; }

  /**
   * These success and error URL pairs are passed to checkFormRedirect, which picks one according
   * to whether form errors were recorded.
   */
  private String mAddItemToOrderSuccessURL;
  public String getAddItemToOrderSuccessURL() { return mAddItemToOrderSuccessURL; }
  public void setAddItemToOrderSuccessURL(String pURL) { mAddItemToOrderSuccessURL = pURL; }

  private String mAddItemToOrderErrorURL;
  public String getAddItemToOrderErrorURL() { return mAddItemToOrderErrorURL; }
  public void setAddItemToOrderErrorURL(String pURL) { mAddItemToOrderErrorURL = pURL; }

  private String mMoveToConfirmationSuccessURL;
  public String getMoveToConfirmationSuccessURL() { return mMoveToConfirmationSuccessURL; }
  public void setMoveToConfirmationSuccessURL(String pURL) { mMoveToConfirmationSuccessURL = pURL; }

  private String mMoveToConfirmationErrorURL;
  public String getMoveToConfirmationErrorURL() { return mMoveToConfirmationErrorURL; }
  public void setMoveToConfirmationErrorURL(String pURL) { mMoveToConfirmationErrorURL = pURL; }

  private String mCommitOrderSuccessURL;
  public String getCommitOrderSuccessURL() { return mCommitOrderSuccessURL; }
  public void setCommitOrderSuccessURL(String pURL) { mCommitOrderSuccessURL = pURL; }

  private String mCommitOrderErrorURL;
  public String getCommitOrderErrorURL() { return mCommitOrderErrorURL; }
  public void setCommitOrderErrorURL(String pURL) { mCommitOrderErrorURL = pURL; }

  /** The shipping group named by shippingGroupId, or the order's first one. */
  public ShippingGroup getShippingGroup() {
    Order order = getOrder();
    if (order == null)
      return null;
    try {
      // A lookup failure for a given id yields null rather than falling back to the first group.
      if (getShippingGroupId() != null)
        return order.getShippingGroup(getShippingGroupId());
    }
    catch (CommerceException e) {
      return null;
    }
    // With no id, the first group is used, or null when the order has no groups.
    return order.getShippingGroupCount() == 0 ? null : (ShippingGroup) order.getShippingGroups().get(0);
  }

  /** The quantity of a SKU: the request parameter named by the SKU id, or the form quantity. */
  protected long getQuantity(String pCatalogRefId, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    // For example, a request with "sku42=3" gives 3 for SKU sku42. A non-numeric value makes
    // parseLong throw NumberFormatException, which addItemToOrder turns into an
    // "errorAddingToOrder" form error.
    String value = pRequest.getParameter(pCatalogRefId);
    if (value != null && value.trim().length() > 0)
      return Long.parseLong(value.trim());
    return getQuantity();
  }

  protected String getCatalogKey(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    // The key is the locale's string form, so a request in English for the US gives "en_US".
    return getUserLocale(pRequest, pResponse).toString();
  }

  public Locale getUserLocale(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    // Uses the request's locale only when every step of the chain is non-null; otherwise it uses
    // the JVM default locale.
    if (pRequest != null && pRequest.getRequestLocale() != null && pRequest.getRequestLocale().getLocale() != null)
      return pRequest.getRequestLocale().getLocale();
    return Locale.getDefault();
  }

  // ---- messages and errors

  public String formatUserMessage(String pKey, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    try {
      ResourceBundle bundle = LayeredResourceBundle.getBundle(USER_MSGS_RES_NAME, getUserLocale(pRequest, pResponse));
      return bundle.getString(pKey);
    }
    catch (MissingResourceException e) {
      // A missing bundle or key yields the key itself, so callers always get a non-null message.
      return pKey;
    }
  }

  public String generatePropertyPath(String pPropertyName) {
    // Joins the component's absolute name and the property, so component "/a/Cart" and "quantity"
    // give "/a/Cart.quantity".
    return getAbsoluteName() + "." + pPropertyName;
  }

  protected boolean isStringEmpty(String pString) {
    // Whitespace-only strings count as empty, like null.
    return pString == null || pString.trim().length() == 0;
  }

  /** Records an exception as a form error whose message is the user message of the key. */
  protected void processException(Throwable pException, String pMsgKey,
                                  DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    if (isLoggingError())
      logError(pException);
    String msg = formatUserMessage(pMsgKey, pRequest, pResponse);
    // The key is kept as the error code, so pages can tell errors apart without parsing text, and
    // the form error makes commitTransaction roll back.
    addFormException(new DropletException(msg, pException, pMsgKey));
  }

  // ---- transactions

  /** Begins a transaction if none is active and returns it, or returns null. */
  protected Transaction ensureTransaction() {
    TransactionManager tm = getTransactionManager();
    // Without a transaction manager nothing is begun, and the null result makes commitTransaction
    // a no-op.
    if (tm == null)
      return null;
    try {
      if (tm.getTransaction() != null)
        return null;
      tm.begin();
      return tm.getTransaction();
    }
    catch (Exception e) {
      if (isLoggingError())
        logError("Cannot begin a transaction", e);
      // If begin fails, the handler continues without a transaction of its own.
      return null;
    }
  }

  /** Commits the transaction begun by ensureTransaction, or rolls it back if marked so. */
  protected void commitTransaction(Transaction pTransaction) {
    TransactionManager tm = getTransactionManager();
    // Only a transaction returned by ensureTransaction is ended here; null means it was not begun
    // here.
    if (tm == null || pTransaction == null)
      return;
    try {
      // Any form error recorded during the request rolls everything back, so a failed add or
      // reprice leaves no partial changes persisted.
      if (pTransaction.getStatus() == Status.STATUS_MARKED_ROLLBACK || getFormError())
        tm.rollback();
      else
        tm.commit();
    }
    catch (Exception e) {
      // Errors here are only logged, so the redirect already chosen by the handler stands.
      if (isLoggingError())
        logError("Cannot end the transaction", e);
    }
  }

  protected boolean isTransactionMarkedAsRollBack() {
    TransactionManager tm = getTransactionManager();
    try {
      // False when there is no manager or no active transaction; a SystemException is also
      // reported as false.
      return tm != null && tm.getTransaction() != null && tm.getStatus() == Status.STATUS_MARKED_ROLLBACK;
    }
    catch (SystemException e) {
      return false;
    }
  }

  // ---- pipelines

  /**
   * Reprices the order with the given pricing operation and the shopper's current promotions; a
   * pricing error is a form error.
   */
  protected void runProcessRepriceOrder(String pPricingOperation, Order pOrder, PricingModelHolder pPricingModels,
                                        Locale pLocale, RepositoryItem pProfile, Map pExtraParameters) {
    PricingTools tools = getOrderManager().getPricingTools();
    // Repricing is silently skipped when there are no pricing tools or no operation is named.
    if (tools == null || pPricingOperation == null)
      return;
    if (pPricingModels != null)
      pPricingModels.initializePricingModels();
    try {
      tools.performPricingOperation(pPricingOperation, pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
    }
    catch (PricingException e) {
      // Recorded under "errorPricingOrder" and not thrown, so the caller continues, and the form
      // error later causes the rollback and the error redirect.
      addFormException(new DropletException(e.getMessage(), e, "errorPricingOrder"));
    }
  }

  private void runChain(String pChainId, Map pParams) {
    PipelineManager pm = getOrderManager().getPipelineManager();
    // A pipeline without this chain makes the call a no-op, not an error.
    if (pm == null || pm.getChain(pChainId) == null)
      return;
    try {
      PipelineResult result = pm.runProcess(pChainId, pParams);
      if (result != null && result.hasErrors()) {
        // Each pipeline error becomes one form exception, with the error's text as the message and
        // its key as the code.
        for (Object key : result.getErrorKeys())
          addFormException(new DropletException(String.valueOf(result.getError(key)), String.valueOf(key)));
      }
    }
    catch (Exception e) {
      // Exceptions thrown by the chain are recorded under the chain id as the error code.
      addFormException(new DropletException(e.getMessage(), e, pChainId));
    }
  }

  /** Runs the addItemToOrder chain, if the order pipeline has one. */
  protected void runProcessAddItemToOrder(Order pOrder, PricingModelHolder pPricingModels, Locale pLocale,
                                          RepositoryItem pProfile, Map pExtraParameters) {
    HashMap params = new HashMap();
    // Only the order, the order manager and the locale are passed into the chain.
    params.put(PipelineConstants.ORDER, pOrder);
    params.put(PipelineConstants.ORDERMANAGER, getOrderManager());
    params.put(PipelineConstants.LOCALE, pLocale);
    runChain("addItemToOrder", params);
  }

  /** Runs the sendScenarioEvent chain for an event on an item, if the order pipeline has one. */
  protected void runProcessSendScenarioEvent(Order pOrder, CommerceItem pItem, String pType) {
    HashMap params = new HashMap();
    params.put(PipelineConstants.ORDER, pOrder);
    params.put(PipelineConstants.ORDERMANAGER, getOrderManager());
    // The item and event type go under the literal keys "CommerceItem" and "EventType".
    params.put("CommerceItem", pItem);
    params.put("EventType", pType);
    runChain("sendScenarioEvent", params);
  }

  // ---- handlers

  /** Adds the SKUs of the form to the order. */
  protected void addItemToOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse, boolean pIsGift)
    throws ServletException, IOException {
    Order order = getOrder();
    if (order == null)
      throw new ServletException(formatUserMessage("noOrderToModify", pRequest, pResponse));
    // Resolved once before the loop, so every SKU in the request goes to the same shipping group.
    ShippingGroup sg = getShippingGroup();
    try {
      // Locks the order so that concurrent requests on the same cart cannot interleave their item
      // and shipping changes.
      synchronized (order) {
        for (String sku : getCatalogRefIds()) {
          long quantity = getQuantity(sku, pRequest, pResponse);
          // A SKU whose quantity resolves to zero or less, such as parameter "sku42=0", is skipped
          // without an error.
          if (quantity <= 0)
            continue;
          CommerceItemManager cim = getOrderManager().getCommerceItemManager();
          CommerceItem ci = cim.addItemToOrder(order, cim.createCommerceItem(sku, getProductId(), quantity));
          // Puts exactly the requested quantity into the group, even if the item manager merged it
          // into an existing item.
          cim.addItemQuantityToShippingGroup(order, ci.getId(), sg.getId(), quantity);
        }
        // Repricing and persisting run once after all SKUs, still under the lock, so the saved
        // order reflects every addition.
        runProcessRepriceOrder(getAddItemToOrderPricingOp(), order, getUserPricingModels(),
                               getUserLocale(pRequest, pResponse), getProfile(), null);
        getOrderManager().updateOrder(order);
      }
    }
    catch (Exception exc) {
      // Any failure, including a bad quantity or a failed update, becomes an "errorAddingToOrder"
      // form error, and the transaction is rolled back.
      processException(exc, "errorAddingToOrder", pRequest, pResponse);
    }
  }

  public boolean handleAddItemToOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    // The redirect is decided before the finally block ends the transaction, and the finally block
    // means a ServletException still ends any transaction begun here.
    Transaction tr = ensureTransaction();
    try {
      addItemToOrder(pRequest, pResponse, false);
      return checkFormRedirect(getAddItemToOrderSuccessURL(), getAddItemToOrderErrorURL(), pRequest, pResponse);
    }
    finally {
      commitTransaction(tr);
    }
  }

  public boolean handleAddGiftItemToOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Transaction tr = ensureTransaction();
    try {
      // Same flow as handleAddItemToOrder with the gift flag set, and it uses the same success and
      // error URLs.
      addItemToOrder(pRequest, pResponse, true);
      return checkFormRedirect(getAddItemToOrderSuccessURL(), getAddItemToOrderErrorURL(), pRequest, pResponse);
    }
    finally {
      commitTransaction(tr);
    }
  }

  /**
   * Before the confirmation page: the credit card of the profile named by
   * selectedCreditCardName is copied into the order's credit card payment group.
   */
  public void preMoveToConfirmation(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Order order = getOrder();
    if (order == null)
      throw new ServletException(formatUserMessage("noOrderToModify", pRequest, pResponse));
    // With no card chosen or no profile, the payment groups are left unchanged and no error is
    // recorded.
    if (getSelectedCreditCardName() == null || getProfile() == null)
      return;
    Object cards = getProfile().getPropertyValue("creditCards");
    // The profile's creditCards must be a Map whose value for the chosen name is a repository
    // item; anything else counts as no card selected.
    Object card = cards instanceof Map ? ((Map) cards).get(getSelectedCreditCardName()) : null;
    if (!(card instanceof RepositoryItem)) {
      addFormException(new DropletException(formatUserMessage("noCreditCardSelected", pRequest, pResponse), "noCreditCardSelected"));
      return;
    }
    RepositoryItem cardItem = (RepositoryItem) card;
    // Only the first CreditCard payment group is filled in; an order with none gets nothing copied
    // and no error.
    for (Object o : order.getPaymentGroups()) {
      if (o instanceof CreditCard) {
        CreditCard cc = (CreditCard) o;
        cc.setCreditCardNumber((String) cardItem.getPropertyValue("creditCardNumber"));
        cc.setCreditCardType((String) cardItem.getPropertyValue("creditCardType"));
        cc.setExpirationMonth((String) cardItem.getPropertyValue("expirationMonth"));
        cc.setExpirationYear((String) cardItem.getPropertyValue("expirationYear"));
        return;
      }
    }
  }

  public boolean handleMoveToConfirmation(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Transaction tr = ensureTransaction();
    try {
      preMoveToConfirmation(pRequest, pResponse);
      // Skips repricing and saving if preMoveToConfirmation recorded an error, so the handler goes
      // straight to the error URL and the transaction rolls back.
      if (!getFormError()) {
        Order order = getOrder();
        // Prices the order with the full-total operation, not the subtotal used when items are
        // added.
        runProcessRepriceOrder(PricingTools.ORDER_TOTAL, order, getUserPricingModels(),
                               getUserLocale(pRequest, pResponse), getProfile(), null);
        try {
          getOrderManager().updateOrder(order);
        }
        catch (CommerceException e) {
          processException(e, "errorUpdatingOrder", pRequest, pResponse);
        }
      }
      return checkFormRedirect(getMoveToConfirmationSuccessURL(), getMoveToConfirmationErrorURL(), pRequest, pResponse);
    }
    finally {
      commitTransaction(tr);
    }
  }

  /** Checks the order out through the processOrder chain; its errors become form errors. */
  public boolean handleCommitOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    // Unlike the other handlers, this one begins no transaction of its own.
    Order order = getOrder();
    if (order == null)
      throw new ServletException(formatUserMessage("noOrderToModify", pRequest, pResponse));
    try {
      HashMap params = new HashMap();
      // Locale is always passed; pricing models and profile go into the parameters only when
      // present.
      params.put(PipelineConstants.LOCALE, getUserLocale(pRequest, pResponse));
      if (getUserPricingModels() != null)
        params.put(PipelineConstants.PRICINGMODELS, getUserPricingModels());
      if (getProfile() != null)
        params.put(PipelineConstants.PROFILE, getProfile());
      PipelineResult result = getOrderManager().processOrder(order, params);
      // Every error reported by processOrder becomes a form error coded by its key.
      for (Object key : result.getErrorKeys())
        addFormException(new DropletException(String.valueOf(result.getError(key)), String.valueOf(key)));
      if (!getFormError() && getShoppingCart() != null)
        getShoppingCart().setCurrent(null);
    }
    catch (CommerceException e) {
      // A CommerceException from checkout is recorded as "errorCommittingOrder", and the error URL
      // is then chosen.
      processException(e, "errorCommittingOrder", pRequest, pResponse);
    }
    return checkFormRedirect(getCommitOrderSuccessURL(), getCommitOrderErrorURL(), pRequest, pResponse);
  }
}
