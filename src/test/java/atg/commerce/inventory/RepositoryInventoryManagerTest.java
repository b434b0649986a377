/*
 * Checks the repository-backed InventoryManager through its status codes. A purchase within stock
 * returns success and lowers the level. A purchase beyond stock returns insufficient supply and
 * leaves the level as it was. An unknown SKU gets a not-found status from purchase but an
 * exception from queryStockLevel.
 */
package atg.commerce.inventory;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * /atg/commerce/inventory/InventoryManager takes stock of a SKU while there is enough, refuses a
 * purchase of more than is in stock (taking nothing), and reports a SKU without stock as out of
 * stock and an unknown SKU as not found.
 */
public class RepositoryInventoryManagerTest
{
  static Nucleus sNucleus;
  static InventoryManager sInventory;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sInventory = (InventoryManager) sNucleus.resolveName("/atg/commerce/inventory/InventoryManager");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void purchasesTakeStockWhileThereIsEnough() throws Exception {
    // The starting level is read rather than assumed, so the test holds for whatever stock the
    // config gives sku10001.
    long stock = sInventory.queryStockLevel("sku10001");
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED, sInventory.purchase("sku10001", 3));
    assertEquals(stock - 3, sInventory.queryStockLevel("sku10001"));
    // After 3 are taken, the original level is 3 more than remains: for example 100 in stock, 97
    // left, a request for 100 refused.
    assertEquals(InventoryManager.INVENTORY_STATUS_INSUFFICIENT_SUPPLY, sInventory.purchase("sku10001", stock));
    assertEquals(stock - 3, sInventory.queryStockLevel("sku10001"));
    assertEquals(InventoryManager.AVAILABILITY_STATUS_OUT_OF_STOCK, sInventory.queryAvailabilityStatus("sku10002"));
    assertEquals(InventoryManager.INVENTORY_STATUS_ITEM_NOT_FOUND, sInventory.purchase("sku99999", 1));
    assertThrows(MissingInventoryItemException.class, () -> sInventory.queryStockLevel("sku99999"));
  }
}
