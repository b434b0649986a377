/*
 * Order implementation that keeps scalar properties through getPropertyValue and setPropertyValue,
 * and keeps items, shipping groups, payment groups and cost centers in in-memory lists. Each
 * collection follows the same pattern. It offers a read-only view, a count, and a linear search by
 * id that throws InvalidParameterException on null and a not-found exception on a miss. It also
 * has an add that rejects null and duplicate ids, and a remove built on the search. Every change
 * to a list or to a price field is reported by name to addChangedProperty.
 */
package atg.commerce.order;

import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.TaxPriceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The order: its simple properties live in its order repository item; its items, groups,
 * relationships, cost centers and prices are held here and saved by OrderTools.
 */
public class OrderImpl extends CommerceIdentifierImpl implements Order
{
  /**
   * Insertion order is kept, and because every addition goes through the add methods, the lists
   * hold only non-null objects with distinct ids.
   */
  private List mCommerceItems = new ArrayList();
  private List mShippingGroups = new ArrayList();
  private List mPaymentGroups = new ArrayList();
  private List mCostCenters = new ArrayList();

  public String getOrderClassType() { return (String) getPropertyValue("orderClassType"); }
  public void setOrderClassType(String pType) { setPropertyValue("orderClassType", pType); }

  public String getProfileId() { return (String) getPropertyValue(PropertyNameConstants.PROFILEID); }
  public void setProfileId(String pProfileId) { setPropertyValue(PropertyNameConstants.PROFILEID, pProfileId); }

  /**
   * One shared OrderStates instance, used to turn stored state names into codes.
   */
  private static final atg.commerce.states.OrderStates sStates = new atg.commerce.states.OrderStates();

  /** The state: a code, stored in the repository by its name. */
  public int getState() {
    // The stored value may be a state name or a number. A name is mapped through OrderStates, a
    // number is narrowed to int, and an unset state gives 0.
    Object s = getPropertyValue(PropertyNameConstants.STATE);
    if (s instanceof String)
      return sStates.getStateValue((String) s);
    return s == null ? 0 : ((Number) s).intValue();
  }
  /**
   * Writes an Integer, so a state set here is later read back through the numeric branch.
   */
  public void setState(int pState) { setPropertyValue(PropertyNameConstants.STATE, Integer.valueOf(pState)); }

  public String getStateDetail() { return (String) getPropertyValue(PropertyNameConstants.STATEDETAIL); }
  public void setStateDetail(String pStateDetail) { setPropertyValue(PropertyNameConstants.STATEDETAIL, pStateDetail); }

  public String getDescription() { return (String) getPropertyValue("description"); }
  public void setDescription(String pDescription) { setPropertyValue("description", pDescription); }

  public String getOriginOfOrder() { return (String) getPropertyValue("originOfOrder"); }
  public void setOriginOfOrder(String pOrigin) { setPropertyValue("originOfOrder", pOrigin); }

  public String getSiteId() { return (String) getPropertyValue("siteId"); }
  public void setSiteId(String pSiteId) { setPropertyValue("siteId", pSiteId); }

  public Date getCreationDate() { return (Date) getPropertyValue("creationDate"); }
  /**
   * A time of 0 stands for an unset creation date; the same rule holds for the submitted and last
   * modified times.
   */
  public long getCreationTime() { return getCreationDate() == null ? 0 : getCreationDate().getTime(); }
  public void setCreationDate(Date pDate) { setPropertyValue("creationDate", pDate); }

  public Date getSubmittedDate() { return (Date) getPropertyValue("submittedDate"); }
  public long getSubmittedTime() { return getSubmittedDate() == null ? 0 : getSubmittedDate().getTime(); }
  public void setSubmittedDate(Date pDate) { setPropertyValue("submittedDate", pDate); }

  public Date getLastModifiedDate() { return (Date) getPropertyValue("lastModifiedDate"); }
  public long getLastModifiedTime() { return getLastModifiedDate() == null ? 0 : getLastModifiedDate().getTime(); }
  public void setLastModifiedDate(Date pDate) { setPropertyValue("lastModifiedDate", pDate); }

  /**
   * New orders start transient until setTransient(false) is called.
   */
  private boolean mTransient = true;
  public boolean isTransient() { return mTransient; }
  public void setTransient(boolean pTransient) { mTransient = pTransient; }

  private OrderPriceInfo mPriceInfo;
  public OrderPriceInfo getPriceInfo() { return mPriceInfo; }
  public void setPriceInfo(OrderPriceInfo pPriceInfo) {
    mPriceInfo = pPriceInfo;
    // The price object is a field, not a named property, so the change is reported by name.
    addChangedProperty("priceInfo");
  }

  private TaxPriceInfo mTaxPriceInfo;
  public TaxPriceInfo getTaxPriceInfo() { return mTaxPriceInfo; }
  public void setTaxPriceInfo(TaxPriceInfo pTaxPriceInfo) {
    mTaxPriceInfo = pTaxPriceInfo;
    addChangedProperty("taxPriceInfo");
  }

