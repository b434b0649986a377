package atg.b2bcommerce.order;

import atg.b2bcommerce.payment.invoicerequest.InvoiceRequest;
import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.Order;
import atg.commerce.order.OrderTools;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShoppingCartModifierConfiguration;
import atg.commerce.order.SoftGoodFormHandler;
import atg.commerce.profile.CommerceProfileTools;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.droplet.DropletException;
import atg.droplet.DropletFormException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.transaction.Transaction;

/**
 * Extended shopping cart form handler
 *
 */
public class B2BShoppingCartFormHandler
  extends SoftGoodFormHandler {

  /* ===========================================================================
       Class Constants
     ===========================================================================*/

  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BShoppingCartFormHandler.java#2 $$Change: 768806 $";

  /** Our messages, i18n */
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";  //$NON-NLS-1$

  /** Resource bundle */
  protected static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
                                                      LangLicense.getLicensedDefault());


  
  /* ===========================================================================
       Member Variables
     ===========================================================================*/

  /* -------------------------------------------------
           CostCenter management related members
     -------------------------------------------------*/
  
  /** Specialized ShoppingCartModifierConfiguration for this project. */
  B2BShoppingCartModifierConfiguration mConfiguration;
  
 /**
  * Holder for CostCenterManager object. Injected via the configuration.
  */
  CostCenterManager mCostCenterManager;  
  
  /**
   * Cost center to which added items are assigned.
   */
  CostCenter mCostCenter;

  /* -------------------------------------------------
          Order management related members
     -------------------------------------------------*/
  String mOrderIdToCancel;
  /**
   * Target URLs for handleCancelOrder. The error URL is used both for the input check and for the
   * final redirect check.
   */
  String mCancelOrderSuccessURL;  
  String mCancelOrderErrorURL;

  /**
   * Credit card name which, when selected, indicates that
   * the user wishes to pay by invoice.
   */
  public static final String mGenerateInvoiceCCName = "GENERATE-INVOICE";
  
  /**
   * PO Number.
   */
  String mPONumber;
  
  /**
   * This will be the id used to retrieve the billing address item id.
   */
  String mBillingAddressId;
  
  /**
   * the address representing the billing address.
   */
  RepositoryItem mBillingAddress;
  
  /* ===========================================================================
       Methods
     ===========================================================================*/

  /* -------------------------------------------------
       Configuration, Shopping Cart Management
     -------------------------------------------------*/


  /**
   * This method sets the pConfiguration variable.
   *
   * @param pConfiguration the configuration holder for this handler.
   */
  public void setConfiguration(ShoppingCartModifierConfiguration pConfiguration) {
    // A null clears the cached B2B configuration. Only a B2B configuration replaces it.
    if (pConfiguration == null) mConfiguration = null;
    else {
      if (pConfiguration instanceof B2BShoppingCartModifierConfiguration) {
        mConfiguration = (B2BShoppingCartModifierConfiguration) pConfiguration;
      }
    }
    // The base class receives every configuration, whether or not it is a B2B one.
    super.setConfiguration(pConfiguration);
    
    // The cost center manager is copied at this moment, so later changes on the configuration
    // object are not picked up here. Without a B2B configuration, the current manager is kept.
    if (mConfiguration != null) {
      setCostCenterManager(mConfiguration.getCostCenterManager());
    }
  }

  /**
   * Sets CostCenterManager.
   * @param pCostCenterManager CostCenterManager.
   */
  public void setCostCenterManager(CostCenterManager pCostCenterManager) {
    mCostCenterManager = pCostCenterManager;
  }

  /**
   * Retrieves CostCenterManager.
   * @return CostCenterManager the CostCenterManager object.
   */
  public CostCenterManager getCostCenterManager() {
    return mCostCenterManager;
  }

  /* -------------------------------------------------
       Cost Center Management
     -------------------------------------------------*/

  //-------------------------------------
  /**
   * Sets CostCenter.
   * @param pCostCenter CostCenter.
   */
  public void setCostCenter(CostCenter pCostCenter) {
    mCostCenter = pCostCenter;
  }

  /**
   * Retrieves the CostCenter
   * If mCostCenter is null, a costcenter is looked up on the order and 
   * returned. potentially null.
   * @return CostCenter the CostCenter object.
   */
  public CostCenter getCostCenter() {
    Order order = getOrder();
    // The order's first cost center is cached on first use and returned on every later call, even
    // if the order's cost centers change. An explicit setCostCenter takes precedence. Nothing is
    // cached when the order has none, so each call checks again.
    if (mCostCenter == null) {
      if (order.getCostCenters() != null && order.getCostCenters().size() > 0) {
        // Only the first cost center is used when the order has several.
        mCostCenter = (CostCenter)order.getCostCenters().get(0);
      } else {
        // No cost center defined.
        return null;
      }
    }
    
    return mCostCenter;
  }


  /* -------------------------------------------------
          Order management.
     -------------------------------------------------*/
  
  /**
   * Gets orderIdToCancel.
   * @return String the orderIdToCancel
   */
  public String getOrderIdToCancel() {
    return mOrderIdToCancel;
  }

  /**
   * Sets orderIdToCancel.
   * @param pOrderIdToCancel the orderIdToCancel to set
   */
  public void setOrderIdToCancel(String pOrderIdToCancel) {
    mOrderIdToCancel = pOrderIdToCancel;
  }

  /**
   * Gets cancelOrderSuccessURL.
   * @return String the cancelOrderSuccessURL
   */
  public String getCancelOrderSuccessURL() {
    return mCancelOrderSuccessURL;
  }

  /**
   * Sets cancelOrderSuccessURL.
   * @param pCancelOrderSuccessURL the cancelOrderSuccessURL to set
   */
  public void setCancelOrderSuccessURL(String pCancelOrderSuccessURL) {
    mCancelOrderSuccessURL = pCancelOrderSuccessURL;
  }


  /**
   * Gets cancelOrderErrorURL.
   * @return String the cancelOrderErrorURL
   */
  public String getCancelOrderErrorURL() {
    return mCancelOrderErrorURL;
  }


  /**
   * Sets cancelOrderErrorURL.
   * @param pCancelOrderErrorURL the cancelOrderErrorURL to set
   */
  public void setCancelOrderErrorURL(String pCancelOrderErrorURL) {
    mCancelOrderErrorURL = pCancelOrderErrorURL;
  }

  
  /* -------------------------------------------------
          Cart Modifications
     -------------------------------------------------*/

  /**
   * Adds the selected items to the order, to the shipping group and,
   * if one is available, to the cost center.
   *
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   *
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   */
  protected void addItemToOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse, boolean pIsGift) throws ServletException, IOException {
    // A missing order is fatal and is thrown. Empty input and a missing shipping group are
    // reported as form errors so the page can be shown again.
    Order order = getOrder();
    if(order == null) {
      String msg = formatUserMessage("noOrderToModify", pRequest, pResponse);
      throw new ServletException(msg);
    }
    String[] skuIds = getCatalogRefIds();
    if((skuIds == null) || (skuIds.length == 0)) {
      String msg = formatUserMessage("noItemsToAdd", pRequest, pResponse);
      String propertyPath = generatePropertyPath("catalogRefIds");  //$NON-NLS-1$
      addFormException(new DropletFormException(msg,   propertyPath, "noItemsToAdd"));
      return;
    }

    // Process all the items registered in skuIds.
    ShippingGroup sg = getShippingGroup();
    // This is checked before the loop, so no item is added when there is no shipping group to put
    // it in.
    if (sg == null) {
      String msg = formatUserMessage("errorAddingItemToOrder", pRequest, pResponse);
      addFormException(new DropletFormException(msg, "errorAddingItemToOrder"));
      return;
    }

    try {
      // Locking the order keeps concurrent requests on the same cart from interleaving item,
      // shipping, cost center and repricing changes.
      synchronized(order){
        for (int c=0; c<skuIds.length; c++) {
          // If a quantity cannot be parsed, the resulting NumberFormatException leaves the loop
          // and skips updateOrder. Items added earlier in this request remain on the in-memory
          // order.
          long quantity = getQuantity(skuIds[c], pRequest, pResponse);

          // Zero or negative quantities are reported and skipped, and the remaining skus are still
          // processed.
          if (quantity <= 0){
            String msg = formatUserMessage("quantityLessThanOrEqualToZero", pRequest, pResponse);
            String propertyPath = generatePropertyPath("quantity");  //$NON-NLS-1$
            addFormException( new DropletFormException(msg, propertyPath, "quantityLessThanOrEqualToZero") );
            continue;
          }

          CommerceItemManager ciManager = getOrderManager().getCommerceItemManager();

          // add the item to the order
          CommerceItem ci = ciManager.createCommerceItem(skuIds[c], getProductId(skuIds[c], pRequest), quantity, getCatalogKey(pRequest, pResponse) );
          // The returned item is the one in the order. Its id is used for the shipping group and
          // cost center links below.
          ci = ciManager.addItemToOrder(order, ci);

          // add the item to the shipping group
          ciManager.addItemQuantityToShippingGroup(order, ci.getId(), sg.getId(), quantity);
          // Cost center assignment is optional; without one, the item is only linked to the
          // shipping group.
          CostCenter costCenter = getCostCenter();
          if (costCenter != null) {
            getCostCenterManager().addItemQuantityToCostCenter(order,ci.getId(), costCenter.getId(), quantity);
          } 
          if (pIsGift) {
            // Gift API Call.
            getGiftlistManager().addGiftToOrder(getProfile(), order, ci.getId(),
                sg, quantity, getGiftlistId(), getGiftlistItemId() );
          }

          // Repricing and then the add-item pipeline run once per sku, in this order.
          runProcessRepriceOrder(getAddItemToOrderPricingOp(), order, getUserPricingModels(), getUserLocale(pRequest, pResponse), getProfile(), null);
          runProcessAddItemToOrder(order, getUserPricingModels(), getUserLocale(pRequest, pResponse), getProfile(), null);
          //check if the pipeline finished successfully
          if(isTransactionMarkedAsRollBack()){
            // A failed pipeline marks the transaction for rollback. Returning here skips the
            // scenario event and updateOrder for this sku and all later ones.
            return;
          }
          // The event is sent only after both pipelines succeeded for this item.
          runProcessSendScenarioEvent(order, ci, "atg.commerce.order.ItemAddedToOrder");
        }//end for
        //after all items are added update the quantity and price info
        getOrderManager().updateOrder(order);
      }//end sync
    }
    catch(NumberFormatException nfe) {
      // The whole request reports a single invalidQuantity error, not one per sku.
      String msg = formatUserMessage("invalidQuantity", pRequest, pResponse);
      addFormException(new DropletException(msg, nfe, "invalidQuantity"));
    }
    catch(Exception exc){
      // Any other failure, including manager and pipeline errors, goes to the base error handling
      // under the errorAddingToOrder key.
      processException(exc, "errorAddingToOrder", pRequest, pResponse);
    }
  }


  /**
   * Retrieves the product id associated with the given sku from the request
   * parameter named &lt;skuId&gt;-prod.
   * If there is no product id associated to the sku, the default product id 
   * is returned.
   * @param pSkuId sku id
   * @return productId
   * 
   */
  protected String getProductId(String pSkuId, DynamoHttpServletRequest pRequest) {    
    // For sku sku123, the parameter read is sku123-prod. A missing or empty value falls back to
    // the form's productId property.
    String productIdParam = pSkuId + "-prod";
    String productId = pRequest.getParameter(productIdParam);
    
    if (productId == null || productId.length() == 0) {
      productId = getProductId();      
    }        
    return productId;
  }
  
  /**
   * @return credit card name that selects payment by invoice.
   */
  public String getGenerateInvoiceCCName() {
    // This is a constant, so isPayByInvoice compares the selected card name against the literal
    // GENERATE-INVOICE.
    return mGenerateInvoiceCCName;
  }
  
  /**
   * Set PONumber associated with the invoice request.
   * @param pPONumber the given PONumber
   */
  public void setPONumber(String pPONumber) {
    mPONumber = pPONumber;
  }
  
  /**
   * Retrieves PONumber associated with the invoice request
   * @return the given PONumber
   */
  public String getPONumber() {
    return mPONumber;
  }
  
  /**
   * Sets the billing address Id. This will be used to locate the billing 
   * address.
   * @param pBillingAddressId String
   */
  public void setBillingAddressId(String pBillingAddressId) {
    // Setting the same id again keeps the cached address. Any other id, including null, clears the
    // cache so that the next getBillingAddress looks it up again.
    if (mBillingAddressId != null && mBillingAddressId.equals(pBillingAddressId)) {
      return;
    }
    mBillingAddressId = pBillingAddressId;
    mBillingAddress = null;
  }
  
  /**
   * Retrieves the id of billing address.
   * @return String
   */
  public String getBillingAddressId() {
    return mBillingAddressId;
  }
  /**
   * Retrieves the billing address.
   * @return RepositoryItem
   */
  public RepositoryItem getBillingAddress() {
    // The address is looked up lazily and cached until the id changes. A failed lookup is logged
    // but not cached, so every call retries and may return null.
    if (mBillingAddress == null) {
      CommerceProfileTools tools = getCommerceProfileTools();
      mBillingAddress = tools.getProfileAddressById(getBillingAddressId());
      if (mBillingAddress == null) {
        if(isLoggingError()){
          logError("Billing address lookup returned null for id "+getBillingAddressId());
        }
      }
    }
    return mBillingAddress;
  }
  
  /**
   * Return true = the user has selected the invoice
   * generation credit card name as the preferred creditcard.
   * @return pay by invoice
   */
  public boolean isPayByInvoice() {
    // Calling equals on the constant means a null selected card name simply counts as not paying
    // by invoice.
    return getGenerateInvoiceCCName().equals(getSelectedCreditCardName());
  }
  
  /**
   * Process payment group information.
   *
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public void preMoveToConfirmation(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    if (isLoggingDebug())
    {
      logDebug("in preMoveToConfirmation");
    }
    // Only the invoice path is handled here. Any other payment choice uses the base processing
    // unchanged.
    if (!isPayByInvoice()) {
      if(isLoggingDebug()) {
        logDebug("Not paying by invoice: delegating preMoveToConfirmation to superclass");
      }
      super.preMoveToConfirmation(pRequest, pResponse);
      return;
    }
    Order order = getOrder();
    if(order == null) {
      String msg = formatUserMessage("noOrderToModify", pRequest, pResponse);
      throw new ServletException(msg);
    }
    
    InvoiceRequest invoice = null;
    List paymentGroups = order.getPaymentGroups();
    PaymentGroupManager pgManager = getOrderManager().getPaymentGroupManager();
    // If the order's only payment group is already an InvoiceRequest, it is reused, so repeated
    // visits to confirmation keep one invoice. Anything else, including several groups, is
    // replaced.
    if (paymentGroups.size() == 1 && paymentGroups.get(0) instanceof InvoiceRequest) {
      if(isLoggingDebug()) {
        logDebug("Using existing InvoiceRequest payment group.");
      }
      invoice = (InvoiceRequest) paymentGroups.get(0);
    } else {
      if(isLoggingDebug()) {
        logDebug("Replacing existing payment group with new InvoiceRequest");
      }
      // The new group is created before the old ones are removed, so a creation failure leaves the
      // existing payment groups in place.
      try {
        // Create the invoice request payment group.
        invoice = (InvoiceRequest) pgManager.createPaymentGroup("invoiceRequest");
        // Remove the payment groups.
        pgManager.removeAllPaymentGroupsFromOrder(order);
        // Add the new InvoiceRequest to the order.
        pgManager.addPaymentGroupToOrder(order, invoice);
      } catch (CommerceException ce) {
        addFormException(new DropletException(ce.getMessage()));
        if (isLoggingError()) {
          logError(ce);
        }
        return;
      }
    }
    
    // The PO number and billing address are set on every call, whether the invoice group is new or
    // reused.
    try {
      //Set PO number.
      invoice.setPONumber(getPONumber());
      //Set Billing address.
      OrderTools orderTools = getOrderManager().getOrderTools();
      // The source address comes from getBillingAddress and is null when the lookup failed.
      OrderTools.copyAddress(getBillingAddress(), invoice.getBillingAddress());
    } catch (CommerceException ce) {
      addFormException(new DropletException(ce.getMessage()));
      if (isLoggingError()) {
        logError(ce);
      }
    }
  }
  /**
   * Hook called before the order is cancelled.
   */
  public void preCancelOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
  throws ServletException, IOException
  {
  }
  
  /**
   * Hook called after the order is cancelled.
   */
  public void postCancelOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
  throws ServletException, IOException
  {
  }  
  
  /**
   * This method will allow the deletion of pending orders based on its ID.
   * @param pRequest  a {@link DynamoHttpServletRequest} instance
   * @param pResponse a {@link DynamoHttpServletResponse} instance
   * @return true if the forwarding is supposed to be redirect, false otherwise
   * @throws ServletException if an error occurs
   * @throws IOException if an error occurs
   * <p>
   * <strong>Properties</strong>
   * <p>
   * <b>orderIdToCancel</b> - the order to cancel.<br/>
   * <b>cancelOrderSuccessURL</b> - The URL to forward upon successful cancellation of the order.<br/> 
   * <b>cancelOrderErrorURL</b> - The URL to forward upon unsuccessful cancellation of the order.<br/> 
    */
  public boolean handleCancelOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
  throws ServletException, IOException
  {
    Transaction tr = null;
    try
    {
      // commitTransaction runs in the finally block on every exit from the method, including the
      // early error return and thrown exceptions.
      tr = ensureTransaction();
      // If there is an error with the request.
      if (isStringEmpty(getOrderIdToCancel()))
        addFormException(new DropletException(ResourceUtils.getMsgResource("InvalidOrderIdParameter",MY_RESOURCE_NAME, sResourceBundle)));
  
      // If an error occurred then return.
      if (!checkFormRedirect(null, getCancelOrderErrorURL(), pRequest, pResponse))
        return false;
      // The hooks run inside the transaction started above, together with the delete.
      preCancelOrder(pRequest, pResponse);    
      // An empty order id never reaches this line: the redirect check above sends the user to the
      // error URL and returns false.
      getShoppingCart().deleteOrder(getOrderIdToCancel());
      postCancelOrder(pRequest, pResponse);
      // This second redirect check picks up any form errors added by the hooks or the delete.
      return checkFormRedirect(getCancelOrderSuccessURL(), getCancelOrderErrorURL(), pRequest, pResponse);
    }
    finally
    {
      if (tr != null) {
        commitTransaction(tr);
      }
    }
  }  
}
