/*
 * A three-level chain of price lists with prices is built in the tree's own repository, and the
 * tree definition is then used to copy the middle list and to delete it. The copy is checked
 * through the price list manager, and the delete is checked by reading the repository directly:
 * the middle list's price goes, the base list's price stays, and the bottom list is re-pointed at
 * the base.
 */
package atg.commerce.web.tree;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import org.junit.jupiter.api.Test;

/**
 * Deleting a price list from /atg/commerce/pricing/priceLists/PriceListTree deletes its prices
 * and makes its base price list the base of the lists that inherited from it; copying a price
 * list copies its prices into the copy.
 */
public class PriceListTreeDefinitionTest
{
  /**
   * Items are created with fixed ids so later lookups such as getItem("plSale", "priceList") can
   * find them; pValues holds property name/value pairs and an odd count throws.
   */
  static MutableRepositoryItem add(MutableRepository pRepository, String pType, String pId, Object... pValues) throws Exception {
    MutableRepositoryItem item = pRepository.createItem(pId, pType);
    for (int i = 0; i < pValues.length; i += 2)
      item.setPropertyValue((String) pValues[i], pValues[i + 1]);
    pRepository.addItem(item);
    return item;
  }

  @Test
  public void deletingAPriceListReparentsItsChildren() throws Exception {
    // The test config path is layered after the main one, so its properties are read after the
    // main ones.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    try {
      PriceListTreeDefinition tree = (PriceListTreeDefinition) nucleus.resolveName("/atg/commerce/pricing/priceLists/PriceListTree");
      MutableRepository lists = (MutableRepository) tree.getRepository();
      // The chain is plBase, then plSale based on it, then plClearance based on plSale; p1 belongs
      // to plSale at 20.0 and p2 to plBase at 25.0, both for the same SKU.
      RepositoryItem base = add(lists, "priceList", "plBase", "displayName", "List prices");
      RepositoryItem sale = add(lists, "priceList", "plSale", "displayName", "Sale", "basePriceList", base);
      add(lists, "priceList", "plClearance", "displayName", "Clearance", "basePriceList", sale);
      add(lists, "price", "p1", "priceList", sale, "skuId", "sku10001", "listPrice", Double.valueOf(20.0));
      add(lists, "price", "p2", "priceList", base, "skuId", "sku10001", "listPrice", Double.valueOf(25.0));

      // The copy is made before the delete, while plSale still exists; only p1 belongs to it, so
      // the copy must get exactly one price, at 20.0.
      RepositoryItem copy = tree.cloneItem(sale, null);
      RepositoryItem[] copied = tree.getPriceListManager().getAllPrices(copy.getRepositoryId());
      assertEquals(1, copied.length);
      assertEquals(20.0, ((Number) copied[0].getPropertyValue("listPrice")).doubleValue(), 0.001);

      tree.deleteItem(lists.getItem("plSale", "priceList"));
      assertNull(lists.getItem("plSale", "priceList"));
      assertNull(lists.getItem("p1", "price"));
      // p2 survives because it belongs to plBase, so the delete removes only the deleted list's
      // own prices.
      assertNotNull(lists.getItem("p2", "price"));
      RepositoryItem clearance = lists.getItem("plClearance", "priceList");
      // plClearance was based on plSale; after the delete its base is plSale's own base, plBase.
      assertEquals("plBase", ((RepositoryItem) clearance.getPropertyValue("basePriceList")).getRepositoryId());
    }
    finally {
      nucleus.stopService();
    }
  }
}
