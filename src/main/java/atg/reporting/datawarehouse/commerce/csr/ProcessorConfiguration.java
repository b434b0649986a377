/*
 * Holds one configuration bundle: six service references (order, pipeline, repository, time
 * loader, pricing and return tools), a long run of name strings, and four string arrays. Every
 * name string starts with a literal default, while the service references and arrays start as
 * null. Values arrive through the JavaBean setters and are read back through the getters, and
 * copyPropertiesTo pushes all of them onto another instance through that instance's setters, so
 * both end up sharing the same service objects and arrays. equals, hashCode and toString walk the
 * same properties in the same order, then handle the four arrays element by element. Apart from
 * those four methods, nothing here reads a name string, so what each one names is decided by the
 * callers of its getter.
 */
package atg.reporting.datawarehouse.commerce.csr;

import atg.commerce.csr.returns.ReturnTools;
import atg.commerce.order.OrderManager;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.GenericService;
import atg.reporting.datawarehouse.loader.TimeRepositoryLoader;
import atg.repository.Repository;
import atg.service.pipeline.PipelineManager;

// --------------------------------------------------------------------------

public class ProcessorConfiguration extends GenericService

{
  // ---------------------------------------------------------------------------
  // constants

  //-------------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/csr/ProcessorConfiguration.java#2 $$Change: 791340 $";

  //-------------------------------------
  static final String mCLASS_VERSION =
    "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/csr/ProcessorConfiguration.java#2 $";

  // Property: OrderManager
  //--------------------------------------------------------------------------

  /**
   * Holds value of property orderManager.
   */
  OrderManager mOrderManager;

  /**
   * Getter for property orderManager.
   * @return Value of property orderManager.
   */
  public OrderManager getOrderManager() {
    // Returns the stored reference with no null check. It stays null on a fresh instance until a
    // setter or copyPropertiesTo supplies a manager, so callers must handle null themselves.
    return mOrderManager;
  }

  /**
   * Setter for property orderManager.
   * @param pOrderManager New value of property orderManager.
   */
  public void setOrderManager(OrderManager pOrderManager) {
    // The test compares references, not contents, so the assignment is skipped only when the same
    // OrderManager object is passed again. Any other value, including null, replaces the field.
    if (mOrderManager != pOrderManager) {
      // The manager is kept by reference, not copied, so every configuration later filled from
      // this one by copyPropertiesTo points at this same OrderManager instance.
      mOrderManager = pOrderManager;
    }
  }

  // Property: PipelineManager
  //--------------------------------------------------------------------------

  /**
   * Holds value of property pipelineManager.
   */
  PipelineManager mPipelineManager;

  /**
   * Getter for property pipelineManager.
   * @return Value of property pipelineManager.
   */
  public PipelineManager getPipelineManager() {
    // Null until configured. toString prints it through string concatenation, so an unset manager
    // appears as "pipelineManager: null" instead of raising an exception.
    return mPipelineManager;
  }

  /**
   * Setter for property pipelineManager.
   * @param pPipelineManager New value of property pipelineManager.
   */
  public void setPipelineManager(PipelineManager pPipelineManager) {
    // A reference check only; passing null clears the field without complaint, and every later
    // reader of getPipelineManager then sees null.
    if (mPipelineManager != pPipelineManager) {
      // Stored as given. equals later compares this reference with the other side's using the
      // manager's own equals method, falling back to identity when both are the same object.
      mPipelineManager = pPipelineManager;
    }
  }
  
  // Property: DataWarehouseRepository
  //--------------------------------------------------------------------------

  /**
   * Holds value of property dataWarehouseRepository.
   */
  Repository mDataWarehouseRepository;

  /**
   * Getter for property dataWarehouseRepository.
   * @return Value of property dataWarehouseRepository.
   */
  public Repository getDataWarehouseRepository() {
    // Returns the Repository exactly as supplied. hashCode folds its hash in as the third term,
    // after orderManager and pipelineManager, so swapping repositories changes the hash of the
    // whole configuration.
    return mDataWarehouseRepository;
  }

  /**
   * Setter for property dataWarehouseRepository.
   * @param pDataWarehouseRepository New value of property dataWarehouseRepository.
   */
  public void setDataWarehouseRepository(Repository pDataWarehouseRepository) {
    // Like the other service setters, it accepts null; equals then treats this property as
    // matching only another configuration whose repository is also null.
    if (mDataWarehouseRepository != pDataWarehouseRepository) {
      // The repository object is shared, not duplicated, with any configuration that later
      // receives it through copyPropertiesTo.
      mDataWarehouseRepository = pDataWarehouseRepository;
    }
  }

  // Property: TimeRepositoryLoader
  //--------------------------------------------------------------------------

  /**
   * Holds value of property timeRepositoryLoader.
   */
  TimeRepositoryLoader mTimeRepositoryLoader;

  /**
   * Getter for property timeRepositoryLoader.
   * @return Value of property timeRepositoryLoader.
   */
  public TimeRepositoryLoader getTimeRepositoryLoader() {
    // There is no default loader; a fresh instance returns null here until one is set.
    return mTimeRepositoryLoader;
  }

  /**
   * Setter for property timeRepositoryLoader.
   * @param pTimeRepositoryLoader New value of property timeRepositoryLoader.
   */
  public void setTimeRepositoryLoader(TimeRepositoryLoader pTimeRepositoryLoader) {
    // A repeated call with the same loader leaves the field untouched; a different loader or null
    // overwrites it immediately.
    if (mTimeRepositoryLoader != pTimeRepositoryLoader) {
      mTimeRepositoryLoader = pTimeRepositoryLoader;
    }
  }
  

  // Property: PricingTools
  //--------------------------------------------------------------------------

  /**
   * Holds value of property pricingTools.
   */
  PricingTools mPricingTools;

  /**
   * Getter for property pricingTools.
   * @return Value of property pricingTools.
   */
  public PricingTools getPricingTools() {
    // Null until set. The value is only stored, copied, compared, hashed and printed here; no
    // pricing call is made from this class.
    return mPricingTools;
  }

  /**
   * Setter for property pricingTools.
   * @param pPricingTools New value of property pricingTools.
   */
  public void setPricingTools(PricingTools pPricingTools) {
    // Same reference rule as the other setters: only passing the identical PricingTools object
    // skips the write.
    if (mPricingTools != pPricingTools) {
      mPricingTools = pPricingTools;
    }
  }

  // Property: ReturnTools
  //--------------------------------------------------------------------------

  /**
   * Holds value of property returnTools.
   */
  ReturnTools mReturnTools;

  /**
   * Getter for property returnTools.
   * @return Value of property returnTools.
   */
  public ReturnTools getReturnTools() {
    // The last of the six service references. Every property after it holds a name string or a
    // string array instead of a service.
    return mReturnTools;
  }

  /**
   * Setter for property returnTools.
   * @param pReturnTools New value of property returnTools.
   */
  public void setReturnTools(ReturnTools pReturnTools) {
    // Accepts null and any ReturnTools instance. equals uses ReturnTools.equals when the two
    // references differ, so two distinct but equal tool objects still let the configurations
    // match.
    if (mReturnTools != pReturnTools) {
      mReturnTools = pReturnTools;
    }
  }

  // Property: ReturnRequestIdPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property returnRequestIdPropertyName.
   */
  String mReturnRequestIdPropertyName = "returnRequestId";

  /**
   * Getter for property returnRequestIdPropertyName.
   * @return Value of property returnRequestIdPropertyName.
   */
  public String getReturnRequestIdPropertyName() {
    // Default "returnRequestId". As with every name string here, this class never uses the value
    // itself; it only passes it on through the getter and through copyPropertiesTo, equals,
    // hashCode and toString.
    return mReturnRequestIdPropertyName;
  }

  /**
   * Setter for property returnRequestIdPropertyName.
   * @param pReturnRequestIdPropertyName New value of property returnRequestIdPropertyName.
   */
  public void setReturnRequestIdPropertyName(String pReturnRequestIdPropertyName) {
    // Strings are compared with != here, so a new String with the same characters as the current
    // value still gets assigned. The field ends up holding an equal value either way, so behaviour
    // does not change.
    if (mReturnRequestIdPropertyName != pReturnRequestIdPropertyName) {
      mReturnRequestIdPropertyName = pReturnRequestIdPropertyName;
    }
  }

  // Property: ReturnRequestPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property returnRequestPropertyName.
   */
  String mReturnRequestPropertyName = "returnRequest";

  /**
   * Getter for property returnRequestPropertyName.
   * @return Value of property returnRequestPropertyName.
   */
  public String getReturnRequestPropertyName() {
    // Default "returnRequest". The createdDatePropertyName default
    // "returnRequest.authorizationDate" begins with the same text but is a separate literal, so
    // changing this value does not change that one.
    return mReturnRequestPropertyName;
  }

  /**
   * Setter for property returnRequestPropertyName.
   * @param pReturnRequestPropertyName New value of property returnRequestPropertyName.
   */
  public void setReturnRequestPropertyName(String pReturnRequestPropertyName) {
    // Accepts null. toString would then print "null", and equals would treat it as matching only
    // another null value.
    if (mReturnRequestPropertyName != pReturnRequestPropertyName) {
      mReturnRequestPropertyName = pReturnRequestPropertyName;
    }
  }

  // Property: OtherRefundPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property otherRefundPropertyName.
   */
  String mOtherRefundPropertyName = "otherRefund";

  /**
   * Getter for property otherRefundPropertyName.
   * @return Value of property otherRefundPropertyName.
   */
  public String getOtherRefundPropertyName() {
    // Default "otherRefund". It is the fourth name string in the order that equals and hashCode
    // follow, right after returnRequestPropertyName.
    return mOtherRefundPropertyName;
  }

  /**
   * Setter for property otherRefundPropertyName.
   * @param pOtherRefundPropertyName New value of property otherRefundPropertyName.
   */
  public void setOtherRefundPropertyName(String pOtherRefundPropertyName) {
    // Replaces the value unless the identical String reference is passed; there is no check for
    // empty or blank names.
    if (mOtherRefundPropertyName != pOtherRefundPropertyName) {
      mOtherRefundPropertyName = pOtherRefundPropertyName;
    }
  }

  // Property: OriginalOrderSubmittedSitePropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property originalOrderSubmittedSitePropertyName.
   */
  String mOriginalOrderSubmittedSitePropertyName = "originalOrderSubmittedSite";

  /**
   * Getter for property originalOrderSubmittedSitePropertyName.
   * @return Value of property originalOrderSubmittedSitePropertyName.
   */
  public String getOriginalOrderSubmittedSitePropertyName() {
    // Default "originalOrderSubmittedSite". copyPropertiesTo copies this value, but toString,
    // equals and hashCode never read it, so two configurations that differ only here compare
    // equal, hash alike and print the same text.
    return mOriginalOrderSubmittedSitePropertyName;
  }

  /**
   * Setter for property originalOrderSubmittedSitePropertyName.
   * @param pOriginalOrderSubmittedSitePropertyName New value of property originalOrderSubmittedSitePropertyName.
   */
  public void setOriginalOrderSubmittedSitePropertyName(String pOriginalOrderSubmittedSitePropertyName) {
    // Assigns unconditionally. The guarded form used by the other setters ends with the same
    // stored value, so the result is identical.
    mOriginalOrderSubmittedSitePropertyName = pOriginalOrderSubmittedSitePropertyName;
  }

  // Property: ItemAddedSitePropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property ItemAddedSitePropertyName.
   */
  String mItemAddedSitePropertyName = "lineItem.itemAddedSite";

  /**
   * Getter for property itemAddedSitePropertyName.
   * @return Value of property itemAddedSitePropertyName.
   */
  public String getItemAddedSitePropertyName() {
    // Default "lineItem.itemAddedSite", a dotted literal whose first segment matches the
    // lineItemPropertyName default. The two are independent fields. Like
    // originalOrderSubmittedSitePropertyName, it is copied by copyPropertiesTo but left out of
    // toString, equals and hashCode.
    return mItemAddedSitePropertyName;
  }

  /**
   * Setter for property itemAddedSitePropertyName.
   * @param pItemAddedSitePropertyName New value of property itemAddedSitePropertyName.
   */
  public void setItemAddedSitePropertyName(String pItemAddedSitePropertyName) {
      // Plain assignment with no guard. Null and empty strings are stored as given.
      mItemAddedSitePropertyName = pItemAddedSitePropertyName;
  }

  // Property: ReturnFeePropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property returnFeePropertyName.
   */
  String mReturnFeePropertyName = "returnFee";

