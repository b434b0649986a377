/*
 * Checks that buying an item from someone's gift list records the purchase on the list and marks
 * the shipping group as a gift. A Nucleus, its order manager and the Giftlists repository are
 * shared by the tests. addGift builds a fresh cart form handler with the configured cart modifier
 * configuration, asks for one unit of sku10001 as the given gift list item, and runs
 * handleAddGiftItemToOrder. It reports success as the absence of form errors. The test makes a
 * list wanting two of an item, buys one and checks the count and the instruction, both in the cart
 * and in the saved order, then tries an unknown item.
 */
package atg.commerce.gifts;

import static org.junit.jupiter.api.Assertions.*;

import atg.b2bcommerce.order.B2BShoppingCartFormHandler;
import atg.b2bcommerce.order.B2BShoppingCartModifierConfiguration;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A buyer adds an item of someone's gift list to the cart as a gift: the gift list item counts
 * it as purchased and the shipping group carries the gift instruction; an unknown gift list item
 * is refused.
 */
public class GiftPurchaseTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static MutableRepository sGiftlists;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sGiftlists = (MutableRepository) sNucleus.resolveName("/atg/commerce/gifts/Giftlists");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  private boolean addGift(OrderHolder pCart, String pGiftlistId, String pGiftItemId) throws Exception {
    B2BShoppingCartFormHandler handler = new B2BShoppingCartFormHandler();
    handler.setConfiguration((B2BShoppingCartModifierConfiguration)
                             sNucleus.resolveName("/atg/commerce/order/purchase/CartModifierConfiguration"));
    handler.setShoppingCart(pCart);
    handler.setCatalogRefIds(new String[] { "sku10001" });
    handler.setProductId("prod10001");
    handler.setQuantity(1);
    handler.setGiftlistId(pGiftlistId);
    handler.setGiftlistItemId(pGiftItemId);
    handler.handleAddGiftItemToOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    // A form error, not an exception, is how the handler refuses a request, so it is the only
    // outcome checked.
    return !handler.getFormError();
  }

  @Test
  public void giftIsBoughtFromTheList() throws Exception {
    // The gift item is stored before the list refers to it, so the list's giftlistItems holds an
    // item that already exists.
    MutableRepositoryItem giftItem = sGiftlists.createItem("gift-item");
    giftItem.setPropertyValue("catalogRefId", "sku10001");
    giftItem.setPropertyValue("productId", "prod10001");
    // Two are wanted and one is bought below, so quantityPurchased should become 1, still below
    // quantityDesired.
    giftItem.setPropertyValue("quantityDesired", Long.valueOf(2));
    sGiftlists.addItem(giftItem);
    MutableRepositoryItem list = sGiftlists.createItem("gift-list");
    list.setPropertyValue("eventName", "wedding");
    List items = new ArrayList();
    items.add(giftItem);
    list.setPropertyValue("giftlistItems", items);
    sGiftlists.addItem(list);

    OrderHolder cart = new OrderHolder();
    cart.setOrderManager(sOrderManager);
    assertTrue(addGift(cart, list.getRepositoryId(), giftItem.getRepositoryId()));
    // The count is read back from the repository, so it shows what the handler saved, not an
    // in-memory value.
    assertEquals(1L, ((Number) sGiftlists.getItem(giftItem.getRepositoryId(), "gift-item")
                      .getPropertyValue("quantityPurchased")).longValue());
    ShippingGroup sg = (ShippingGroup) cart.getCurrent().getShippingGroups().get(0);
    // The gift instruction is expected as the first handling instruction of the cart's first
    // shipping group, naming the gift list item.
    GiftlistHandlingInstruction hi = (GiftlistHandlingInstruction) sg.getHandlingInstructions().get(0);
    assertEquals(giftItem.getRepositoryId(), hi.getGiftlistItemId());
    // the saved order keeps the gift instruction
    ShippingGroup stored = (ShippingGroup) sOrderManager.loadOrder(cart.getCurrent().getId()).getShippingGroups().get(0);
    assertEquals(giftItem.getRepositoryId(),
                 ((GiftlistHandlingInstruction) stored.getHandlingInstructions().get(0)).getGiftlistItemId());

    // A new cart is used, and an unknown gift list item id leads to a form error, so addGift
    // returns false.
    assertFalse(addGift(new OrderHolder() {{ setOrderManager(sOrderManager); }}, list.getRepositoryId(), "no-such-item"));
  }
}
