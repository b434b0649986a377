/*
 * Contract for an order as a whole: its identity and state, its dates and pricing, and its lists
 * of commerce items, shipping groups, payment groups and cost centers with lookup by id. In
 * OrderImpl, each lookup throws InvalidParameterException for a null id and a not-found exception
 * for an unknown one. Adds reject null and duplicate ids, and the lists come back read-only.
 */
package atg.commerce.order;

import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.TaxPriceInfo;

import java.util.Date;
import java.util.List;

/**
 * An order: the items a profile buys, the shipping groups that deliver them, the payment
 * groups that pay for them, and its price and state.
 */
public interface Order extends CommerceIdentifier, CostCenterContainer
{
  public String getOrderClassType();
  public void setOrderClassType(String pOrderClassType);

  public String getProfileId();
  public void setProfileId(String pProfileId);

  /**
   * OrderImpl accepts a stored state name or number; an unset state reads as 0.
   */
  public int getState();
  public void setState(int pState);

  public String getStateDetail();
  public void setStateDetail(String pStateDetail);

  public String getDescription();
  public void setDescription(String pDescription);

  /** Where the order was placed (web, contact center...). */
  public String getOriginOfOrder();
  public void setOriginOfOrder(String pOriginOfOrder);

  public String getSiteId();
  public void setSiteId(String pSiteId);

  public Date getCreationDate();
  /**
   * Millisecond form of the date; OrderImpl gives 0 when the date is unset.
   */
  public long getCreationTime();
  public void setCreationDate(Date pCreationDate);

  public Date getSubmittedDate();
  public long getSubmittedTime();
  public void setSubmittedDate(Date pSubmittedDate);

  public Date getLastModifiedDate();
  public long getLastModifiedTime();
  public void setLastModifiedDate(Date pLastModifiedDate);

  /**
   * OrderImpl starts every order as transient.
   */
  public boolean isTransient();
  public void setTransient(boolean pTransient);

  public OrderPriceInfo getPriceInfo();
  public void setPriceInfo(OrderPriceInfo pPriceInfo);

  public TaxPriceInfo getTaxPriceInfo();
  public void setTaxPriceInfo(TaxPriceInfo pTaxPriceInfo);

  public List getCommerceItems();
  public int getCommerceItemCount();
  /**
   * Sum of the item quantities, unlike getCommerceItemCount: items with quantities 2 and 3 give 5,
   * while the count is 2.
   */
  public long getTotalCommerceItemCount();
  public CommerceItem getCommerceItem(String pCommerceItemId)
    throws CommerceItemNotFoundException, InvalidParameterException;
  /**
   * OrderImpl returns every item with the catalog ref id and throws when there is none, rather
   * than returning an empty list.
   */
  public List getCommerceItemsByCatalogRefId(String pCatalogRefId)
    throws CommerceItemNotFoundException, InvalidParameterException;
  public void addCommerceItem(CommerceItem pCommerceItem)
    throws DuplicateCommerceItemException, InvalidParameterException;
  /**
   * OrderImpl also detaches the item from each of its shipping groups.
   */
  public CommerceItem removeCommerceItem(String pCommerceItemId)
    throws CommerceItemNotFoundException, InvalidParameterException;

  public List getShippingGroups();
  public int getShippingGroupCount();
  public ShippingGroup getShippingGroup(String pShippingGroupId)
    throws ShippingGroupNotFoundException, InvalidParameterException;
  public void addShippingGroup(ShippingGroup pShippingGroup)
    throws DuplicateShippingGroupException, InvalidParameterException;
  public ShippingGroup removeShippingGroup(String pShippingGroupId)
    throws ShippingGroupNotFoundException, InvalidParameterException;

  public List getPaymentGroups();
  public int getPaymentGroupCount();
  public PaymentGroup getPaymentGroup(String pPaymentGroupId)
    throws PaymentGroupNotFoundException, InvalidParameterException;
  public void addPaymentGroup(PaymentGroup pPaymentGroup)
    throws DuplicatePaymentGroupException, InvalidParameterException;
  public PaymentGroup removePaymentGroup(String pPaymentGroupId)
    throws PaymentGroupNotFoundException, InvalidParameterException;
  public void removeAllPaymentGroups();

  /**
   * OrderImpl builds a new list on each call, so editing it leaves the order unchanged.
   */
  public List getRelationships();

  /** Ids of the profiles that approved or rejected the order. */
  public List getApproverIds();

  /** Ids of the profiles allowed to approve the order. */
  public List getAuthorizedApproverIds();

  /** Why the order needs approval. */
  public List getApprovalSystemMessages();

  /** What the approvers wrote. */
  public List getApproverMessages();
}