  /**
   * Getter for property returnFeePropertyName.
   * @return Value of property returnFeePropertyName.
   */
  public String getReturnFeePropertyName() {
    // Default "returnFee". Not to be confused with the two allocation names further down,
    // localReturnFeeAllocationPropertyName and stdReturnFeeAllocationPropertyName, which have
    // their own defaults.
    return mReturnFeePropertyName;
  }

  /**
   * Setter for property returnFeePropertyName.
   * @param pReturnFeePropertyName New value of property returnFeePropertyName.
   */
  public void setReturnFeePropertyName(String pReturnFeePropertyName) {
    // Reference guard only; an equal but distinct string is still written, with no visible effect.
    if (mReturnFeePropertyName != pReturnFeePropertyName) {
      mReturnFeePropertyName = pReturnFeePropertyName;
    }
  }

  // Property: ReturnReasonIdPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property returnReasonIdPropertyName.
   */
  String mReturnReasonIdPropertyName = "lineItem.returnReasonId";

  /**
   * Getter for property returnReasonIdPropertyName.
   * @return Value of property returnReasonIdPropertyName.
   */
  public String getReturnReasonIdPropertyName() {
    // Default "lineItem.returnReasonId". It is a fixed dotted literal, not built from
    // lineItemPropertyName, so renaming that property leaves this prefix as "lineItem".
    return mReturnReasonIdPropertyName;
  }

  /**
   * Setter for property returnReasonIdPropertyName.
   * @param pReturnReasonIdPropertyName New value of property returnReasonIdPropertyName.
   */
  public void setReturnReasonIdPropertyName(String pReturnReasonIdPropertyName) {
    // Accepts any string, including one without a dot; nothing here splits or checks the path.
    if (mReturnReasonIdPropertyName != pReturnReasonIdPropertyName) {
      mReturnReasonIdPropertyName = pReturnReasonIdPropertyName;
    }
  }

  // Property: ReturnReasonPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property returnReasonPropertyName.
   */
  String mReturnReasonPropertyName = "lineItem.returnReason";

  /**
   * Getter for property returnReasonPropertyName.
   * @return Value of property returnReasonPropertyName.
   */
  public String getReturnReasonPropertyName() {
    // Default "lineItem.returnReason", another dotted literal with the same fixed "lineItem"
    // prefix as returnReasonIdPropertyName.
    return mReturnReasonPropertyName;
  }

  /**
   * Setter for property returnReasonPropertyName.
   * @param pReturnReasonPropertyName New value of property returnReasonPropertyName.
   */
  public void setReturnReasonPropertyName(String pReturnReasonPropertyName) {
    // Stores the new name unless the identical String object is passed in.
    if (mReturnReasonPropertyName != pReturnReasonPropertyName) {
      mReturnReasonPropertyName = pReturnReasonPropertyName;
    }
  }

  // Property: LineItemsPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property lineItemsPropertyName.
   */
  String mLineItemsPropertyName = "lineItems";

  /**
   * Getter for property lineItemsPropertyName.
   * @return Value of property lineItemsPropertyName.
   */
  public String getLineItemsPropertyName() {
    // Default "lineItems", plural, which differs from the singular "lineItem" default of
    // lineItemPropertyName. Mixing the two up changes which name a caller receives.
    return mLineItemsPropertyName;
  }

  /**
   * Setter for property lineItemsPropertyName.
   * @param pLineItemsPropertyName New value of property lineItemsPropertyName.
   */
  public void setLineItemsPropertyName(String pLineItemsPropertyName) {
    // Same reference guard as the other name setters; null is accepted.
    if (mLineItemsPropertyName != pLineItemsPropertyName) {
      mLineItemsPropertyName = pLineItemsPropertyName;
    }
  }

  // Property: LineItemPipelineChainName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property lineItemPipelineChainName.
   */
  String mLineItemPipelineChainName = "returnItem";

  /**
   * Getter for property lineItemPipelineChainName.
   * @return Value of property lineItemPipelineChainName.
   */
  public String getLineItemPipelineChainName() {
    // Default "returnItem". Nothing here checks this value against the configured PipelineManager,
    // so a name that no chain uses is stored without error.
    return mLineItemPipelineChainName;
  }

  /**
   * Setter for property lineItemPipelineChainName.
   * @param pLineItemPipelineChainName New value of property lineItemPipelineChainName.
   */
  public void setLineItemPipelineChainName(String pLineItemPipelineChainName) {
    // Replaces the chain name unless the identical String reference is supplied.
    if (mLineItemPipelineChainName != pLineItemPipelineChainName) {
      mLineItemPipelineChainName = pLineItemPipelineChainName;
    }
  }

  // Property: LineItemPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property lineItemPropertyName.
   */
  String mLineItemPropertyName = "lineItem";

  /**
   * Getter for property lineItemPropertyName.
   * @return Value of property lineItemPropertyName.
   */
  public String getLineItemPropertyName() {
    // Default "lineItem". The defaults of itemAddedSite, returnReasonId, returnReason,
    // commerceItem, product and sku all start with this same text, but they are separate literals
    // and do not follow changes to this field.
    return mLineItemPropertyName;
  }

  /**
   * Setter for property lineItemPropertyName.
   * @param pLineItemPropertyName New value of property lineItemPropertyName.
   */
  public void setLineItemPropertyName(String pLineItemPropertyName) {
    // Changing this value alone leaves the six dotted "lineItem." defaults as they were; each of
    // those has to be set separately if the prefix must change.
    if (mLineItemPropertyName != pLineItemPropertyName) {
      mLineItemPropertyName = pLineItemPropertyName;
    }
  }

  // Property: CommerceItemPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property commerceItemPropertyName.
   */
  String mCommerceItemPropertyName = "lineItem.commerceItem";

  /**
   * Getter for property commerceItemPropertyName.
   * @return Value of property commerceItemPropertyName.
   */
  public String getCommerceItemPropertyName() {
    // Default "lineItem.commerceItem", a dotted literal like the other "lineItem." defaults.
    return mCommerceItemPropertyName;
  }

  /**
   * Setter for property commerceItemPropertyName.
   * @param pCommerceItemPropertyName New value of property commerceItemPropertyName.
   */
  public void setCommerceItemPropertyName(String pCommerceItemPropertyName) {
    // Accepts null; hashCode then skips adding a hash for this position but still multiplies by 29
    // for it.
    if (mCommerceItemPropertyName != pCommerceItemPropertyName) {
      mCommerceItemPropertyName = pCommerceItemPropertyName;
    }
  }

  // Property: StandardCurrencyCode
  //--------------------------------------------------------------------------

  /**
   * Holds value of property standardCurrencyCode.
   */
  String mStandardCurrencyCode = "USD";

  /**
   * Getter for property standardCurrencyCode.
   * @return Value of property standardCurrencyCode.
   */
  public String getStandardCurrencyCode() {
    // Default "USD", an ISO 4217 currency code. Unlike most neighbours, it holds the code itself
    // rather than the name of a property that holds one. equals compares it case-sensitively, so
    // "usd" and "USD" count as different.
    return mStandardCurrencyCode;
  }

  /**
   * Setter for property standardCurrencyCode.
   * @param pStandardCurrencyCode New value of property standardCurrencyCode.
   */
  public void setStandardCurrencyCode(String pStandardCurrencyCode) {
    // No validation of the code is made; any string, empty or null, is stored.
    if (mStandardCurrencyCode != pStandardCurrencyCode) {
      mStandardCurrencyCode = pStandardCurrencyCode;
    }
  }

  // Property: CustomerPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property CustomerPropertyName.
   */
  String mCustomerPropertyName = "user";

  /**
   * Getter for property customerPropertyName.
   * @return Value of property customerPropertyName.
   */
  public String getCustomerPropertyName() {
    // Default "user", although the getter is named for a customer. Callers receive "user" unless
    // another value is configured.
    return mCustomerPropertyName;
  }

  /**
   * Setter for property customerPropertyName.
   * @param pCustomerPropertyName New value of property customerPropertyName.
   */
  public void setCustomerPropertyName(String pCustomerPropertyName) {
    // Replaces the stored name unless the identical String reference is passed.
    if (mCustomerPropertyName != pCustomerPropertyName) {
      mCustomerPropertyName = pCustomerPropertyName;
    }
  }

  // Property: AgentPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property AgentPropertyName.
   */
  String mAgentPropertyName = "agent";

  /**
   * Getter for property agentPropertyName.
   * @return Value of property agentPropertyName.
   */
  public String getAgentPropertyName() {
    // Default "agent". It is the next term after customerPropertyName in the order that equals and
    // hashCode follow.
    return mAgentPropertyName;
  }

  /**
   * Setter for property agentPropertyName.
   * @param pAgentPropertyName New value of property agentPropertyName.
   */
  public void setAgentPropertyName(String pAgentPropertyName) {
    // Guarded assignment; null is stored as given.
    if (mAgentPropertyName != pAgentPropertyName) {
      mAgentPropertyName = pAgentPropertyName;
    }
  }
  // Property: ReturnItemsPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property returnItemsPropertyName.
   */
  String mReturnItemsPropertyName = "returnItemList";

  /**
   * Getter for property returnItemsPropertyName.
   * @return Value of property returnItemsPropertyName.
   */
  public String getReturnItemsPropertyName() {
    // Default "returnItemList", which differs from the "returnItem" default of
    // lineItemPipelineChainName.
    return mReturnItemsPropertyName;
  }

  /**
   * Setter for property returnItemsPropertyName.
   * @param pReturnItemsPropertyName New value of property returnItemsPropertyName.
   */
  public void setReturnItemsPropertyName(String pReturnItemsPropertyName) {
    // Replaces the value unless the identical String reference is passed.
    if (mReturnItemsPropertyName != pReturnItemsPropertyName) {
      mReturnItemsPropertyName = pReturnItemsPropertyName;
    }
  }
  // Property: ProductLookupParametersPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property productLookupParametersPropertyName.
   */
  String mProductLookupParametersPropertyName = "productLookupSearchParameters";

  /**
   * Getter for property productLookupParametersPropertyName.
   * @return Value of property productLookupParametersPropertyName.
   */
  public String getProductLookupParametersPropertyName() {
    // Default "productLookupSearchParameters". The matching array,
    // productLookupProcessorSearchProperties, is a separate property with no default.
    return mProductLookupParametersPropertyName;
  }

  /**
   * Setter for property productLookupParametersPropertyName.
   * @param pProductLookupParametersPropertyName New value of property productLookupParametersPropertyName.
   */
  public void setProductLookupParametersPropertyName(String pProductLookupParametersPropertyName) {
    // Stored as given; setting this name does not touch the product search array.
    if (mProductLookupParametersPropertyName != pProductLookupParametersPropertyName) {
      mProductLookupParametersPropertyName = pProductLookupParametersPropertyName;
    }
  }

  // Property: SkuLookupParametersPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property skuLookupParametersPropertyName.
   */
  String mSkuLookupParametersPropertyName = "skuLookupSearchParameters";

  /**
   * Getter for property skuLookupParametersPropertyName.
   * @return Value of property skuLookupParametersPropertyName.
   */
  public String getSkuLookupParametersPropertyName() {
    // Default "skuLookupSearchParameters". Its matching search array,
    // skuLookupProcessorSearchProperties, starts as null.
    return mSkuLookupParametersPropertyName;
  }

  /**
   * Setter for property skuLookupParametersPropertyName.
   * @param pSkuLookupParametersPropertyName New value of property skuLookupParametersPropertyName.
   */
  public void setSkuLookupParametersPropertyName(String pSkuLookupParametersPropertyName) {
    // Guarded assignment with the same reference semantics as the other setters.
    if (mSkuLookupParametersPropertyName != pSkuLookupParametersPropertyName) {
      mSkuLookupParametersPropertyName = pSkuLookupParametersPropertyName;
    }
  }
 
  // Property: SubmittedDayPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property submittedDayPropertyName.
   */
  String mSubmittedDayPropertyName = "submittedDay";

  /**
   * Getter for property submittedDayPropertyName.
   * @return Value of property submittedDayPropertyName.
   */
  public String getSubmittedDayPropertyName() {
    // Default "submittedDay". It sits next to submittedTimePropertyName in every method that walks
    // the properties.
    return mSubmittedDayPropertyName;
  }

  /**
   * Setter for property submittedDayPropertyName.
   * @param pSubmittedDayPropertyName New value of property submittedDayPropertyName.
   */
  public void setSubmittedDayPropertyName(String pSubmittedDayPropertyName) {
    // Accepts null or any string; no format is checked.
    if (mSubmittedDayPropertyName != pSubmittedDayPropertyName) {
      mSubmittedDayPropertyName = pSubmittedDayPropertyName;
    }
  }
  // Property: SubmittedTimePropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property submittedTimePropertyName.
   */
  String mSubmittedTimePropertyName = "submittedTime";

