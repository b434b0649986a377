/*
 * Keeps a shipping group in two places. Simple values go through getPropertyValue and
 * setPropertyValue under string names, while the price info, item relationships, handling
 * instructions and cost center relationships are fields of this object. Of those fields, only
 * setPriceInfo records a changed property; adding or removing relationships or instructions
 * records nothing. Every cost center call is forwarded to one owned
 * CostCenterRelationshipContainerImpl. The protected helpers walk a list of bean property names
 * through DynamicBeans to copy, test for emptiness or compare, and wrap PropertyNotFoundException
 * in CommerceException.
 */
package atg.commerce.order;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.pricing.ShippingPriceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The shipping group of an order: its simple properties live in its order repository item;
 * its item relationships, cost center relationships, handling instructions and price are held
 * here and saved by OrderTools.
 */
public class ShippingGroupImpl extends CommerceIdentifierImpl implements ShippingGroup
{
  /**
   * Insertion order is kept: add appends after the duplicate check, and remove deletes the first
   * entry whose id matches.
   */
  private List mCommerceItemRelationships = new ArrayList();
  /**
   * Instructions are appended in call order, as given, and nothing here removes them.
   */
  private List mHandlingInstructions = new ArrayList();
  /**
   * Created with the group and owned by it alone. The cost center methods below delegate to it, so
   * its rules on nulls, duplicates and indexes apply unchanged.
   */
  private CostCenterRelationshipContainerImpl mCostCenterRelationshipContainer =
    new CostCenterRelationshipContainerImpl();

  public String getShippingGroupClassType() { return (String) getPropertyValue("shippingGroupClassType"); }
  public void setShippingGroupClassType(String pType) { setPropertyValue("shippingGroupClassType", pType); }

  public String getShippingMethod() { return (String) getPropertyValue("shippingMethod"); }
  public void setShippingMethod(String pShippingMethod) { setPropertyValue("shippingMethod", pShippingMethod); }

  public String getDescription() { return (String) getPropertyValue("description"); }
  public void setDescription(String pDescription) { setPropertyValue("description", pDescription); }

  /**
   * One instance shared by all groups, used only to turn a stored state name into its code.
   */
  private static final atg.commerce.states.ShippingGroupStates sStates = new atg.commerce.states.ShippingGroupStates();

  /** The state: a code, stored in the repository by its name. */
  public int getState() {
    Object s = getPropertyValue(PropertyNameConstants.STATE);
    // setState always writes an Integer, but a String found under the state property is also
    // accepted and converted by sStates; a missing value reads as 0.
    if (s instanceof String)
      return sStates.getStateValue((String) s);
    return s == null ? 0 : ((Number) s).intValue();
  }
  public void setState(int pState) { setPropertyValue(PropertyNameConstants.STATE, Integer.valueOf(pState)); }

  public String getStateDetail() { return (String) getPropertyValue(PropertyNameConstants.STATEDETAIL); }
  public void setStateDetail(String pStateDetail) { setPropertyValue(PropertyNameConstants.STATEDETAIL, pStateDetail); }

  public Date getSubmittedDate() { return (Date) getPropertyValue("submittedDate"); }
  public void setSubmittedDate(Date pSubmittedDate) { setPropertyValue("submittedDate", pSubmittedDate); }

  public Date getActualShipDate() { return (Date) getPropertyValue("actualShipDate"); }
  public void setActualShipDate(Date pActualShipDate) { setPropertyValue("actualShipDate", pActualShipDate); }

  private ShippingPriceInfo mPriceInfo;
  public ShippingPriceInfo getPriceInfo() { return mPriceInfo; }
  /**
   * The price lives in the field rather than in a repository property, so only the
   * changed-property name priceInfo is recorded.
   */
  public void setPriceInfo(ShippingPriceInfo pPriceInfo) {
    mPriceInfo = pPriceInfo;
    addChangedProperty("priceInfo");
  }

  /**
   * The field itself is returned, so any change a caller makes through it acts on this group's
   * list directly.
   */
  public List getCommerceItemRelationships() { return mCommerceItemRelationships; }

  public void addCommerceItemRelationship(ShippingGroupCommerceItemRelationship pRelationship)
    throws DuplicateRelationshipException, InvalidParameterException {
    if (pRelationship == null)
      throw new InvalidParameterException("null relationship");
    // A duplicate is any held relationship with an equal id, found by a linear scan; when it
    // throws, the list is unchanged.
    for (Object o : mCommerceItemRelationships) {
      if (((Relationship) o).getId().equals(pRelationship.getId()))
        throw new DuplicateRelationshipException(pRelationship.getId());
    }
    mCommerceItemRelationships.add(pRelationship);
  }

