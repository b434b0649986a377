/*
 * Implemented by ShippingGroupCommerceItemRelationship, whose setter also records shippingGroup as
 * changed.
 */
package atg.commerce.order;

/** A relationship whose one end is a shipping group. */
public interface ShippingGroupRelationship extends Relationship
{
  public ShippingGroup getShippingGroup();

  public void setShippingGroup(ShippingGroup pShippingGroup);
}