  /**
   * Getter for property submittedTimePropertyName.
   * @return Value of property submittedTimePropertyName.
   */
  public String getSubmittedTimePropertyName() {
    // Default "submittedTime".
    return mSubmittedTimePropertyName;
  }

  /**
   * Setter for property submittedTimePropertyName.
   * @param pSubmittedTimePropertyName New value of property submittedTimePropertyName.
   */
  public void setSubmittedTimePropertyName(String pSubmittedTimePropertyName) {
    // Stores the new name unless the identical String object is passed.
    if (mSubmittedTimePropertyName != pSubmittedTimePropertyName) {
      mSubmittedTimePropertyName = pSubmittedTimePropertyName;
    }
  }
  
  // Property: LocalCurrencyPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property localCurrencyPropertyName.
   */
  String mLocalCurrencyPropertyName = "localCurrency";

  /**
   * Getter for property localCurrencyPropertyName.
   * @return Value of property localCurrencyPropertyName.
   */
  public String getLocalCurrencyPropertyName() {
    // Default "localCurrency". It is the last scalar name before the product and sku search arrays
    // in declaration order, though equals and hashCode handle all arrays after every scalar.
    return mLocalCurrencyPropertyName;
  }

  /**
   * Setter for property localCurrencyPropertyName.
   * @param pLocalCurrencyPropertyName New value of property localCurrencyPropertyName.
   */
  public void setLocalCurrencyPropertyName(String pLocalCurrencyPropertyName) {
    // Guarded assignment; null is accepted.
    if (mLocalCurrencyPropertyName != pLocalCurrencyPropertyName) {
      mLocalCurrencyPropertyName = pLocalCurrencyPropertyName;
    }
  }

  // Property: ProductLookupProcessorSearchProperties
  //--------------------------------------------------------------------------

  /**
   * Holds value of property productLookupProcessorSearchProperties.
   */
  String[] mProductLookupProcessorSearchProperties;

  /**
   * Getter for property productLookupProcessorSearchProperties.
   * @return Value of property productLookupProcessorSearchProperties.
   */
  public String[] getProductLookupProcessorSearchProperties() {
    // Returns the stored array itself, not a copy. Writing into one of its elements changes this
    // configuration and, after copyPropertiesTo, the target too. Null on a fresh instance because
    // there is no default.
    return mProductLookupProcessorSearchProperties;
  }

  /**
   * Setter for property productLookupProcessorSearchProperties.
   * @param pProductLookupProcessorSearchProperties New value of property productLookupProcessorSearchProperties.
   */
  public void setProductLookupProcessorSearchProperties(String[] pProductLookupProcessorSearchProperties) {
    // Stores the caller's array reference. Later changes the caller makes to that array's elements
    // show up here and affect equals, hashCode and toString.
    if (mProductLookupProcessorSearchProperties != pProductLookupProcessorSearchProperties) {
      // No length or element check is made; an empty array and arrays containing null elements are
      // both stored as given.
      mProductLookupProcessorSearchProperties = pProductLookupProcessorSearchProperties;
    }
  }

  // Property: SkuLookupProcessorSearchProperties
  //--------------------------------------------------------------------------

  /**
   * Holds value of property skuLookupProcessorSearchProperties.
   */
  String[] mSkuLookupProcessorSearchProperties;

  /**
   * Getter for property skuLookupProcessorSearchProperties.
   * @return Value of property skuLookupProcessorSearchProperties.
   */
  public String[] getSkuLookupProcessorSearchProperties() {
    // Same sharing rules as the product search array: the live array is returned, and it is null
    // until set.
    return mSkuLookupProcessorSearchProperties;
  }

  /**
   * Setter for property skuLookupProcessorSearchProperties.
   * @param pSkuLookupProcessorSearchProperties New value of property skuLookupProcessorSearchProperties.
   */
  public void setSkuLookupProcessorSearchProperties(String[] pSkuLookupProcessorSearchProperties) {
    // Reference guard; passing the same array object again skips the write even if its contents
    // have changed since, which has no effect because the field already points at that array.
    if (mSkuLookupProcessorSearchProperties != pSkuLookupProcessorSearchProperties) {
     mSkuLookupProcessorSearchProperties = pSkuLookupProcessorSearchProperties;
    }
  }

  // Property: CreatedDatePropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property createdDatePropertyName.
   */
  String mCreatedDatePropertyName = "returnRequest.authorizationDate";

  /**
   * Getter for property createdDatePropertyName.
   * @return Value of property createdDatePropertyName.
   */
  public String getCreatedDatePropertyName() {
    // Default "returnRequest.authorizationDate", a dotted literal whose first segment matches the
    // returnRequestPropertyName default but is not derived from it.
    return mCreatedDatePropertyName;
  }

  /**
   * Setter for property createdDatePropertyName.
   * @param pCreatedDatePropertyName New value of property createdDatePropertyName.
   */
  public void setCreatedDatePropertyName(String pCreatedDatePropertyName) {
    // Replaces the value unless the identical String reference is passed.
    if (mCreatedDatePropertyName != pCreatedDatePropertyName) {
      mCreatedDatePropertyName = pCreatedDatePropertyName;
    }
  }
  // Property: LineItemNaturalIdPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property lineItemNaturalIdPropertyName.
   */
  String mLineItemNaturalIdPropertyName = "lineItemNaturalId";

  /**
   * Getter for property lineItemNaturalIdPropertyName.
   * @return Value of property lineItemNaturalIdPropertyName.
   */
  public String getLineItemNaturalIdPropertyName() {
    // Default "lineItemNaturalId". Unlike the dotted "lineItem." defaults, it is a single name
    // with no dot.
    return mLineItemNaturalIdPropertyName;
  }

  /**
   * Setter for property lineItemNaturalIdPropertyName.
   * @param pLineItemNaturalIdPropertyName New value of property lineItemNaturalIdPropertyName.
   */
  public void setLineItemNaturalIdPropertyName(String pLineItemNaturalIdPropertyName) {
    // Guarded assignment; null is stored without complaint.
    if (mLineItemNaturalIdPropertyName != pLineItemNaturalIdPropertyName) {
      mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName;
    }
  }
  // Property: QuantityPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property quantityPropertyName.
   */
  String mQuantityPropertyName = "quantity";

  /**
   * Getter for property quantityPropertyName.
   * @return Value of property quantityPropertyName.
   */
  public String getQuantityPropertyName() {
    // Default "quantity".
    return mQuantityPropertyName;
  }

  /**
   * Setter for property quantityPropertyName.
   * @param pQuantityPropertyName New value of property quantityPropertyName.
   */
  public void setQuantityPropertyName(String pQuantityPropertyName) {
    // Stores any string, including empty or null.
    if (mQuantityPropertyName != pQuantityPropertyName) {
      mQuantityPropertyName = pQuantityPropertyName;
    }
  }

  // Property: ProductPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property productPropertyName.
   */
  String mProductPropertyName = "lineItem.product";

  /**
   * Getter for property productPropertyName.
   * @return Value of property productPropertyName.
   */
  public String getProductPropertyName() {
    // Default "lineItem.product", one of the fixed "lineItem." dotted literals.
    return mProductPropertyName;
  }

  /**
   * Setter for property productPropertyName.
   * @param pProductPropertyName New value of property productPropertyName.
   */
  public void setProductPropertyName(String pProductPropertyName) {
    // Replaces the value unless the identical String reference is passed.
    if (mProductPropertyName != pProductPropertyName) {
      mProductPropertyName = pProductPropertyName;
    }
  }

  // Property: SkuPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property skuPropertyName.
   */
  String mSkuPropertyName = "lineItem.sku";

  /**
   * Getter for property skuPropertyName.
   * @return Value of property skuPropertyName.
   */
  public String getSkuPropertyName() {
    // Default "lineItem.sku", another fixed dotted literal, independent of lineItemPropertyName.
    return mSkuPropertyName;
  }

  /**
   * Setter for property skuPropertyName.
   * @param pSkuPropertyName New value of property skuPropertyName.
   */
  public void setSkuPropertyName(String pSkuPropertyName) {
    // Guarded assignment with the usual reference semantics.
    if (mSkuPropertyName != pSkuPropertyName) {
      mSkuPropertyName = pSkuPropertyName;
    }
  }

  // Property: LocalItemRefundPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property localItemRefundPropertyName.
   */
  String mLocalItemRefundPropertyName = "localItemRefund";

  /**
   * Getter for property localItemRefundPropertyName.
   * @return Value of property localItemRefundPropertyName.
   */
  public String getLocalItemRefundPropertyName() {
    // Default "localItemRefund". It opens a group of local-prefixed names; the std-prefixed names
    // further down mirror most of them.
    return mLocalItemRefundPropertyName;
  }

  /**
   * Setter for property localItemRefundPropertyName.
   * @param pLocalItemRefundPropertyName New value of property localItemRefundPropertyName.
   */
  public void setLocalItemRefundPropertyName(String pLocalItemRefundPropertyName) {
    // Accepts null; nothing keeps the local and std names in step, so each must be configured on
    // its own.
    if (mLocalItemRefundPropertyName != pLocalItemRefundPropertyName) {
      mLocalItemRefundPropertyName = pLocalItemRefundPropertyName;
    }
  }

// Property: LocalAcutalShippingRefundSharePropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property localAcutalShippingRefundSharePropertyName.
   */
  String mLocalAcutalShippingRefundSharePropertyName = "localAcutalShippingRefundShare";

  /**
   * Getter for property localAcutalShippingRefundSharePropertyName.
   * @return Value of property localAcutalShippingRefundSharePropertyName.
   */
  public String getLocalAcutalShippingRefundSharePropertyName() {
    // Default "localAcutalShippingRefundShare". The getter, setter and default use the same
    // spelling, so configuration has to address the property exactly as
    // localAcutalShippingRefundSharePropertyName to reach this setter.
    return mLocalAcutalShippingRefundSharePropertyName;
  }

  /**
   * Setter for property localAcutalShippingRefundSharePropertyName.
   * @param pLocalAcutalShippingRefundSharePropertyName New value of property localAcutalShippingRefundSharePropertyName.
   */
  public void setLocalAcutalShippingRefundSharePropertyName(String pLocalAcutalShippingRefundSharePropertyName) {
    // Replaces the value unless the identical String reference is passed.
    if (mLocalAcutalShippingRefundSharePropertyName != pLocalAcutalShippingRefundSharePropertyName) {
      mLocalAcutalShippingRefundSharePropertyName = pLocalAcutalShippingRefundSharePropertyName;
    }
  }

  // Property: LocalAcutalTaxRefundSharePropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property localAcutalTaxRefundSharePropertyName.
   */
  String mLocalAcutalTaxRefundSharePropertyName = "localAcutalTaxRefundShare";

  /**
   * Getter for property localAcutalTaxRefundSharePropertyName.
   * @return Value of property localAcutalTaxRefundSharePropertyName.
   */
  public String getLocalAcutalTaxRefundSharePropertyName() {
    // Default "localAcutalTaxRefundShare". Its std counterpart default is
    // "stdTaxRefundAllocation", ending in Allocation rather than Share, so the two names do not
    // differ only in prefix.
    return mLocalAcutalTaxRefundSharePropertyName;
  }

  /**
   * Setter for property localAcutalTaxRefundSharePropertyName.
   * @param pLocalAcutalTaxRefundSharePropertyName New value of property localAcutalTaxRefundSharePropertyName.
   */
  public void setLocalAcutalTaxRefundSharePropertyName(String pLocalAcutalTaxRefundSharePropertyName) {
    // Guarded assignment; null is accepted.
    if (mLocalAcutalTaxRefundSharePropertyName != pLocalAcutalTaxRefundSharePropertyName) {
      mLocalAcutalTaxRefundSharePropertyName = pLocalAcutalTaxRefundSharePropertyName;
    }
  }
  // Property: LocalOtherRefundAllocationPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property localOtherRefundAllocationPropertyName.
   */
  String mLocalOtherRefundAllocationPropertyName = "localOtherRefundAllocation";

  /**
   * Getter for property localOtherRefundAllocationPropertyName.
   * @return Value of property localOtherRefundAllocationPropertyName.
   */
  public String getLocalOtherRefundAllocationPropertyName() {
    // Default "localOtherRefundAllocation", mirrored by "stdOtherRefundAllocation" in the std
    // group.
    return mLocalOtherRefundAllocationPropertyName;
  }