  // ---- commerce items

  public List getCommerceItems() { return Collections.unmodifiableList(mCommerceItems); }
  public int getCommerceItemCount() { return mCommerceItems.size(); }

  public long getTotalCommerceItemCount() {
    // Adds up the quantities in a long, so an empty order gives 0.
    long total = 0;
    for (Object o : mCommerceItems)
      total += ((CommerceItem) o).getQuantity();
    return total;
  }

  public CommerceItem getCommerceItem(String pCommerceItemId)
    throws CommerceItemNotFoundException, InvalidParameterException {
    if (pCommerceItemId == null)
      throw new InvalidParameterException("null commerce item id");
    // Returns the first item whose id equals the argument.
    for (Object o : mCommerceItems) {
      if (pCommerceItemId.equals(((CommerceItem) o).getId()))
        return (CommerceItem) o;
    }
    throw new CommerceItemNotFoundException(pCommerceItemId);
  }

  public List getCommerceItemsByCatalogRefId(String pCatalogRefId)
    throws CommerceItemNotFoundException, InvalidParameterException {
    if (pCatalogRefId == null)
      throw new InvalidParameterException("null catalog ref id");
    List found = new ArrayList();
    for (Object o : mCommerceItems) {
      if (pCatalogRefId.equals(((CommerceItem) o).getCatalogRefId()))
        found.add(o);
    }
    // An unmatched catalog ref id throws instead of returning an empty list, so callers must catch
    // the exception.
    if (found.isEmpty())
      throw new CommerceItemNotFoundException(pCatalogRefId);
    return found;
  }

  public void addCommerceItem(CommerceItem pCommerceItem)
    throws DuplicateCommerceItemException, InvalidParameterException {
    if (pCommerceItem == null)
      throw new InvalidParameterException("null commerce item");
    for (Object o : mCommerceItems) {
      // Compares against each held item's id, so the scan grows with the number of items.
      if (((CommerceItem) o).getId().equals(pCommerceItem.getId()))
        throw new DuplicateCommerceItemException(pCommerceItem.getId());
    }
    mCommerceItems.add(pCommerceItem);
    addChangedProperty("commerceItems");
  }

  public CommerceItem removeCommerceItem(String pCommerceItemId)
    throws CommerceItemNotFoundException, InvalidParameterException {
    // The lookup throws before any change when the id is null or unknown.
    CommerceItem item = getCommerceItem(pCommerceItemId);
    mCommerceItems.remove(item);
    // A copy of the item's relationships is iterated, so the loop is unaffected if removing a
    // relationship from its group also changes the item's list.
    for (Object o : new ArrayList(item.getShippingGroupRelationships())) {
      ShippingGroup sg = ((ShippingGroupRelationship) o).getShippingGroup();
      // Relationships without a shipping group are skipped.
      if (sg != null) {
        try {
          // A relationship the group no longer holds throws RelationshipNotFoundException, which
          // is ignored so that the remaining relationships are still detached.
          sg.removeCommerceItemRelationship(((Relationship) o).getId());
        }
        catch (RelationshipNotFoundException e) {
        }
      }
    }
    addChangedProperty("commerceItems");
    return item;
  }

  // ---- shipping groups

  public List getShippingGroups() { return Collections.unmodifiableList(mShippingGroups); }
  public int getShippingGroupCount() { return mShippingGroups.size(); }

  public ShippingGroup getShippingGroup(String pShippingGroupId)
    throws ShippingGroupNotFoundException, InvalidParameterException {
    if (pShippingGroupId == null)
      throw new InvalidParameterException("null shipping group id");
    for (Object o : mShippingGroups) {
      if (pShippingGroupId.equals(((ShippingGroup) o).getId()))
        return (ShippingGroup) o;
    }
    throw new ShippingGroupNotFoundException(pShippingGroupId);
  }

  public void addShippingGroup(ShippingGroup pShippingGroup)
    throws DuplicateShippingGroupException, InvalidParameterException {
    if (pShippingGroup == null)
      throw new InvalidParameterException("null shipping group");
    // Duplicate ids are refused even when the two groups are different objects.
    for (Object o : mShippingGroups) {
      if (((ShippingGroup) o).getId().equals(pShippingGroup.getId()))
        throw new DuplicateShippingGroupException(pShippingGroup.getId());
    }
    mShippingGroups.add(pShippingGroup);
    addChangedProperty("shippingGroups");
  }

  public ShippingGroup removeShippingGroup(String pShippingGroupId)
    throws ShippingGroupNotFoundException, InvalidParameterException {
    ShippingGroup sg = getShippingGroup(pShippingGroupId);
    mShippingGroups.remove(sg);
    addChangedProperty("shippingGroups");
    return sg;
  }

