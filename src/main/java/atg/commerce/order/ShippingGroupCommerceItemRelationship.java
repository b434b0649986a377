/*
 * Links one commerce item to one shipping group and says how much of the item ships there. Type,
 * quantity, state and class type are kept as properties through getPropertyValue and
 * setPropertyValue. The item and the group are plain fields whose setters also record a
 * changed-property name. The type decides the quantity: a remaining relationship reports the
 * item's own quantity, and a plain one reports its stored quantity.
 */
package atg.commerce.order;

/**
 * Ships a quantity of a commerce item (or all that remains of it) in a shipping group.
 */
public class ShippingGroupCommerceItemRelationship extends CommerceIdentifierImpl
  implements ShippingGroupRelationship, CommerceItemRelationship
{
  public String getRelationshipClassType() { return (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE); }
  public void setRelationshipClassType(String pType) { setPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE, pType); }

  public int getRelationshipType() { return RelationshipTypes.stringToType(getRelationshipTypeAsString()); }
  public void setRelationshipType(int pType) throws InvalidTypeException {
    // Only the two shipping types pass. Any other code, including -1 from an unknown name passed
    // through setRelationshipTypeAsString, throws with the code as the message. The name is
    // stored, not the code.
    if (pType != RelationshipTypes.SHIPPINGQUANTITY && pType != RelationshipTypes.SHIPPINGQUANTITYREMAINING)
      throw new InvalidTypeException(String.valueOf(pType));
    setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, RelationshipTypes.typeToString(pType));
  }
  public String getRelationshipTypeAsString() {
    String relType = (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE);
    // With no stored type, the relationship counts as SHIPPINGQUANTITYREMAINING, so
    // getRelationshipType returns 101 for a new one.
    return relType == null ? "SHIPPINGQUANTITYREMAINING" : relType;
  }
  public void setRelationshipTypeAsString(String pType) throws InvalidTypeException {
    setRelationshipType(RelationshipTypes.stringToType(pType));
  }

  private ShippingGroup mShippingGroup;
  public ShippingGroup getShippingGroup() { return mShippingGroup; }
  public void setShippingGroup(ShippingGroup pShippingGroup) {
    mShippingGroup = pShippingGroup;
    addChangedProperty(PropertyNameConstants.SHIPPINGGROUP);
  }

  private CommerceItem mCommerceItem;
  public CommerceItem getCommerceItem() { return mCommerceItem; }
  /**
   * The changed-property name here is the literal commerceItem, not a PropertyNameConstants entry.
   */
  public void setCommerceItem(CommerceItem pCommerceItem) {
    mCommerceItem = pCommerceItem;
    addChangedProperty("commerceItem");
  }

  /** The quantity shipped: the whole item for a "remaining" relationship. */
  public long getQuantity() {
    // For an item of quantity 5, a remaining relationship returns 5 whatever QUANTITY holds. A
    // SHIPPINGQUANTITY one with 2 stored returns 2, and with nothing stored returns 0. With no
    // item set, the stored value is used for either type.
    if (getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING && mCommerceItem != null)
      return mCommerceItem.getQuantity();
    Number q = (Number) getPropertyValue(PropertyNameConstants.QUANTITY);
    return q == null ? 0 : q.longValue();
  }
  public void setQuantity(long pQuantity) { setPropertyValue(PropertyNameConstants.QUANTITY, Long.valueOf(pQuantity)); }

  public int getState() {
    Number s = (Number) getPropertyValue(PropertyNameConstants.STATE);
    // Unset reads as 0; unlike ShippingGroupImpl.getState, this method converts no stored name.
    return s == null ? 0 : s.intValue();
  }
  public void setState(int pState) { setPropertyValue(PropertyNameConstants.STATE, Integer.valueOf(pState)); }
}