  /**
   * Setter for property localOtherRefundAllocationPropertyName.
   * @param pLocalOtherRefundAllocationPropertyName New value of property localOtherRefundAllocationPropertyName.
   */
  public void setLocalOtherRefundAllocationPropertyName(String pLocalOtherRefundAllocationPropertyName) {
    // Stores the new name unless the identical String object is passed.
    if (mLocalOtherRefundAllocationPropertyName != pLocalOtherRefundAllocationPropertyName) {
      mLocalOtherRefundAllocationPropertyName = pLocalOtherRefundAllocationPropertyName;
    }
  }
  // Property: LocalReturnFeeAllocationPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property localReturnFeeAllocationPropertyName.
   */
  String mLocalReturnFeeAllocationPropertyName = "localReturnFeeAllocation";

  /**
   * Getter for property localReturnFeeAllocationPropertyName.
   * @return Value of property localReturnFeeAllocationPropertyName.
   */
  public String getLocalReturnFeeAllocationPropertyName() {
    // Default "localReturnFeeAllocation", mirrored by "stdReturnFeeAllocation".
    return mLocalReturnFeeAllocationPropertyName;
  }

  /**
   * Setter for property localReturnFeeAllocationPropertyName.
   * @param pLocalReturnFeeAllocationPropertyName New value of property localReturnFeeAllocationPropertyName.
   */
  public void setLocalReturnFeeAllocationPropertyName(String pLocalReturnFeeAllocationPropertyName) {
    // Guarded assignment with the usual reference semantics.
    if (mLocalReturnFeeAllocationPropertyName != pLocalReturnFeeAllocationPropertyName) {
      mLocalReturnFeeAllocationPropertyName = pLocalReturnFeeAllocationPropertyName;
    }
  }

  // Property: LocalTotalAdjustmentsAllocationPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property localTotalAdjustmentsAllocationPropertyName.
   */
  String mLocalTotalAdjustmentsAllocationPropertyName = "localTotalAdjustmentsAllocation";

  /**
   * Getter for property localTotalAdjustmentsAllocationPropertyName.
   * @return Value of property localTotalAdjustmentsAllocationPropertyName.
   */
  public String getLocalTotalAdjustmentsAllocationPropertyName() {
    // Default "localTotalAdjustmentsAllocation", mirrored by "stdTotalAdjustmentsAllocation".
    return mLocalTotalAdjustmentsAllocationPropertyName;
  }

  /**
   * Setter for property localTotalAdjustmentsAllocationPropertyName.
   * @param pLocalTotalAdjustmentsAllocationPropertyName New value of property localTotalAdjustmentsAllocationPropertyName.
   */
  public void setLocalTotalAdjustmentsAllocationPropertyName(String pLocalTotalAdjustmentsAllocationPropertyName) {
    // Replaces the value unless the identical String reference is passed.
    if (mLocalTotalAdjustmentsAllocationPropertyName != pLocalTotalAdjustmentsAllocationPropertyName) {
      mLocalTotalAdjustmentsAllocationPropertyName = pLocalTotalAdjustmentsAllocationPropertyName;
    }
  }

 // Property: LocalTotalRefundPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property localTotalRefundPropertyName.
   */
  String mLocalTotalRefundPropertyName = "localTotalRefund";

  /**
   * Getter for property localTotalRefundPropertyName.
   * @return Value of property localTotalRefundPropertyName.
   */
  public String getLocalTotalRefundPropertyName() {
    // Default "localTotalRefund", mirrored by "stdTotalRefund".
    return mLocalTotalRefundPropertyName;
  }

  /**
   * Setter for property localTotalRefundPropertyName.
   * @param pLocalTotalRefundPropertyName New value of property localTotalRefundPropertyName.
   */
  public void setLocalTotalRefundPropertyName(String pLocalTotalRefundPropertyName) {
    // Accepts null; hashCode would then add nothing at this position beyond the multiplication by
    // 29.
    if (mLocalTotalRefundPropertyName != pLocalTotalRefundPropertyName) {
      mLocalTotalRefundPropertyName = pLocalTotalRefundPropertyName;
    }
  }

// Property: LocalLineItemPriceOverrideAmountPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property localLineItemPriceOverrideAmountPropertyName.
   */
  String mLocalLineItemPriceOverrideAmountPropertyName = "localLineItemPriceOverrideAmount";

  /**
   * Getter for property localLineItemPriceOverrideAmountPropertyName.
   * @return Value of property localLineItemPriceOverrideAmountPropertyName.
   */
  public String getLocalLineItemPriceOverrideAmountPropertyName() {
    // Default "localLineItemPriceOverrideAmount". Of the local-prefixed names, this one has no
    // std-prefixed counterpart below.
    return mLocalLineItemPriceOverrideAmountPropertyName;
  }

  /**
   * Setter for property localLineItemPriceOverrideAmountPropertyName.
   * @param pLocalLineItemPriceOverrideAmountPropertyName New value of property localLineItemPriceOverrideAmountPropertyName.
   */
  public void setLocalLineItemPriceOverrideAmountPropertyName(String pLocalLineItemPriceOverrideAmountPropertyName) {
    // Guarded assignment; the stored value is what getLocalLineItemPriceOverrideAmountPropertyName
    // returns afterwards.
    if (mLocalLineItemPriceOverrideAmountPropertyName != pLocalLineItemPriceOverrideAmountPropertyName) {
      mLocalLineItemPriceOverrideAmountPropertyName = pLocalLineItemPriceOverrideAmountPropertyName;
    }
  }
  
  //----------------------------------------------------------------------------------------
   // STANDARD CURRENCY

  // Property: StdItemRefundPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property stdItemRefundPropertyName.
   */
  String mStdItemRefundPropertyName = "stdItemRefund";

  /**
   * Getter for property stdItemRefundPropertyName.
   * @return Value of property stdItemRefundPropertyName.
   */
  public String getStdItemRefundPropertyName() {
    // Default "stdItemRefund", the std partner of localItemRefundPropertyName. It opens the
    // std-prefixed group.
    return mStdItemRefundPropertyName;
  }

  /**
   * Setter for property stdItemRefundPropertyName.
   * @param pStdItemRefundPropertyName New value of property stdItemRefundPropertyName.
   */
  public void setStdItemRefundPropertyName(String pStdItemRefundPropertyName) {
    // Replaces the value unless the identical String reference is passed.
    if (mStdItemRefundPropertyName != pStdItemRefundPropertyName) {
      mStdItemRefundPropertyName = pStdItemRefundPropertyName;
    }
  }

  // Property: StdShippingRefundAllocationPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property stdShippingRefundAllocationPropertyName.
   */
  String mStdShippingRefundAllocationPropertyName = "stdShippingRefundAllocation";

  /**
   * Getter for property stdShippingRefundAllocationPropertyName.
   * @return Value of property stdShippingRefundAllocationPropertyName.
   */
  public String getStdShippingRefundAllocationPropertyName() {
    // Default "stdShippingRefundAllocation". Its local partner ends in Share
    // ("localAcutalShippingRefundShare"), so the pair does not follow a simple prefix swap.
    return mStdShippingRefundAllocationPropertyName;
  }

  /**
   * Setter for property stdShippingRefundAllocationPropertyName.
   * @param pStdShippingRefundAllocationPropertyName New value of property stdShippingRefundAllocationPropertyName.
   */
  public void setStdShippingRefundAllocationPropertyName(String pStdShippingRefundAllocationPropertyName) {
    // Guarded assignment; null is stored as given.
    if (mStdShippingRefundAllocationPropertyName != pStdShippingRefundAllocationPropertyName) {
      mStdShippingRefundAllocationPropertyName = pStdShippingRefundAllocationPropertyName;
    }
  }

  // Property: StdTaxRefundAllocationPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property stdTaxRefundAllocationPropertyName.
   */
  String mStdTaxRefundAllocationPropertyName = "stdTaxRefundAllocation";

  /**
   * Getter for property stdTaxRefundAllocationPropertyName.
   * @return Value of property stdTaxRefundAllocationPropertyName.
   */
  public String getStdTaxRefundAllocationPropertyName() {
    // Default "stdTaxRefundAllocation".
    return mStdTaxRefundAllocationPropertyName;
  }

  /**
   * Setter for property stdTaxRefundAllocationPropertyName.
   * @param pStdTaxRefundAllocationPropertyName New value of property stdTaxRefundAllocationPropertyName.
   */
  public void setStdTaxRefundAllocationPropertyName(String pStdTaxRefundAllocationPropertyName) {
    // Stores the new name unless the identical String object is passed.
    if (mStdTaxRefundAllocationPropertyName != pStdTaxRefundAllocationPropertyName) {
      mStdTaxRefundAllocationPropertyName = pStdTaxRefundAllocationPropertyName;
    }
  }

  // Property: StdOtherRefundAllocationPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property stdOtherRefundAllocationPropertyName.
   */
  String mStdOtherRefundAllocationPropertyName = "stdOtherRefundAllocation";

  /**
   * Getter for property stdOtherRefundAllocationPropertyName.
   * @return Value of property stdOtherRefundAllocationPropertyName.
   */
  public String getStdOtherRefundAllocationPropertyName() {
    // Default "stdOtherRefundAllocation".
    return mStdOtherRefundAllocationPropertyName;
  }

  /**
   * Setter for property stdOtherRefundAllocationPropertyName.
   * @param pStdOtherRefundAllocationPropertyName New value of property stdOtherRefundAllocationPropertyName.
   */
  public void setStdOtherRefundAllocationPropertyName(String pStdOtherRefundAllocationPropertyName) {
    // Guarded assignment with the usual reference semantics.
    if (mStdOtherRefundAllocationPropertyName != pStdOtherRefundAllocationPropertyName) {
      mStdOtherRefundAllocationPropertyName = pStdOtherRefundAllocationPropertyName;
    }
  }

  // Property: StdReturnFeeAllocationPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property stdReturnFeeAllocationPropertyName.
   */
  String mStdReturnFeeAllocationPropertyName = "stdReturnFeeAllocation";

  /**
   * Getter for property stdReturnFeeAllocationPropertyName.
   * @return Value of property stdReturnFeeAllocationPropertyName.
   */
  public String getStdReturnFeeAllocationPropertyName() {
    // Default "stdReturnFeeAllocation".
    return mStdReturnFeeAllocationPropertyName;
  }

  /**
   * Setter for property stdReturnFeeAllocationPropertyName.
   * @param pStdReturnFeeAllocationPropertyName New value of property stdReturnFeeAllocationPropertyName.
   */
  public void setStdReturnFeeAllocationPropertyName(String pStdReturnFeeAllocationPropertyName) {
    // Replaces the value unless the identical String reference is passed.
    if (mStdReturnFeeAllocationPropertyName != pStdReturnFeeAllocationPropertyName) {
      mStdReturnFeeAllocationPropertyName = pStdReturnFeeAllocationPropertyName;
    }
  }

  // Property: StdTotalAdjustmentsAllocationPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property stdTotalAdjustmentsAllocationPropertyName.
   */
  String mStdTotalAdjustmentsAllocationPropertyName = "stdTotalAdjustmentsAllocation";

  /**
   * Getter for property stdTotalAdjustmentsAllocationPropertyName.
   * @return Value of property stdTotalAdjustmentsAllocationPropertyName.
   */
  public String getStdTotalAdjustmentsAllocationPropertyName() {
    // Default "stdTotalAdjustmentsAllocation".
    return mStdTotalAdjustmentsAllocationPropertyName;
  }

  /**
   * Setter for property stdTotalAdjustmentsAllocationPropertyName.
   * @param pStdTotalAdjustmentsAllocationPropertyName New value of property stdTotalAdjustmentsAllocationPropertyName.
   */
  public void setStdTotalAdjustmentsAllocationPropertyName(String pStdTotalAdjustmentsAllocationPropertyName) {
    // Accepts null or any string.
    if (mStdTotalAdjustmentsAllocationPropertyName != pStdTotalAdjustmentsAllocationPropertyName) {
      mStdTotalAdjustmentsAllocationPropertyName = pStdTotalAdjustmentsAllocationPropertyName;
    }
  }

  // Property: StdTotalRefundPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property stdTotalRefundPropertyName.
   */
  String mStdTotalRefundPropertyName = "stdTotalRefund";

  /**
   * Getter for property stdTotalRefundPropertyName.
   * @return Value of property stdTotalRefundPropertyName.
   */
  public String getStdTotalRefundPropertyName() {
    // Default "stdTotalRefund", the last of the std-prefixed names.
    return mStdTotalRefundPropertyName;
  }