  public ShippingGroupCommerceItemRelationship removeCommerceItemRelationship(String pRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException {
    if (pRelationshipId == null)
      throw new InvalidParameterException("null relationship id");
    // Removing by index and returning at once means only the first match goes, and later entries
    // keep their relative order.
    for (int i = 0; i < mCommerceItemRelationships.size(); i++) {
      ShippingGroupCommerceItemRelationship rel =
        (ShippingGroupCommerceItemRelationship) mCommerceItemRelationships.get(i);
      // equals is called on the argument, so a held relationship with a null id simply does not
      // match.
      if (pRelationshipId.equals(rel.getId())) {
        mCommerceItemRelationships.remove(i);
        return rel;
      }
    }
    // Reached only when no entry matched; the list is left as it was.
    throw new RelationshipNotFoundException(pRelationshipId);
  }

  public int getCommerceItemRelationshipCount() { return mCommerceItemRelationships.size(); }

  public List getHandlingInstructions() { return mHandlingInstructions; }
  public void addHandlingInstruction(HandlingInstruction pHandlingInstruction) {
    mHandlingInstructions.add(pHandlingInstruction);
  }

  /**
   * Cost center relationships are held apart from item relationships, so neither count includes
   * the other.
   */
  public List getCostCenterRelationships() { return mCostCenterRelationshipContainer.getCostCenterRelationships(); }
  public void addCostCenterRelationship(CostCenterRelationship pRel)
    throws DuplicateRelationshipException, InvalidParameterException {
    mCostCenterRelationshipContainer.addCostCenterRelationship(pRel);
  }
  public void addCostCenterRelationship(CostCenterRelationship pRel, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException {
    mCostCenterRelationshipContainer.addCostCenterRelationship(pRel, pIndex);
  }
  public CostCenterRelationship removeCostCenterRelationship(String pId)
    throws RelationshipNotFoundException, InvalidParameterException {
    return mCostCenterRelationshipContainer.removeCostCenterRelationship(pId);
  }
  public void removeAllCostCenterRelationships() { mCostCenterRelationshipContainer.removeAllCostCenterRelationships(); }
  public CostCenterRelationship getCostCenterRelationship(String pId)
    throws RelationshipNotFoundException, InvalidParameterException {
    return mCostCenterRelationshipContainer.getCostCenterRelationship(pId);
  }
  public int getCostCenterRelationshipCount() { return mCostCenterRelationshipContainer.getCostCenterRelationshipCount(); }

  /** Copies the named bean properties of another group onto this one. */
  protected void copyProperties(ShippingGroup pSource, List<String> pPropertyNames)
    throws CommerceException {
    try {
      // Names are applied in list order. A missing name ends the loop with CommerceException after
      // the earlier names have already been copied.
      for (String name : pPropertyNames)
        DynamicBeans.setPropertyValue(this, name, DynamicBeans.getPropertyValue(pSource, name));
    }
    catch (PropertyNotFoundException e) {
      // Wrapping leaves the caller only the one CommerceException type to handle.
      throw new CommerceException(e);
    }
  }

  /** True when none of the named bean properties has a value. */
  protected boolean arePropertiesEmpty(List<String> pPropertyNames) throws CommerceException {
    try {
      for (String name : pPropertyNames) {
        Object v = DynamicBeans.getPropertyValue(this, name);
        // Returns false at the first value that counts as set; a zero number or false counts as
        // set.
        if (v != null && !"".equals(v))
          return false;
      }
      return true;
    }
    catch (PropertyNotFoundException e) {
      throw new CommerceException(e);
    }
  }

  /** True when the named bean properties of both groups are equal. */
  protected boolean doPropertiesMatch(ShippingGroup pOther, List<String> pPropertyNames)
    throws CommerceException {
    try {
      for (String name : pPropertyNames) {
        Object a = DynamicBeans.getPropertyValue(this, name);
        Object b = DynamicBeans.getPropertyValue(pOther, name);
        // Two nulls match and one null does not; otherwise equals decides. The first differing
        // name returns false without reading the rest.
        if (a == null ? b != null : !a.equals(b))
          return false;
      }
      return true;
    }
    catch (PropertyNotFoundException e) {
      throw new CommerceException(e);
    }
  }
}
