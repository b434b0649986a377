/*
 * Declares the item-keyed inventory contract. Change operations return one of the INVENTORY_STATUS
 * codes; queries return levels, thresholds, a status code or a date; and every method may throw
 * InventoryException. Result codes (1 to 4) and availability codes (1000 to 1005) lie in separate
 * ranges, so an int from one family cannot be mistaken for the other. acquireInventoryLocks and
 * releaseInventoryLocks take the same list of item ids.
 */
package atg.commerce.inventory;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Stock of catalog items (SKUs): purchase, backorder and preorder, the levels and thresholds
 * of each, and their availability. The int results are the codes defined here.
 */
public interface InventoryManager
{
  /**
   * Results of the change operations. ITEM_NOT_FOUND and INSUFFICIENT_SUPPLY let callers tell a
   * missing SKU from a short one without catching an exception, as
   * RepositoryInventoryManager.purchase does.
   */
  public static final int INVENTORY_STATUS_SUCCEED = 1;
  public static final int INVENTORY_STATUS_FAIL = 2;
  public static final int INVENTORY_STATUS_INSUFFICIENT_SUPPLY = 3;
  public static final int INVENTORY_STATUS_ITEM_NOT_FOUND = 4;

  /**
   * Values for setAvailabilityStatus and queryAvailabilityStatus. In RepositoryInventoryManager a
   * read returns DERIVED when no status is stored, and storing a stock level writes IN_STOCK for
   * any level above zero and OUT_OF_STOCK for zero.
   */
  public static final int AVAILABILITY_STATUS_IN_STOCK = 1000;
  public static final int AVAILABILITY_STATUS_OUT_OF_STOCK = 1001;
  public static final int AVAILABILITY_STATUS_PREORDERABLE = 1002;
  public static final int AVAILABILITY_STATUS_BACKORDERABLE = 1003;
  public static final int AVAILABILITY_STATUS_DERIVED = 1004;
  public static final int AVAILABILITY_STATUS_DISCONTINUED = 1005;

  public String getInventoryName();
  public int purchase(String pItemID, long pHowMany) throws InventoryException;
  public int purchaseOffBackorder(String pItemID, long pHowMany) throws InventoryException;
  public int purchaseOffPreorder(String pItemID, long pHowMany) throws InventoryException;
  public int preorder(String pItemID, long pHowMany) throws InventoryException;
  public int backorder(String pItemID, long pHowMany) throws InventoryException;
  public int setStockLevel(String pItemID, long pNumber) throws InventoryException;
  public int setBackorderLevel(String pItemID, long pNumber) throws InventoryException;
  public int setPreorderLevel(String pItemID, long pNumber) throws InventoryException;
  public int increaseStockLevel(String pItemID, long pNumber) throws InventoryException;
  public int decreaseStockLevel(String pItemID, long pNumber) throws InventoryException;
  public int increaseBackorderLevel(String pItemID, long pNumber) throws InventoryException;
  public int decreaseBackorderLevel(String pItemID, long pNumber) throws InventoryException;
  public int increasePreorderLevel(String pItemID, long pNumber) throws InventoryException;
  public int decreasePreorderLevel(String pItemID, long pNumber) throws InventoryException;
  public int setStockThreshold(String pItemID, long pNumber) throws InventoryException;
  public int setBackorderThreshold(String pItemID, long pNumber) throws InventoryException;
  public int setPreorderThreshold(String pItemID, long pNumber) throws InventoryException;
  public int setAvailabilityStatus(String pItemID, int pStatus) throws InventoryException;
  public int setAvailabilityDate(String pItemID, Date pDate) throws InventoryException;
  public int queryAvailabilityStatus(String pItemID) throws InventoryException;
  public long queryStockLevel(String pItemID) throws InventoryException;
  public long queryPreorderLevel(String pItemID) throws InventoryException;
  public long queryBackorderLevel(String pItemID) throws InventoryException;
  public long queryStockThreshold(String pItemID) throws InventoryException;
  public long queryBackorderThreshold(String pItemID) throws InventoryException;
  public long queryPreorderThreshold(String pItemID) throws InventoryException;
  public Date queryAvailabilityDate(String pItemID) throws InventoryException;
  /**
   * The id lists are raw Lists, so their element type is not checked here.
   */
  public int inventoryWasUpdated(List pItemIds) throws InventoryException;
  public void acquireInventoryLocks(List pItemIds) throws InventoryException;
  public void releaseInventoryLocks(List pItemIds) throws InventoryException;
}