  /**
   * Setter for property stdTotalRefundPropertyName.
   * @param pStdTotalRefundPropertyName New value of property stdTotalRefundPropertyName.
   */
  public void setStdTotalRefundPropertyName(String pStdTotalRefundPropertyName) {
    // Guarded assignment; no check ties it to localTotalRefundPropertyName.
    if (mStdTotalRefundPropertyName != pStdTotalRefundPropertyName) {
      mStdTotalRefundPropertyName = pStdTotalRefundPropertyName;
    }
  }
// Property: CurrencyLookupParametersPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property currencyLookupParametersPropertyName.
   */
  String mCurrencyLookupParametersPropertyName = "currencyLookupSearchParameters";

  /**
   * Getter for property currencyLookupParametersPropertyName.
   * @return Value of property currencyLookupParametersPropertyName.
   */
  public String getCurrencyLookupParametersPropertyName() {
    // Default "currencyLookupSearchParameters". The matching
    // currencyLookupProcessorSearchProperties array starts as null.
    return mCurrencyLookupParametersPropertyName;
  }

  /**
   * Setter for property currencyLookupParametersPropertyName.
   * @param pCurrencyLookupParametersPropertyName New value of property currencyLookupParametersPropertyName.
   */
  public void setCurrencyLookupParametersPropertyName(String pCurrencyLookupParametersPropertyName) {
    // Replaces the value unless the identical String reference is passed.
    if (mCurrencyLookupParametersPropertyName != pCurrencyLookupParametersPropertyName) {
      mCurrencyLookupParametersPropertyName = pCurrencyLookupParametersPropertyName;
    }
  }
  
// Property: UserLookupParametersPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property userLookupParametersPropertyName.
   */
  String mUserLookupParametersPropertyName = "userLookupSearchParameters";

  /**
   * Getter for property userLookupParametersPropertyName.
   * @return Value of property userLookupParametersPropertyName.
   */
  public String getUserLookupParametersPropertyName() {
    // Default "userLookupSearchParameters".
    return mUserLookupParametersPropertyName;
  }

  /**
   * Setter for property userLookupParametersPropertyName.
   * @param pUserLookupParametersPropertyName New value of property userLookupParametersPropertyName.
   */
  public void setUserLookupParametersPropertyName(String pUserLookupParametersPropertyName) {
    // Guarded assignment; null is accepted.
    if (mUserLookupParametersPropertyName != pUserLookupParametersPropertyName) {
      mUserLookupParametersPropertyName = pUserLookupParametersPropertyName;
    }
  }

// Property: ReturnReasonLookupParametersPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property returnReasonLookupParametersPropertyName.
   */
  String mReturnReasonLookupParametersPropertyName = "returnReasonLookupSearchParameters";

  /**
   * Getter for property returnReasonLookupParametersPropertyName.
   * @return Value of property returnReasonLookupParametersPropertyName.
   */
  public String getReturnReasonLookupParametersPropertyName() {
    // Default "returnReasonLookupSearchParameters".
    return mReturnReasonLookupParametersPropertyName;
  }

  /**
   * Setter for property returnReasonLookupParametersPropertyName.
   * @param pReturnReasonLookupParametersPropertyName New value of property returnReasonLookupParametersPropertyName.
   */
  public void setReturnReasonLookupParametersPropertyName(String pReturnReasonLookupParametersPropertyName) {
    // Stores the new name unless the identical String object is passed.
    if (mReturnReasonLookupParametersPropertyName != pReturnReasonLookupParametersPropertyName) {
      mReturnReasonLookupParametersPropertyName = pReturnReasonLookupParametersPropertyName;
    }
  }
  
  // Property: ReturnSalesChannelPropertyName
  //--------------------------------------------------------------------------

  /**
   * Holds value of property returnSalesChannelPropertyName.
   */
  String mReturnSalesChannelPropertyName = "returnSalesChannel";

  /**
   * Getter for property returnSalesChannelPropertyName.
   * @return Value of property returnSalesChannelPropertyName.
   */
  public String getReturnSalesChannelPropertyName() {
    // Default "returnSalesChannel". It is the last scalar that toString, equals and hashCode
    // process before moving on to the arrays.
    return mReturnSalesChannelPropertyName;
  }

  /**
   * Setter for property returnSalesChannelPropertyName.
   * @param pReturnSalesChannelPropertyName New value of property returnSalesChannelPropertyName.
   */
  public void setReturnSalesChannelPropertyName(String pReturnSalesChannelPropertyName) {
    // Guarded assignment with the usual reference semantics.
    if (mReturnSalesChannelPropertyName != pReturnSalesChannelPropertyName) {
      mReturnSalesChannelPropertyName = pReturnSalesChannelPropertyName;
    }
  }
  //------------------
  // currency lookup processor
  //------------------
  
  // Property: CurrencyLookupProcessorSearchProperties
  //--------------------------------------------------------------------------

  /**
   * Holds value of property currencyLookupProcessorSearchProperties.
   */
  String[] mCurrencyLookupProcessorSearchProperties;

  /**
   * Getter for property currencyLookupProcessorSearchProperties.
   * @return Value of property currencyLookupProcessorSearchProperties.
   */
  public String[] getCurrencyLookupProcessorSearchProperties() {
    // Returns the live array or null; there is no default, and changes to its elements are seen by
    // every configuration holding the same reference.
    return mCurrencyLookupProcessorSearchProperties;
  }

  /**
   * Setter for property currencyLookupProcessorSearchProperties.
   * @param pCurrencyLookupProcessorSearchProperties New value of property currencyLookupProcessorSearchProperties.
   */
  public void setCurrencyLookupProcessorSearchProperties(String[] pCurrencyLookupProcessorSearchProperties) {
    // Stores the caller's array without copying it.
    if (mCurrencyLookupProcessorSearchProperties != pCurrencyLookupProcessorSearchProperties) {
      mCurrencyLookupProcessorSearchProperties = pCurrencyLookupProcessorSearchProperties;
    }
  }

   // Property: customerLookupProcessorSearchProperties
  //--------------------------------------------------------------------------

  /**
   * Holds value of property customerLookupProcessorSearchProperties.
   */
  String[] mCustomerLookupProcessorSearchProperties;

  /**
   * Getter for property customerLookupProcessorSearchProperties.
   * @return Value of property customerLookupProcessorSearchProperties.
   */
  public String[] getCustomerLookupProcessorSearchProperties() {
    // The last of the four arrays. toString, equals and hashCode each process it after the
    // currency array, so it contributes the final steps of the hash.
    return mCustomerLookupProcessorSearchProperties;
  }

  /**
   * Setter for property customerLookupProcessorSearchProperties.
   * @param pCustomerLookupProcessorSearchProperties New value of property customerLookupProcessorSearchProperties.
   */
  public void setCustomerLookupProcessorSearchProperties(String[] pCustomerLookupProcessorSearchProperties) {
    // Reference guard only; an array with equal contents but a different identity is still
    // written.
    if (mCustomerLookupProcessorSearchProperties != pCustomerLookupProcessorSearchProperties) {
      mCustomerLookupProcessorSearchProperties = pCustomerLookupProcessorSearchProperties;
    }
  }

  
  //------------------
  // Property copying
  //------------------
  /**
   * Copies this configuration's properties to the given target
   */
  public void copyPropertiesTo( ProcessorConfiguration target )
  {
    // Calls the target's setters in declaration order. A null target throws NullPointerException
    // here, before anything is copied. Service objects and arrays are handed over by reference,
    // and only properties declared in this class are copied, nothing inherited from
    // GenericService. Copying onto this same object changes nothing, because every guarded setter
    // sees the identical reference.
    target.setOrderManager(getOrderManager());
    target.setPipelineManager(getPipelineManager());
    target.setDataWarehouseRepository(getDataWarehouseRepository());
    target.setTimeRepositoryLoader(getTimeRepositoryLoader());
    target.setPricingTools(getPricingTools());
    target.setReturnTools(getReturnTools());
    target.setReturnRequestIdPropertyName(getReturnRequestIdPropertyName());
    target.setReturnRequestPropertyName(getReturnRequestPropertyName());
    target.setOtherRefundPropertyName(getOtherRefundPropertyName());
    // This name and itemAddedSitePropertyName are copied even though equals ignores them, so a
    // target keeps them in step although comparing the two configurations would not reveal a
    // mismatch.
    target.setOriginalOrderSubmittedSitePropertyName(getOriginalOrderSubmittedSitePropertyName());
    target.setItemAddedSitePropertyName(getItemAddedSitePropertyName());
    target.setReturnFeePropertyName(getReturnFeePropertyName());
    target.setReturnReasonIdPropertyName(getReturnReasonIdPropertyName());
    target.setReturnReasonPropertyName(getReturnReasonPropertyName());
    target.setLineItemsPropertyName(getLineItemsPropertyName());
    target.setLineItemPipelineChainName(getLineItemPipelineChainName());
    target.setLineItemPropertyName(getLineItemPropertyName());
    target.setCommerceItemPropertyName(getCommerceItemPropertyName());
    target.setStandardCurrencyCode(getStandardCurrencyCode());
    target.setCustomerPropertyName(getCustomerPropertyName());
    target.setAgentPropertyName(getAgentPropertyName());
    target.setReturnItemsPropertyName(getReturnItemsPropertyName());
    target.setProductLookupParametersPropertyName(getProductLookupParametersPropertyName());
    target.setSkuLookupParametersPropertyName(getSkuLookupParametersPropertyName());
    target.setSubmittedDayPropertyName(getSubmittedDayPropertyName());
    target.setSubmittedTimePropertyName(getSubmittedTimePropertyName());
    target.setLocalCurrencyPropertyName(getLocalCurrencyPropertyName());
    // The target receives this very array, so later element writes through either configuration
    // are seen by both.
    target.setProductLookupProcessorSearchProperties(getProductLookupProcessorSearchProperties());
    target.setSkuLookupProcessorSearchProperties(getSkuLookupProcessorSearchProperties());
    target.setCreatedDatePropertyName(getCreatedDatePropertyName());
    target.setLineItemNaturalIdPropertyName(getLineItemNaturalIdPropertyName());
    target.setQuantityPropertyName(getQuantityPropertyName());
    target.setProductPropertyName(getProductPropertyName());
    target.setSkuPropertyName(getSkuPropertyName());
    target.setLocalItemRefundPropertyName(getLocalItemRefundPropertyName());
    target.setLocalAcutalShippingRefundSharePropertyName(getLocalAcutalShippingRefundSharePropertyName());
    target.setLocalAcutalTaxRefundSharePropertyName(getLocalAcutalTaxRefundSharePropertyName());
    target.setLocalOtherRefundAllocationPropertyName(getLocalOtherRefundAllocationPropertyName());
    target.setLocalReturnFeeAllocationPropertyName(getLocalReturnFeeAllocationPropertyName());
    target.setLocalTotalAdjustmentsAllocationPropertyName(getLocalTotalAdjustmentsAllocationPropertyName());
    target.setLocalTotalRefundPropertyName(getLocalTotalRefundPropertyName());
    target.setLocalLineItemPriceOverrideAmountPropertyName(getLocalLineItemPriceOverrideAmountPropertyName());
    target.setStdItemRefundPropertyName(getStdItemRefundPropertyName());
    target.setStdShippingRefundAllocationPropertyName(getStdShippingRefundAllocationPropertyName());
    target.setStdTaxRefundAllocationPropertyName(getStdTaxRefundAllocationPropertyName());
    target.setStdOtherRefundAllocationPropertyName(getStdOtherRefundAllocationPropertyName());
    target.setStdReturnFeeAllocationPropertyName(getStdReturnFeeAllocationPropertyName());
    target.setStdTotalAdjustmentsAllocationPropertyName(getStdTotalAdjustmentsAllocationPropertyName());
    target.setStdTotalRefundPropertyName(getStdTotalRefundPropertyName());
    target.setCurrencyLookupParametersPropertyName(getCurrencyLookupParametersPropertyName());
    target.setUserLookupParametersPropertyName(getUserLookupParametersPropertyName());
    target.setReturnReasonLookupParametersPropertyName(getReturnReasonLookupParametersPropertyName());
    target.setReturnSalesChannelPropertyName(getReturnSalesChannelPropertyName());
    // Shares the currency array the same way; a null array simply leaves the target's field null.
    target.setCurrencyLookupProcessorSearchProperties(getCurrencyLookupProcessorSearchProperties());
    // Last copy. Afterwards, with no overridden accessors on either side, equals returns true
    // between the two configurations, because every compared property holds the same reference.
    target.setCustomerLookupProcessorSearchProperties(getCustomerLookupProcessorSearchProperties());
  }


