/*
 * Adds a location id to every InventoryManager operation, as overloads with pLocationID last, so
 * an implementation can keep separate figures for each item and location. It also adds an
 * available-to-promise query and bulk snapshot queries that return InventoryInfo objects. Each
 * InventoryInfo is filled by calling this interface's per-location query methods, so those queries
 * must answer for any item and location the bulk forms are asked about.
 */
package atg.commerce.inventory;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * An inventory manager whose stock is kept per location (store or warehouse).
 */
public interface LocationInventoryManager extends InventoryManager
{
  /**
   * RepositoryInventoryManager has a purchase with these parameters that ignores pLocationID and
   * takes from the item's single stock.
   */
  public int purchase(String pItemID, long pHowMany, String pLocationID) throws InventoryException;
  public int purchaseOffBackorder(String pItemID, long pHowMany, String pLocationID) throws InventoryException;
  public int purchaseOffPreorder(String pItemID, long pHowMany, String pLocationID) throws InventoryException;
  public int preorder(String pItemID, long pHowMany, String pLocationID) throws InventoryException;
  public int backorder(String pItemID, long pHowMany, String pLocationID) throws InventoryException;
  public int setStockLevel(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int setBackorderLevel(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int setPreorderLevel(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int increaseStockLevel(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int decreaseStockLevel(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int increaseBackorderLevel(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int decreaseBackorderLevel(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int increasePreorderLevel(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int decreasePreorderLevel(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int setStockThreshold(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int setBackorderThreshold(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int setPreorderThreshold(String pItemID, long pNumber, String pLocationID) throws InventoryException;
  public int setAvailabilityStatus(String pItemID, int pStatus, String pLocationID) throws InventoryException;
  public int setAvailabilityDate(String pItemID, Date pDate, String pLocationID) throws InventoryException;
  public int queryAvailabilityStatus(String pItemID, String pLocationID) throws InventoryException;
  public long queryStockLevel(String pItemID, String pLocationID) throws InventoryException;
  public long queryBackorderLevel(String pItemID, String pLocationID) throws InventoryException;
  public long queryPreorderLevel(String pItemID, String pLocationID) throws InventoryException;
  public long queryStockThreshold(String pItemID, String pLocationID) throws InventoryException;
  public long queryBackorderThreshold(String pItemID, String pLocationID) throws InventoryException;
  public long queryPreorderThreshold(String pItemID, String pLocationID) throws InventoryException;
  public Date queryAvailabilityDate(String pItemID, String pLocationID) throws InventoryException;
  /**
   * Returns the same AvailableToPromise type that CachedInventoryInfo carries. It has no
   * location-free counterpart in InventoryManager.
   */
  public AvailableToPromise queryAvailableToPromise(String pItemID, String pLocationID) throws InventoryException;
  public int inventoryWasUpdated(List pItemIds, String pLocationID) throws InventoryException;
  public void acquireInventoryLocks(List pItemIds, String pLocationID) throws InventoryException;
  public void releaseInventoryLocks(List pItemIds, String pLocationID) throws InventoryException;
  /**
   * The four overloads cross one or many items with one or many locations. Because InventoryInfo
   * reads its figures through this interface, an implementation can build each entry as new
   * InventoryInfo(id, location, this).
   */
  public InventoryInfo queryInventoryInformation(String pId, String pLocationId) throws InventoryException;
  public Collection<InventoryInfo> queryInventoryInformation(String pId, Collection<String> pLocationIds) throws InventoryException;
  public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pItemIds, String pLocationId) throws InventoryException;
  /**
   * With collections on both sides the result is a single flat collection, and each entry's getId
   * and getLocationId tell the pairs apart.
   */
  public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pItemIds, Collection<String> pLocationIds) throws InventoryException;
}
