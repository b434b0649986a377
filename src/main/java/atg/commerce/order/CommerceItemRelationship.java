/*
 * Lets callers reach the commerce item end of a relationship and the quantity it covers.
 */
package atg.commerce.order;

/** A relationship whose one end is a commerce item, covering a quantity of it. */
public interface CommerceItemRelationship extends Relationship
{
  public CommerceItem getCommerceItem();
  public long getQuantity();
}