  //-------------------------------------
  /**
   * Converts this object to a string
   *
   * @return a <code>String</code> value
   */
  public String toString()
  {
    // A single StringBuffer collects the whole text; nothing is cached, so each call reads the
    // current property values.
    StringBuffer buf = new StringBuffer();
    // Uses the runtime class name, so a subclass prints its own name before the opening
    // parenthesis.
    buf.append(this.getClass().getName() + "(");
    
    // Each scalar is written as "label: value" followed by two spaces; a null value prints as
    // "null" through string concatenation, for example "orderManager: null  ".
    buf.append( "orderManager: " + getOrderManager() + "  ");
    buf.append( "pipelineManager: " + getPipelineManager() + "  ");
    buf.append( "dataWarehouseRepository: " + getDataWarehouseRepository() + "  ");
    buf.append( "timeRepositoryLoader: " + getTimeRepositoryLoader() + "  ");
    buf.append( "pricingTools: " + getPricingTools() + "  ");
    buf.append( "returnTools: " + getReturnTools() + "  ");
    // Name strings follow the same order as equals and hashCode, and the two site names are absent
    // here as well.
    buf.append( "returnRequestIdPropertyName: " + getReturnRequestIdPropertyName() + "  ");
    buf.append( "returnRequestPropertyName: " + getReturnRequestPropertyName() + "  ");
    buf.append( "otherRefundPropertyName: " + getOtherRefundPropertyName() + "  ");
    buf.append( "returnFeePropertyName: " + getReturnFeePropertyName() + "  ");
    buf.append( "returnReasonIdPropertyName: " + getReturnReasonIdPropertyName() + "  ");
    buf.append( "returnReasonPropertyName: " + getReturnReasonPropertyName() + "  ");
    buf.append( "lineItemsPropertyName: " + getLineItemsPropertyName() + "  ");
    buf.append( "lineItemPipelineChainName: " + getLineItemPipelineChainName() + "  ");
    buf.append( "lineItemPropertyName: " + getLineItemPropertyName() + "  ");
    buf.append( "commerceItemPropertyName: " + getCommerceItemPropertyName() + "  ");
    buf.append( "standardCurrencyCode: " + getStandardCurrencyCode() + "  ");
    buf.append( "customerPropertyName: " + getCustomerPropertyName() + "  ");
    buf.append( "agentPropertyName: " + getAgentPropertyName() + "  ");
    buf.append( "returnItemsPropertyName: " + getReturnItemsPropertyName() + "  ");
    buf.append( "productLookupParametersPropertyName: " + getProductLookupParametersPropertyName() + "  ");
    buf.append( "skuLookupParametersPropertyName: " + getSkuLookupParametersPropertyName() + "  ");
    buf.append( "submittedDayPropertyName: " + getSubmittedDayPropertyName() + "  ");
    buf.append( "submittedTimePropertyName: " + getSubmittedTimePropertyName() + "  ");
    buf.append( "localCurrencyPropertyName: " + getLocalCurrencyPropertyName() + "  ");
    buf.append( "createdDatePropertyName: " + getCreatedDatePropertyName() + "  ");
    buf.append( "lineItemNaturalIdPropertyName: " + getLineItemNaturalIdPropertyName() + "  ");
    buf.append( "quantityPropertyName: " + getQuantityPropertyName() + "  ");
    buf.append( "productPropertyName: " + getProductPropertyName() + "  ");
    buf.append( "skuPropertyName: " + getSkuPropertyName() + "  ");
    buf.append("localItemRefundPropertyName: " + getLocalItemRefundPropertyName() + "  ");
    buf.append("localAcutalShippingRefundSharePropertyName: " + getLocalAcutalShippingRefundSharePropertyName() + "  ");
    buf.append("localAcutalTaxRefundSharePropertyName: " + getLocalAcutalTaxRefundSharePropertyName() + "  ");
    buf.append("localOtherRefundAllocationPropertyName: " + getLocalOtherRefundAllocationPropertyName() + "  ");
    buf.append("localReturnFeeAllocationPropertyName: " + getLocalReturnFeeAllocationPropertyName() + "  ");
    buf.append("localTotalAdjustmentsAllocationPropertyName: " + getLocalTotalAdjustmentsAllocationPropertyName() + "  ");
    buf.append("localTotalRefundPropertyName: " + getLocalTotalRefundPropertyName() + "  ");
    buf.append("localLineItemPriceOverrideAmountPropertyName: " + getLocalLineItemPriceOverrideAmountPropertyName() + "  ");
    buf.append( "stdItemRefundPropertyName: " + getStdItemRefundPropertyName() + "  ");
    buf.append( "stdShippingRefundAllocationPropertyName: " + getStdShippingRefundAllocationPropertyName() + "  ");
    buf.append( "stdTaxRefundAllocationPropertyName: " + getStdTaxRefundAllocationPropertyName() + "  ");
    buf.append( "stdOtherRefundAllocationPropertyName: " + getStdOtherRefundAllocationPropertyName() + "  ");
    buf.append( "stdReturnFeeAllocationPropertyName: " + getStdReturnFeeAllocationPropertyName() + "  ");
    buf.append( "stdTotalAdjustmentsAllocationPropertyName: " + getStdTotalAdjustmentsAllocationPropertyName() + "  ");
    buf.append( "stdTotalRefundPropertyName: " + getStdTotalRefundPropertyName() + "  ");
    buf.append( "currencyLookupParametersPropertyName: " + getCurrencyLookupParametersPropertyName() + "  ");
    buf.append( "userLookupParametersPropertyName: " + getUserLookupParametersPropertyName() + "  ");
    buf.append( "returnReasonLookupParametersPropertyName: " + getReturnReasonLookupParametersPropertyName() + "  ");
    buf.append( "returnSalesChannelPropertyName: " + getReturnSalesChannelPropertyName() + "  ");
    
    
    // From here on the arrays are printed. A null array gives "null  ", and a non-null one gives a
    // bracketed comma list with no spaces and no trailing separator, so ["a","b"] prints
    // "productLookupProcessorSearchProperties: [a,b]" and the next label follows immediately after
    // the bracket.
    buf.append( "productLookupProcessorSearchProperties: ");
      String[] productLookupProperties = getProductLookupProcessorSearchProperties();
      if( productLookupProperties == null ) {
        buf.append( "null  ");
      } else {
        buf.append( "[" );
        // A comma goes before every element except the first: at i = 0 only "a" is written, at i =
        // 1 ",b". An empty array gives "[]", and a null element prints as "null".
        for( int i=0; i<productLookupProperties.length; i++) {
          if( i>0 ) buf.append( "," );
            buf.append( productLookupProperties[i]  );
        }
      buf.append( "]" );
    }
    
    // Same layout as the product array; a null sku array prints "null  " with two trailing spaces.
    buf.append( "skuLookupProcessorSearchProperties: ");
      String[] skuLookupProperties = getSkuLookupProcessorSearchProperties();
      if( skuLookupProperties == null ) {
        buf.append( "null  ");
      } else {
        buf.append( "[" );
        for( int i=0; i<skuLookupProperties.length; i++) {
          if( i>0 ) buf.append( "," );
            buf.append( skuLookupProperties[i]  );
        }
      buf.append( "]" );
    }
    
     // Same bracketed layout for the currency array.
     buf.append( "currencyLookupProcessorSearchProperties: ");
      String[] currencyLookupProperties = getCurrencyLookupProcessorSearchProperties();
      if( currencyLookupProperties == null ) {
        buf.append( "null  ");
      } else {
        buf.append( "[" );
        for( int i=0; i<currencyLookupProperties.length; i++) {
          if( i>0 ) buf.append( "," );
            buf.append( currencyLookupProperties[i]  );
        }
      buf.append( "]" );
    } 
    
    // Same layout again; this is the last array printed before the closing parenthesis.
    buf.append( "customerLookupProcessorSearchProperties: ");
      String[] customerLookupProperties = getCustomerLookupProcessorSearchProperties();
      if( customerLookupProperties == null ) {
           buf.append( "null  ");
     } else {
       buf.append( "[" );
       for( int i=0; i<customerLookupProperties.length; i++) {
        if( i>0 ) buf.append( "," );
            buf.append( customerLookupProperties[i]  );
      }
    buf.append( "]" );
  } 

              
    // Closes the parenthesis opened after the class name.
    buf.append(")");
    return buf.toString();
  }

