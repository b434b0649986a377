/*
 * A modification carrying shipping group ids, of which ProcLoadModifiedOrder uses the first.
 */
package atg.commerce.fulfillment;

/** A modification saying that the shipping groups of the given ids have shipped (or were picked up). */
public class ShippingGroupUpdate extends Modification
{
  /**
   * Sets its own modification type on creation, so callers need not.
   */
  public ShippingGroupUpdate() { setModificationType(SHIPPING_GROUP_UPDATE); }

  private String[] mShippingGroupIds;
  public String[] getShippingGroupIds() { return mShippingGroupIds; }
  public void setShippingGroupIds(String[] pIds) { mShippingGroupIds = pIds; }
}
