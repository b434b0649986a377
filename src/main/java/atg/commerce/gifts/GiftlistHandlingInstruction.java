/*
 * A record that GiftlistManager.addGiftToOrder adds to a shipping group. It links a commerce item
 * and a quantity in that group to the gift list and the gift list item they were bought from.
 */
package atg.commerce.gifts;

import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.PropertyNameConstants;
import atg.commerce.order.CommerceIdentifierImpl;

/** Tells a shipping group that a quantity of an item is a gift bought from a gift list. */
public class GiftlistHandlingInstruction extends CommerceIdentifierImpl implements HandlingInstruction
{
  /**
   * The group, item, list and list item are held by their string ids.
   */
  private String mShippingGroupId;
  private String mCommerceItemId;
  /**
   * How many units of the item in the group are the gift; this need not be the item's full
   * quantity.
   */
  private long mQuantity;
  private String mGiftlistId;
  private String mGiftlistItemId;

  /**
   * The same constant string for every instance, naming this kind of instruction.
   */
  public String getHandlingInstructionClassType() { return "giftlistHandlingInstruction"; }

  public String getShippingGroupId() { return mShippingGroupId; }
  public void setShippingGroupId(String pId) { mShippingGroupId = pId; }

  public String getCommerceItemId() { return mCommerceItemId; }
  public void setCommerceItemId(String pId) { mCommerceItemId = pId; }

  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }

  public String getGiftlistId() { return mGiftlistId; }
  public void setGiftlistId(String pGiftlistId) { mGiftlistId = pGiftlistId; }

  public String getGiftlistItemId() { return mGiftlistItemId; }
  public void setGiftlistItemId(String pGiftlistItemId) { mGiftlistItemId = pGiftlistItemId; }
}
