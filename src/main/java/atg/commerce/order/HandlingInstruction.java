/*
 * Contract for a handling instruction that refers to its shipping group and commerce item by id
 * strings rather than by object, with a quantity and a class type.
 */
package atg.commerce.order;

/** An instruction for how a shipping group handles a quantity of one of its items. */
public interface HandlingInstruction extends CommerceIdentifier
{
  public String getHandlingInstructionClassType();

  public String getShippingGroupId();
  public void setShippingGroupId(String pShippingGroupId);

  public String getCommerceItemId();
  public void setCommerceItemId(String pCommerceItemId);

  public long getQuantity();
  public void setQuantity(long pQuantity);
}
