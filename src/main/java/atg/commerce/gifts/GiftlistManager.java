/*
 * Links gift list repository items to orders. buyItemFromGiftlist adds one unit of a gift list
 * item to an order and shipping group, then calls addGiftToOrder, which attaches a
 * GiftlistHandlingInstruction to the group and raises the item's quantityPurchased. When
 * removeItemFromGiftlistOnMoveToCart is set, removeItemFromGiftlist then takes the item off its
 * list and deletes it. getGiftlistOwner and getWishlistId read owner and wish list ids and return
 * null on any failure.
 */
package atg.commerce.gifts;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.ShippingGroup;
import atg.repository.Repository;

import java.util.List;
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

  private Repository mProfileRepository;
  public Repository getProfileRepository() { return mProfileRepository; }
  public void setProfileRepository(Repository pRepository) { mProfileRepository = pRepository; }

  private boolean mRemoveItemFromGiftlistOnMoveToCart = false;
  /** Whether an item bought from a list (moved to the cart) is taken off the list. */
  public boolean isRemoveItemFromGiftlistOnMoveToCart() { return mRemoveItemFromGiftlistOnMoveToCart; }
  public void setRemoveItemFromGiftlistOnMoveToCart(boolean pRemove) { mRemoveItemFromGiftlistOnMoveToCart = pRemove; }

  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  /** The gift list item of the given id, or null. */
  public RepositoryItem getGiftlist(String pGiftlistId) throws CommerceException, RepositoryException {
    // Looks up the item descriptor gift-list; a RepositoryException passes to the caller.
    return getGiftlistRepository().getItem(pGiftlistId, "gift-list");
  }

  /** The id of the profile that owns the gift list, or null. */
  public String getGiftlistOwner(String pGiftlistId) {
    try {
      RepositoryItem list = getGiftlist(pGiftlistId);
      RepositoryItem owner = list == null ? null : (RepositoryItem) list.getPropertyValue("owner");
      // Null when the list is missing or has no owner.
      return owner == null ? null : owner.getRepositoryId();
    }
    catch (CommerceException | RepositoryException e) {
      // Failures are logged and turned into null, the same result as a list with no owner.
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  /** The id of the profile's wish list, or null. */
  public String getWishlistId(String pProfileId) {
    try {
      // With no profile repository configured, the answer is null rather than an error.
      RepositoryItem profile = getProfileRepository() == null ? null : getProfileRepository().getItem(pProfileId, "user");
      RepositoryItem wishlist = profile == null ? null : (RepositoryItem) profile.getPropertyValue("wishlist");
      return wishlist == null ? null : wishlist.getRepositoryId();
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  /** Takes an item off a gift list and deletes it. */
  public void removeItemFromGiftlist(String pGiftlistId, String pGiftItemId) throws CommerceException {
    try {
      // Loads the list for update, so its giftlistItems property can be written back.
      MutableRepositoryItem list = getGiftlistRepository().getItemForUpdate(pGiftlistId, "gift-list");
      if (list == null)
        throw new CommerceException("No gift list " + pGiftlistId);
      // Works on a copy of the items, then stores the copy as the new property value.
      List items = new java.util.ArrayList((List) list.getPropertyValue("giftlistItems"));
      RepositoryItem found = null;
      for (Object o : items) {
        // The loop does not stop at a match, so the last item with that id is the one removed.
        if (((RepositoryItem) o).getRepositoryId().equals(pGiftItemId))
          found = (RepositoryItem) o;
      }
      if (found == null)
        throw new CommerceException("No item " + pGiftItemId + " in gift list " + pGiftlistId);
      items.remove(found);
      // The list is saved before the gift item is deleted; if the deletion fails, the item is
      // already off the list.
      list.setPropertyValue("giftlistItems", items);
      getGiftlistRepository().updateItem(list);
      getGiftlistRepository().removeItem(pGiftItemId, "gift-item");
    }
    catch (RepositoryException e) {
      // Repository errors reach callers as a CommerceException that keeps the cause.
      throw new CommerceException(e);
    }
  }

  /** Puts one of a gift list item into the order, shipped in the given group, as a gift. */
  public void buyItemFromGiftlist(String pGiftlistId, String pGiftItemId, Order pOrder, ShippingGroup pShippingGroup)
    throws CommerceException {
    RepositoryItem giftItem;
    try {
      giftItem = getGiftlistRepository().getItem(pGiftItemId, "gift-item");
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
    if (giftItem == null)
      throw new CommerceException("No gift list item " + pGiftItemId);
    CommerceItemManager cim = getOrderManager().getCommerceItemManager();
    // Always exactly one unit, using the gift item's catalogRefId and productId.
    CommerceItem item = cim.addItemToOrder(pOrder, cim.createCommerceItem((String) giftItem.getPropertyValue("catalogRefId"),
                                                                           (String) giftItem.getPropertyValue("productId"), 1));
    // Puts that one unit into the given group, so the gift ships there.
    cim.addItemQuantityToShippingGroup(pOrder, item.getId(), pShippingGroup.getId(), 1);
    // No profile is passed; addGiftToOrder does not use it.
    addGiftToOrder(null, pOrder, item.getId(), pShippingGroup, 1, pGiftlistId, pGiftItemId);
    // Runs after addGiftToOrder has raised quantityPurchased, so that count is written to an item
    // that is then deleted.
    if (isRemoveItemFromGiftlistOnMoveToCart())
      removeItemFromGiftlist(pGiftlistId, pGiftItemId);
  }

  /**
   * Records that a quantity of an item of the order, shipped in the given group, is bought from
   * a gift list item: adds a handling instruction to the group and counts the quantity as
   * purchased in the gift list item.
   */
  public void addGiftToOrder(RepositoryItem pProfile, Order pOrder, String pCommerceItemId, ShippingGroup pShippingGroup,
                             long pQuantity, String pGiftlistId, String pGiftlistItemId)
    throws CommerceException {
    // The instruction is attached to the group before any repository check, so it stays even when
    // the gift item update below throws.
    GiftlistHandlingInstruction hi = new GiftlistHandlingInstruction();
    hi.setCommerceItemId(pCommerceItemId);
    hi.setShippingGroupId(pShippingGroup.getId());
    hi.setQuantity(pQuantity);
    hi.setGiftlistId(pGiftlistId);
    hi.setGiftlistItemId(pGiftlistItemId);
    pShippingGroup.addHandlingInstruction(hi);
    // Without a repository or a gift list item id, only the instruction is added and no count
    // changes.
    if (getGiftlistRepository() == null || pGiftlistItemId == null)
      return;
    try {
      MutableRepositoryItem item = getGiftlistRepository().getItemForUpdate(pGiftlistItemId, "gift-item");
      if (item == null)
        throw new CommerceException("No gift list item " + pGiftlistItemId);
      Number bought = (Number) item.getPropertyValue("quantityPurchased");
      // A missing count is taken as 0; 2 already bought plus a quantity of 3 stores 5.
      item.setPropertyValue("quantityPurchased", Long.valueOf((bought == null ? 0 : bought.longValue()) + pQuantity));
      getGiftlistRepository().updateItem(item);
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
  }
}
