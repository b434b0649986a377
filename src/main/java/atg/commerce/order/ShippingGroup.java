/*
 * Declares the shipping group contract that ShippingGroupImpl implements: simple properties as
 * getter and setter pairs, a shipping price, a list of item relationships managed by add, remove
 * by id and count, and handling instructions. Cost center relationships are inherited from
 * CostCenterRelationshipContainer.
 */
package atg.commerce.order;

import atg.commerce.pricing.ShippingPriceInfo;

import java.util.Date;
import java.util.List;

/**
 * A destination and way of delivery for some items of an order.
 */
public interface ShippingGroup extends CommerceIdentifier, CostCenterRelationshipContainer
{
  public String getShippingGroupClassType();
  public void setShippingGroupClassType(String pShippingGroupClassType);

  public String getShippingMethod();
  public void setShippingMethod(String pShippingMethod);

  public String getDescription();
  public void setDescription(String pDescription);

  /**
   * A state is an int code; ShippingGroupImpl also converts a state name found in storage.
   */
  public int getState();
  public void setState(int pState);

  public String getStateDetail();
  public void setStateDetail(String pStateDetail);

  public Date getSubmittedDate();
  public void setSubmittedDate(Date pSubmittedDate);

  public Date getActualShipDate();
  public void setActualShipDate(Date pActualShipDate);

  public ShippingPriceInfo getPriceInfo();
  public void setPriceInfo(ShippingPriceInfo pPriceInfo);

  public List getCommerceItemRelationships();
  /**
   * ShippingGroupImpl throws InvalidParameterException for null, and
   * DuplicateRelationshipException when a held relationship already has the same id.
   */
  public void addCommerceItemRelationship(ShippingGroupCommerceItemRelationship pRelationship)
    throws DuplicateRelationshipException, InvalidParameterException;
  /**
   * The removed relationship is returned; an unknown id throws RelationshipNotFoundException
   * instead of returning null.
   */
  public ShippingGroupCommerceItemRelationship removeCommerceItemRelationship(String pRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;
  public int getCommerceItemRelationshipCount();

  public List getHandlingInstructions();
  public void addHandlingInstruction(HandlingInstruction pHandlingInstruction);
}