  /**
   * Accepts any ProcessorConfiguration, including subclasses, because the test uses instanceof; a
   * null argument fails that test and yields false. Properties are read through getters, so
   * overridden getters take part in the comparison, and no state from GenericService is
   * considered.
   */
  public boolean equals( Object pObj )
  {
    // A null pObj is not an instance of anything, so this line also covers the null case.
    if (!(pObj instanceof ProcessorConfiguration)) return false;
    ProcessorConfiguration obj = (ProcessorConfiguration)pObj;
    
    // Each property follows one pattern: identical references, including both null, pass straight
    // through; otherwise the result is false if either side is null or the values' equals says no.
    // An OrderManager on one side and null on the other returns false here.
    if( getOrderManager() != obj.getOrderManager() )       if( (getOrderManager() == null) || (obj.getOrderManager() == null) || (!getOrderManager().equals(obj.getOrderManager())) ) return false;
    if( getPipelineManager() != obj.getPipelineManager() )       if( (getPipelineManager() == null) || (obj.getPipelineManager() == null) || (!getPipelineManager().equals(obj.getPipelineManager())) ) return false;
    if( getDataWarehouseRepository() != obj.getDataWarehouseRepository() )       if( (getDataWarehouseRepository() == null) || (obj.getDataWarehouseRepository() == null) || (!getDataWarehouseRepository().equals(obj.getDataWarehouseRepository())) ) return false;
    if( getTimeRepositoryLoader() != obj.getTimeRepositoryLoader() )       if( (getTimeRepositoryLoader() == null) || (obj.getTimeRepositoryLoader() == null) || (!getTimeRepositoryLoader().equals(obj.getTimeRepositoryLoader())) ) return false;
    if( getPricingTools() != obj.getPricingTools() )       if( (getPricingTools() == null) || (obj.getPricingTools() == null) || (!getPricingTools().equals(obj.getPricingTools())) ) return false;
    if( getReturnTools() != obj.getReturnTools() )       if( (getReturnTools() == null) || (obj.getReturnTools() == null) || (!getReturnTools().equals(obj.getReturnTools())) ) return false;
    // Name strings use String.equals, so two distinct String objects holding "returnRequestId"
    // compare equal, while "ReturnRequestId" does not.
    if( getReturnRequestIdPropertyName() != obj.getReturnRequestIdPropertyName() )       if( (getReturnRequestIdPropertyName() == null) || (obj.getReturnRequestIdPropertyName() == null) || (!getReturnRequestIdPropertyName().equals(obj.getReturnRequestIdPropertyName())) ) return false;
    if( getReturnRequestPropertyName() != obj.getReturnRequestPropertyName() )       if( (getReturnRequestPropertyName() == null) || (obj.getReturnRequestPropertyName() == null) || (!getReturnRequestPropertyName().equals(obj.getReturnRequestPropertyName())) ) return false;
    if( getOtherRefundPropertyName() != obj.getOtherRefundPropertyName() )       if( (getOtherRefundPropertyName() == null) || (obj.getOtherRefundPropertyName() == null) || (!getOtherRefundPropertyName().equals(obj.getOtherRefundPropertyName())) ) return false;
    if( getReturnFeePropertyName() != obj.getReturnFeePropertyName() )       if( (getReturnFeePropertyName() == null) || (obj.getReturnFeePropertyName() == null) || (!getReturnFeePropertyName().equals(obj.getReturnFeePropertyName())) ) return false;
    if( getReturnReasonIdPropertyName() != obj.getReturnReasonIdPropertyName() )       if( (getReturnReasonIdPropertyName() == null) || (obj.getReturnReasonIdPropertyName() == null) || (!getReturnReasonIdPropertyName().equals(obj.getReturnReasonIdPropertyName())) ) return false;
    if( getReturnReasonPropertyName() != obj.getReturnReasonPropertyName() )       if( (getReturnReasonPropertyName() == null) || (obj.getReturnReasonPropertyName() == null) || (!getReturnReasonPropertyName().equals(obj.getReturnReasonPropertyName())) ) return false;
    if( getLineItemsPropertyName() != obj.getLineItemsPropertyName() )       if( (getLineItemsPropertyName() == null) || (obj.getLineItemsPropertyName() == null) || (!getLineItemsPropertyName().equals(obj.getLineItemsPropertyName())) ) return false;
    if( getLineItemPipelineChainName() != obj.getLineItemPipelineChainName() )       if( (getLineItemPipelineChainName() == null) || (obj.getLineItemPipelineChainName() == null) || (!getLineItemPipelineChainName().equals(obj.getLineItemPipelineChainName())) ) return false;
    if( getLineItemPropertyName() != obj.getLineItemPropertyName() )       if( (getLineItemPropertyName() == null) || (obj.getLineItemPropertyName() == null) || (!getLineItemPropertyName().equals(obj.getLineItemPropertyName())) ) return false;
    if( getCommerceItemPropertyName() != obj.getCommerceItemPropertyName() )       if( (getCommerceItemPropertyName() == null) || (obj.getCommerceItemPropertyName() == null) || (!getCommerceItemPropertyName().equals(obj.getCommerceItemPropertyName())) ) return false;
    // The currency code comparison is case-sensitive, so "USD" and "usd" make the configurations
    // unequal.
    if( getStandardCurrencyCode() != obj.getStandardCurrencyCode() )       if( (getStandardCurrencyCode() == null) || (obj.getStandardCurrencyCode() == null) || (!getStandardCurrencyCode().equals(obj.getStandardCurrencyCode())) ) return false;
    if( getCustomerPropertyName() != obj.getCustomerPropertyName() )       if( (getCustomerPropertyName() == null) || (obj.getCustomerPropertyName() == null) || (!getCustomerPropertyName().equals(obj.getCustomerPropertyName())) ) return false;
    if( getAgentPropertyName() != obj.getAgentPropertyName() )       if( (getAgentPropertyName() == null) || (obj.getAgentPropertyName() == null) || (!getAgentPropertyName().equals(obj.getAgentPropertyName())) ) return false;
    if( getReturnItemsPropertyName() != obj.getReturnItemsPropertyName() )       if( (getReturnItemsPropertyName() == null) || (obj.getReturnItemsPropertyName() == null) || (!getReturnItemsPropertyName().equals(obj.getReturnItemsPropertyName())) ) return false;
    if( getProductLookupParametersPropertyName() != obj.getProductLookupParametersPropertyName() )       if( (getProductLookupParametersPropertyName() == null) || (obj.getProductLookupParametersPropertyName() == null) || (!getProductLookupParametersPropertyName().equals(obj.getProductLookupParametersPropertyName())) ) return false;
    if( getSkuLookupParametersPropertyName() != obj.getSkuLookupParametersPropertyName() )       if( (getSkuLookupParametersPropertyName() == null) || (obj.getSkuLookupParametersPropertyName() == null) || (!getSkuLookupParametersPropertyName().equals(obj.getSkuLookupParametersPropertyName())) ) return false;
    if( getSubmittedDayPropertyName() != obj.getSubmittedDayPropertyName() )       if( (getSubmittedDayPropertyName() == null) || (obj.getSubmittedDayPropertyName() == null) || (!getSubmittedDayPropertyName().equals(obj.getSubmittedDayPropertyName())) ) return false;
    if( getSubmittedTimePropertyName() != obj.getSubmittedTimePropertyName() )       if( (getSubmittedTimePropertyName() == null) || (obj.getSubmittedTimePropertyName() == null) || (!getSubmittedTimePropertyName().equals(obj.getSubmittedTimePropertyName())) ) return false;
    if( getLocalCurrencyPropertyName() != obj.getLocalCurrencyPropertyName() )       if( (getLocalCurrencyPropertyName() == null) || (obj.getLocalCurrencyPropertyName() == null) || (!getLocalCurrencyPropertyName().equals(obj.getLocalCurrencyPropertyName())) ) return false;
    if( getCreatedDatePropertyName() != obj.getCreatedDatePropertyName() )       if( (getCreatedDatePropertyName() == null) || (obj.getCreatedDatePropertyName() == null) || (!getCreatedDatePropertyName().equals(obj.getCreatedDatePropertyName())) ) return false;
    if( getLineItemNaturalIdPropertyName() != obj.getLineItemNaturalIdPropertyName() )       if( (getLineItemNaturalIdPropertyName() == null) || (obj.getLineItemNaturalIdPropertyName() == null) || (!getLineItemNaturalIdPropertyName().equals(obj.getLineItemNaturalIdPropertyName())) ) return false;
    if( getQuantityPropertyName() != obj.getQuantityPropertyName() )       if( (getQuantityPropertyName() == null) || (obj.getQuantityPropertyName() == null) || (!getQuantityPropertyName().equals(obj.getQuantityPropertyName())) ) return false;
    if( getProductPropertyName() != obj.getProductPropertyName() )       if( (getProductPropertyName() == null) || (obj.getProductPropertyName() == null) || (!getProductPropertyName().equals(obj.getProductPropertyName())) ) return false;
    if( getSkuPropertyName() != obj.getSkuPropertyName() )       if( (getSkuPropertyName() == null) || (obj.getSkuPropertyName() == null) || (!getSkuPropertyName().equals(obj.getSkuPropertyName())) ) return false;
    if( getLocalItemRefundPropertyName() != obj.getLocalItemRefundPropertyName() )       if( (getLocalItemRefundPropertyName() == null) || (obj.getLocalItemRefundPropertyName() == null) || (!getLocalItemRefundPropertyName().equals(obj.getLocalItemRefundPropertyName())) ) return false;
    if( getLocalAcutalShippingRefundSharePropertyName() != obj.getLocalAcutalShippingRefundSharePropertyName() )       if( (getLocalAcutalShippingRefundSharePropertyName() == null) || (obj.getLocalAcutalShippingRefundSharePropertyName() == null) || (!getLocalAcutalShippingRefundSharePropertyName().equals(obj.getLocalAcutalShippingRefundSharePropertyName())) ) return false;
    if( getLocalAcutalTaxRefundSharePropertyName() != obj.getLocalAcutalTaxRefundSharePropertyName() )       if( (getLocalAcutalTaxRefundSharePropertyName() == null) || (obj.getLocalAcutalTaxRefundSharePropertyName() == null) || (!getLocalAcutalTaxRefundSharePropertyName().equals(obj.getLocalAcutalTaxRefundSharePropertyName())) ) return false;
    if( getLocalOtherRefundAllocationPropertyName() != obj.getLocalOtherRefundAllocationPropertyName() )       if( (getLocalOtherRefundAllocationPropertyName() == null) || (obj.getLocalOtherRefundAllocationPropertyName() == null) || (!getLocalOtherRefundAllocationPropertyName().equals(obj.getLocalOtherRefundAllocationPropertyName())) ) return false;
    if( getLocalReturnFeeAllocationPropertyName() != obj.getLocalReturnFeeAllocationPropertyName() )       if( (getLocalReturnFeeAllocationPropertyName() == null) || (obj.getLocalReturnFeeAllocationPropertyName() == null) || (!getLocalReturnFeeAllocationPropertyName().equals(obj.getLocalReturnFeeAllocationPropertyName())) ) return false;
    if( getLocalTotalAdjustmentsAllocationPropertyName() != obj.getLocalTotalAdjustmentsAllocationPropertyName() )       if( (getLocalTotalAdjustmentsAllocationPropertyName() == null) || (obj.getLocalTotalAdjustmentsAllocationPropertyName() == null) || (!getLocalTotalAdjustmentsAllocationPropertyName().equals(obj.getLocalTotalAdjustmentsAllocationPropertyName())) ) return false;
    if( getLocalTotalRefundPropertyName() != obj.getLocalTotalRefundPropertyName() )       if( (getLocalTotalRefundPropertyName() == null) || (obj.getLocalTotalRefundPropertyName() == null) || (!getLocalTotalRefundPropertyName().equals(obj.getLocalTotalRefundPropertyName())) ) return false;
    if( getLocalLineItemPriceOverrideAmountPropertyName() != obj.getLocalLineItemPriceOverrideAmountPropertyName() )       if( (getLocalLineItemPriceOverrideAmountPropertyName() == null) || (obj.getLocalLineItemPriceOverrideAmountPropertyName() == null) || (!getLocalLineItemPriceOverrideAmountPropertyName().equals(obj.getLocalLineItemPriceOverrideAmountPropertyName())) ) return false;
    if( getStdItemRefundPropertyName() != obj.getStdItemRefundPropertyName() )       if( (getStdItemRefundPropertyName() == null) || (obj.getStdItemRefundPropertyName() == null) || (!getStdItemRefundPropertyName().equals(obj.getStdItemRefundPropertyName())) ) return false;
    if( getStdShippingRefundAllocationPropertyName() != obj.getStdShippingRefundAllocationPropertyName() )       if( (getStdShippingRefundAllocationPropertyName() == null) || (obj.getStdShippingRefundAllocationPropertyName() == null) || (!getStdShippingRefundAllocationPropertyName().equals(obj.getStdShippingRefundAllocationPropertyName())) ) return false;
    if( getStdTaxRefundAllocationPropertyName() != obj.getStdTaxRefundAllocationPropertyName() )       if( (getStdTaxRefundAllocationPropertyName() == null) || (obj.getStdTaxRefundAllocationPropertyName() == null) || (!getStdTaxRefundAllocationPropertyName().equals(obj.getStdTaxRefundAllocationPropertyName())) ) return false;
    if( getStdOtherRefundAllocationPropertyName() != obj.getStdOtherRefundAllocationPropertyName() )       if( (getStdOtherRefundAllocationPropertyName() == null) || (obj.getStdOtherRefundAllocationPropertyName() == null) || (!getStdOtherRefundAllocationPropertyName().equals(obj.getStdOtherRefundAllocationPropertyName())) ) return false;
    if( getStdReturnFeeAllocationPropertyName() != obj.getStdReturnFeeAllocationPropertyName() )       if( (getStdReturnFeeAllocationPropertyName() == null) || (obj.getStdReturnFeeAllocationPropertyName() == null) || (!getStdReturnFeeAllocationPropertyName().equals(obj.getStdReturnFeeAllocationPropertyName())) ) return false;
    if( getStdTotalAdjustmentsAllocationPropertyName() != obj.getStdTotalAdjustmentsAllocationPropertyName() )       if( (getStdTotalAdjustmentsAllocationPropertyName() == null) || (obj.getStdTotalAdjustmentsAllocationPropertyName() == null) || (!getStdTotalAdjustmentsAllocationPropertyName().equals(obj.getStdTotalAdjustmentsAllocationPropertyName())) ) return false;
    if( getStdTotalRefundPropertyName() != obj.getStdTotalRefundPropertyName() )       if( (getStdTotalRefundPropertyName() == null) || (obj.getStdTotalRefundPropertyName() == null) || (!getStdTotalRefundPropertyName().equals(obj.getStdTotalRefundPropertyName())) ) return false;
    if( getCurrencyLookupParametersPropertyName() != obj.getCurrencyLookupParametersPropertyName() )       if( (getCurrencyLookupParametersPropertyName() == null) || (obj.getCurrencyLookupParametersPropertyName() == null) || (!getCurrencyLookupParametersPropertyName().equals(obj.getCurrencyLookupParametersPropertyName())) ) return false;
    if( getUserLookupParametersPropertyName() != obj.getUserLookupParametersPropertyName() )       if( (getUserLookupParametersPropertyName() == null) || (obj.getUserLookupParametersPropertyName() == null) || (!getUserLookupParametersPropertyName().equals(obj.getUserLookupParametersPropertyName())) ) return false;
    if( getReturnReasonLookupParametersPropertyName() != obj.getReturnReasonLookupParametersPropertyName() )       if( (getReturnReasonLookupParametersPropertyName() == null) || (obj.getReturnReasonLookupParametersPropertyName() == null) || (!getReturnReasonLookupParametersPropertyName().equals(obj.getReturnReasonLookupParametersPropertyName())) ) return false;
    // Last scalar check. Neither originalOrderSubmittedSitePropertyName nor
    // itemAddedSitePropertyName appears in this chain, so differences there do not affect the
    // result.
    if( getReturnSalesChannelPropertyName() != obj.getReturnSalesChannelPropertyName() )       if( (getReturnSalesChannelPropertyName() == null) || (obj.getReturnSalesChannelPropertyName() == null) || (!getReturnSalesChannelPropertyName().equals(obj.getReturnSalesChannelPropertyName())) ) return false;

    // Arrays compare by content and order. Identical or both-null arrays pass, a null against a
    // non-null array fails, differing lengths fail, and elements are compared one by one, so
    // ["a","b"] against ["b","a"] fails at index 0, and an empty array against null also fails.
    String[] thisProductLookupProperties = getProductLookupProcessorSearchProperties();
    String[] otherProductLookupProperties = obj.getProductLookupProcessorSearchProperties();
    if( thisProductLookupProperties!=otherProductLookupProperties ) {
      if( thisProductLookupProperties == null || otherProductLookupProperties == null ) return false;
      if( thisProductLookupProperties.length!=otherProductLookupProperties.length ) return false;
      for( int i=0; i<thisProductLookupProperties.length; i++ ) {
        // Elements get the same null-safe test as the scalars: same reference or both null passes,
        // a single null fails, and otherwise String.equals decides.
        if( thisProductLookupProperties[i]!=otherProductLookupProperties[i] ) {
          if( thisProductLookupProperties[i]==null || otherProductLookupProperties[i]==null ) return false;
          if( !thisProductLookupProperties[i].equals(otherProductLookupProperties[i]) ) return false;
        };
      };
    };

    // Same content comparison for the sku arrays.
    String[] thisSkuLookupProperties = getSkuLookupProcessorSearchProperties();
    String[] otherSkuLookupProperties = obj.getSkuLookupProcessorSearchProperties();
    if( thisSkuLookupProperties!=otherSkuLookupProperties ) {
      if( thisSkuLookupProperties == null || otherSkuLookupProperties == null ) return false;
      if( thisSkuLookupProperties.length!=otherSkuLookupProperties.length ) return false;
      for( int i=0; i<thisSkuLookupProperties.length; i++ ) {
        if( thisSkuLookupProperties[i]!=otherSkuLookupProperties[i] ) {
          if( thisSkuLookupProperties[i]==null || otherSkuLookupProperties[i]==null ) return false;
          if( !thisSkuLookupProperties[i].equals(otherSkuLookupProperties[i]) ) return false;
        };
      };
    };
      
    // Same content comparison for the currency arrays.
    String[] thisCurrencyLookupProperties = getCurrencyLookupProcessorSearchProperties();
    String[] otherCurrencyLookupProperties = obj.getCurrencyLookupProcessorSearchProperties();
    if( thisCurrencyLookupProperties!=otherCurrencyLookupProperties ) {
      if( thisCurrencyLookupProperties == null || otherCurrencyLookupProperties == null ) return false;
      if( thisCurrencyLookupProperties.length!=otherCurrencyLookupProperties.length ) return false;
      for( int i=0; i<thisCurrencyLookupProperties.length; i++ ) {
        if( thisCurrencyLookupProperties[i]!=otherCurrencyLookupProperties[i] ) {
          if( thisCurrencyLookupProperties[i]==null || otherCurrencyLookupProperties[i]==null ) return false;
          if( !thisCurrencyLookupProperties[i].equals(otherCurrencyLookupProperties[i]) ) return false;
        };
      };
    };
    
    // Same content comparison for the customer arrays, the last check before success.
    String[] thisCustomerLookupProperties = getCustomerLookupProcessorSearchProperties();
    String[] otherCustomerLookupProperties = obj.getCustomerLookupProcessorSearchProperties();
    if( thisCustomerLookupProperties!=otherCustomerLookupProperties ) {
      if( thisCustomerLookupProperties == null || otherCustomerLookupProperties == null ) return false;
        if( thisCustomerLookupProperties.length!=otherCustomerLookupProperties.length ) return false;
          for( int i=0; i<thisCustomerLookupProperties.length; i++ ) {
            if( thisCustomerLookupProperties[i]!=otherCustomerLookupProperties[i] ) {
              if( thisCustomerLookupProperties[i]==null || otherCustomerLookupProperties[i]==null ) return false;
                if( !thisCustomerLookupProperties[i].equals(otherCustomerLookupProperties[i]) ) return false;
            };
          };
    };

    // Reached only when every compared scalar and all four arrays matched.
    return true;
  }

