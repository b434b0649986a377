package atg.commerce.gifts;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/** Gift lists: buying an item of someone's gift list marks it in the order and the list. */
public class GiftlistManager extends GenericService
{
  private MutableRepository mGiftlistRepository;
  public MutableRepository getGiftlistRepository() { return mGiftlistRepository; }
  public void setGiftlistRepository(MutableRepository pRepository) { mGiftlistRepository = pRepository; }

  /**
   * Records that a quantity of an item of the order, shipped in the given group, is bought from
   * a gift list item: adds a handling instruction to the group and counts the quantity as
   * purchased in the gift list item.
   */
  public void addGiftToOrder(RepositoryItem pProfile, Order pOrder, String pCommerceItemId, ShippingGroup pShippingGroup,
                             long pQuantity, String pGiftlistId, String pGiftlistItemId)
    throws CommerceException {
    GiftlistHandlingInstruction hi = new GiftlistHandlingInstruction();
    hi.setCommerceItemId(pCommerceItemId);
    hi.setShippingGroupId(pShippingGroup.getId());
    hi.setQuantity(pQuantity);
    hi.setGiftlistId(pGiftlistId);
    hi.setGiftlistItemId(pGiftlistItemId);
    pShippingGroup.addHandlingInstruction(hi);
    if (getGiftlistRepository() == null || pGiftlistItemId == null)
      return;
    try {
      MutableRepositoryItem item = getGiftlistRepository().getItemForUpdate(pGiftlistItemId, "gift-item");
      if (item == null)
        throw new CommerceException("No gift list item " + pGiftlistItemId);
      Number bought = (Number) item.getPropertyValue("quantityPurchased");
      item.setPropertyValue("quantityPurchased", Long.valueOf((bought == null ? 0 : bought.longValue()) + pQuantity));
      getGiftlistRepository().updateItem(item);
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
  }
}