  // ---- payment groups

  public List getPaymentGroups() { return Collections.unmodifiableList(mPaymentGroups); }
  public int getPaymentGroupCount() { return mPaymentGroups.size(); }

  public PaymentGroup getPaymentGroup(String pPaymentGroupId)
    throws PaymentGroupNotFoundException, InvalidParameterException {
    if (pPaymentGroupId == null)
      throw new InvalidParameterException("null payment group id");
    for (Object o : mPaymentGroups) {
      if (pPaymentGroupId.equals(((PaymentGroup) o).getId()))
        return (PaymentGroup) o;
    }
    throw new PaymentGroupNotFoundException(pPaymentGroupId);
  }

  public void addPaymentGroup(PaymentGroup pPaymentGroup)
    throws DuplicatePaymentGroupException, InvalidParameterException {
    if (pPaymentGroup == null)
      throw new InvalidParameterException("null payment group");
    for (Object o : mPaymentGroups) {
      if (((PaymentGroup) o).getId().equals(pPaymentGroup.getId()))
        throw new DuplicatePaymentGroupException(pPaymentGroup.getId());
    }
    mPaymentGroups.add(pPaymentGroup);
    addChangedProperty("paymentGroups");
  }

  public PaymentGroup removePaymentGroup(String pPaymentGroupId)
    throws PaymentGroupNotFoundException, InvalidParameterException {
    PaymentGroup pg = getPaymentGroup(pPaymentGroupId);
    mPaymentGroups.remove(pg);
    addChangedProperty("paymentGroups");
    return pg;
  }

  public void removeAllPaymentGroups() {
    // Empties the list without any lookup, so it succeeds even when there are no payment groups.
    mPaymentGroups.clear();
    addChangedProperty("paymentGroups");
  }

  /** All relationships of the order: item-to-shipping-group and cost center ones. */
  public List getRelationships() {
    // A fresh list on each call, filled group by group with that group's item relationships
    // followed by its cost center relationships; editing it leaves the order unchanged.
    List rels = new ArrayList();
    for (Object o : mShippingGroups) {
      rels.addAll(((ShippingGroup) o).getCommerceItemRelationships());
      rels.addAll(((ShippingGroup) o).getCostCenterRelationships());
    }
    return rels;
  }

  // ---- approval

  private List stringList(String pProperty) {
    // Reads the stored value and, unless it is already an ArrayList, stores a new ArrayList in its
    // place: empty when the value was null, otherwise a copy.
    Object value = getPropertyValue(pProperty);
    if (!(value instanceof ArrayList)) {
      value = value == null ? new ArrayList() : new ArrayList((java.util.Collection) value);
      setPropertyValue(pProperty, value);
    }
    // The list returned is the stored one, so adding to it changes the order's property; a stored
    // null becomes an empty list that later calls keep returning.
    return (List) value;
  }

  public List getApproverIds() { return stringList("approverIds"); }
  public List getAuthorizedApproverIds() { return stringList("authorizedApproverIds"); }
  public List getApprovalSystemMessages() { return stringList("approvalSystemMessages"); }
  public List getApproverMessages() { return stringList("approverMessages"); }

  // ---- cost centers

  public List getCostCenters() { return Collections.unmodifiableList(mCostCenters); }

  /**
   * Same checks as the other adds: null is refused, and an existing id raises
   * DuplicateCostCenterException.
   */
  public void addCostCenter(CostCenter pCostCenter) throws DuplicateCostCenterException, InvalidParameterException {
    if (pCostCenter == null)
      throw new InvalidParameterException("null cost center");
    for (Object o : mCostCenters) {
      if (((CostCenter) o).getId().equals(pCostCenter.getId()))
        throw new DuplicateCostCenterException(pCostCenter.getId());
    }
    mCostCenters.add(pCostCenter);
    // The reported name equals CostCenterConstants.COST_CENTERS_PROPERTY.
    addChangedProperty("costCenters");
  }

  /**
   * The lookup runs first, so an unknown id throws and nothing is reported as changed.
   */
  public CostCenter removeCostCenter(String pCostCenterId) throws CostCenterNotFoundException, InvalidParameterException {
    CostCenter cc = getCostCenter(pCostCenterId);
    mCostCenters.remove(cc);
    addChangedProperty("costCenters");
    return cc;
  }

  public CostCenter getCostCenter(String pCostCenterId) throws CostCenterNotFoundException, InvalidParameterException {
    if (pCostCenterId == null)
      throw new InvalidParameterException("null cost center id");
    // Linear scan by id; when there are no cost centers, every id ends in
    // CostCenterNotFoundException.
    for (Object o : mCostCenters) {
      if (pCostCenterId.equals(((CostCenter) o).getId()))
        return (CostCenter) o;
    }
    throw new CostCenterNotFoundException(pCostCenterId);
  }

  public int getCostCenterCount() { return mCostCenters.size(); }
}