  /**
   * Reads exactly the properties equals compares, with the same null handling, so configurations
   * that are equal also produce equal hashes. The two site names are skipped here just as in
   * equals.
   */
  public int hashCode()
  {
    // Starts from zero. Each later step multiplies by 29 before adding, so a property's position
    // changes its weight and reordering two values changes the result.
    int ret=0;

    // Multiply first, then add the value's hash only when it is non-null; a null property still
    // shifts the running value by 29. Arithmetic is plain int, so large values wrap around
    // silently.
    ret *= 29; if( getOrderManager() != null ) ret += getOrderManager().hashCode();
    ret *= 29; if( getPipelineManager() != null ) ret += getPipelineManager().hashCode();
    ret *= 29; if( getDataWarehouseRepository() != null ) ret += getDataWarehouseRepository().hashCode();
    ret *= 29; if( getTimeRepositoryLoader() != null ) ret += getTimeRepositoryLoader().hashCode();
    ret *= 29; if( getPricingTools() != null ) ret += getPricingTools().hashCode();
    ret *= 29; if( getReturnTools() != null ) ret += getReturnTools().hashCode();
    // String hashes depend on content, so two separately built but equal name strings add the same
    // amount.
    ret *= 29; if( getReturnRequestIdPropertyName() != null ) ret += getReturnRequestIdPropertyName().hashCode();
    ret *= 29; if( getReturnRequestPropertyName() != null ) ret += getReturnRequestPropertyName().hashCode();
    ret *= 29; if( getOtherRefundPropertyName() != null ) ret += getOtherRefundPropertyName().hashCode();
    ret *= 29; if( getReturnFeePropertyName() != null ) ret += getReturnFeePropertyName().hashCode();
    ret *= 29; if( getReturnReasonIdPropertyName() != null ) ret += getReturnReasonIdPropertyName().hashCode();
    ret *= 29; if( getReturnReasonPropertyName() != null ) ret += getReturnReasonPropertyName().hashCode();
    ret *= 29; if( getLineItemsPropertyName() != null ) ret += getLineItemsPropertyName().hashCode();
    ret *= 29; if( getLineItemPipelineChainName() != null ) ret += getLineItemPipelineChainName().hashCode();
    ret *= 29; if( getLineItemPropertyName() != null ) ret += getLineItemPropertyName().hashCode();
    ret *= 29; if( getCommerceItemPropertyName() != null ) ret += getCommerceItemPropertyName().hashCode();
    ret *= 29; if( getStandardCurrencyCode() != null ) ret += getStandardCurrencyCode().hashCode();
    ret *= 29; if( getCustomerPropertyName() != null ) ret += getCustomerPropertyName().hashCode();
    ret *= 29; if( getAgentPropertyName() != null ) ret += getAgentPropertyName().hashCode();
    ret *= 29; if( getReturnItemsPropertyName() != null ) ret += getReturnItemsPropertyName().hashCode();
    ret *= 29; if( getProductLookupParametersPropertyName() != null ) ret += getProductLookupParametersPropertyName().hashCode();
    ret *= 29; if( getSkuLookupParametersPropertyName() != null ) ret += getSkuLookupParametersPropertyName().hashCode();
    ret *= 29; if( getSubmittedDayPropertyName() != null ) ret += getSubmittedDayPropertyName().hashCode();
    ret *= 29; if( getSubmittedTimePropertyName() != null ) ret += getSubmittedTimePropertyName().hashCode();
    ret *= 29; if( getLocalCurrencyPropertyName() != null ) ret += getLocalCurrencyPropertyName().hashCode();
    ret *= 29; if( getCreatedDatePropertyName() != null ) ret += getCreatedDatePropertyName().hashCode();
    ret *= 29; if( getLineItemNaturalIdPropertyName() != null ) ret += getLineItemNaturalIdPropertyName().hashCode();
    ret *= 29; if( getQuantityPropertyName() != null ) ret += getQuantityPropertyName().hashCode();
    ret *= 29; if( getProductPropertyName() != null ) ret += getProductPropertyName().hashCode();
    ret *= 29; if( getSkuPropertyName() != null ) ret += getSkuPropertyName().hashCode();
    ret *= 29; if( getLocalItemRefundPropertyName() != null ) ret += getLocalItemRefundPropertyName().hashCode();
    ret *= 29; if( getLocalAcutalShippingRefundSharePropertyName() != null ) ret += getLocalAcutalShippingRefundSharePropertyName().hashCode();
    ret *= 29; if( getLocalAcutalTaxRefundSharePropertyName() != null ) ret += getLocalAcutalTaxRefundSharePropertyName().hashCode();
    ret *= 29; if( getLocalOtherRefundAllocationPropertyName() != null ) ret += getLocalOtherRefundAllocationPropertyName().hashCode();
    ret *= 29; if( getLocalReturnFeeAllocationPropertyName() != null ) ret += getLocalReturnFeeAllocationPropertyName().hashCode();
    ret *= 29; if( getLocalTotalAdjustmentsAllocationPropertyName() != null ) ret += getLocalTotalAdjustmentsAllocationPropertyName().hashCode();
      ret *= 29; if( getLocalTotalRefundPropertyName() != null ) ret += getLocalTotalRefundPropertyName().hashCode();
      ret *= 29; if( getLocalLineItemPriceOverrideAmountPropertyName() != null ) ret += getLocalLineItemPriceOverrideAmountPropertyName().hashCode();
    ret *= 29; if( getStdItemRefundPropertyName() != null ) ret += getStdItemRefundPropertyName().hashCode();
    ret *= 29; if( getStdShippingRefundAllocationPropertyName() != null ) ret += getStdShippingRefundAllocationPropertyName().hashCode();
    ret *= 29; if( getStdTaxRefundAllocationPropertyName() != null ) ret += getStdTaxRefundAllocationPropertyName().hashCode();
    ret *= 29; if( getStdOtherRefundAllocationPropertyName() != null ) ret += getStdOtherRefundAllocationPropertyName().hashCode();
    ret *= 29; if( getStdReturnFeeAllocationPropertyName() != null ) ret += getStdReturnFeeAllocationPropertyName().hashCode();
    ret *= 29; if( getStdTotalAdjustmentsAllocationPropertyName() != null ) ret += getStdTotalAdjustmentsAllocationPropertyName().hashCode();
    ret *= 29; if( getStdTotalRefundPropertyName() != null ) ret += getStdTotalRefundPropertyName().hashCode();
    ret *= 29; if( getCurrencyLookupParametersPropertyName() != null ) ret += getCurrencyLookupParametersPropertyName().hashCode();
    ret *= 29; if( getUserLookupParametersPropertyName() != null ) ret += getUserLookupParametersPropertyName().hashCode();
    ret *= 29; if( getReturnReasonLookupParametersPropertyName() != null ) ret += getReturnReasonLookupParametersPropertyName().hashCode();
    // Last scalar term; the arrays follow, each adding one step per element.
    ret *= 29; if( getReturnSalesChannelPropertyName() != null ) ret += getReturnSalesChannelPropertyName().hashCode();

    // Each element adds one multiply-and-add step, while a null array adds no step at all. So a
    // null array and an empty array hash the same even though equals tells them apart. From a
    // running value r, ["a","b"] gives (r*29+97)*29+98, which is 2911 when r is 0.
    String[] productLookupProperties = getProductLookupProcessorSearchProperties();
    if( productLookupProperties != null ) {
      for( int i=0; i<productLookupProperties.length; i++ ) {
        ret *= 29;
        // A null element still takes its multiplication step but adds nothing, keeping positions
        // aligned with the equals comparison.
        if( productLookupProperties[i] != null ) ret += productLookupProperties[i].hashCode();
      };
    };
    
     // Same per-element folding for the sku array.
     String[] skuLookupProperties = getSkuLookupProcessorSearchProperties();
    if( skuLookupProperties != null ) {
      for( int i=0; i<skuLookupProperties.length; i++ ) {
        ret *= 29;
        if( skuLookupProperties[i] != null ) ret += skuLookupProperties[i].hashCode();
      };
    };
    
      // Same per-element folding for the currency array.
      String[] currencyLookupProperties = getCurrencyLookupProcessorSearchProperties();
    if( currencyLookupProperties != null ) {
      for( int i=0; i<currencyLookupProperties.length; i++ ) {
        ret *= 29;
        if( currencyLookupProperties[i] != null ) ret += currencyLookupProperties[i].hashCode();
      };
    }; 
    
     // Same per-element folding for the customer array, the last input to the hash.
     String[] customerLookupProperties = getCustomerLookupProcessorSearchProperties();
    if( customerLookupProperties != null ) {
      for( int i=0; i<customerLookupProperties.length; i++ ) {
        ret *= 29;
        if( customerLookupProperties[i] != null ) ret += customerLookupProperties[i].hashCode();
      };
    }; 

    // The result reflects every compared property and every array element in a fixed order.
    return ret;
  }
  

   
}
