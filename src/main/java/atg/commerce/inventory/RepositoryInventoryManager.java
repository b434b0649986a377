/*
 * Repository-backed inventory. Each operation fetches the SKU's inventory item for update by id,
 * reads the stock property, and writes back through storeStockLevel, which also resets the
 * availability status from the new level. purchase and increaseStockLevel are synchronized on the
 * manager, so their read-modify-write steps do not interleave within one instance. Reads treat a
 * missing stock value as zero and a missing status as DERIVED.
 */
package atg.commerce.inventory;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;

/**
 * An inventory kept in a repository: one item (of itemDescriptorName, whose id is the SKU's
 * catalog ref id) a SKU, with its stock level and availability status. A purchase takes stock
 * when there is enough of it; a restock adds to it; the level and status are read by catalog ref id.
 */
public class RepositoryInventoryManager extends AbstractInventoryManagerImpl
{
  private MutableRepository mRepository;
  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }

  private String mItemDescriptorName = "inventory";
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  private String mStockLevelPropertyName = "stockLevel";
  public String getStockLevelPropertyName() { return mStockLevelPropertyName; }
  public void setStockLevelPropertyName(String pName) { mStockLevelPropertyName = pName; }

  private String mAvailabilityStatusPropertyName = "availabilityStatus";
  public String getAvailabilityStatusPropertyName() { return mAvailabilityStatusPropertyName; }
  public void setAvailabilityStatusPropertyName(String pName) { mAvailabilityStatusPropertyName = pName; }

  public String getInventoryName() {
    return getAbsoluteName();
  }

  /** The inventory item of the SKU, for update */
  protected MutableRepositoryItem getInventoryItem(String pItemID) throws InventoryException {
    try {
      // A null id short-circuits to null, so it is reported as a missing item rather than passed
      // to the repository. Either way the MissingInventoryItemException names the id, while
      // repository failures become a plain InventoryException carrying the cause.
      MutableRepositoryItem item = (pItemID == null) ? null
        : getRepository().getItemForUpdate(pItemID, getItemDescriptorName());
      if (item == null)
        throw new MissingInventoryItemException(MessageFormat.format(Constants.NO_SUCH_ITEM, new Object[] { pItemID }));
      return item;
    }
    catch (RepositoryException e) {
      throw new InventoryException(e);
    }
  }

  long stockLevel(RepositoryItem pItem) {
    Number level = (Number) pItem.getPropertyValue(getStockLevelPropertyName());
    // An unset stock property reads as 0, so an item created without a level refuses any purchase
    // of one or more.
    return level == null ? 0 : level.longValue();
  }

  /** Stores the new stock level and the availability status that follows from it */
  void storeStockLevel(MutableRepositoryItem pItem, long pLevel) throws InventoryException {
    // Rejects a negative result before touching the item, so the stored values stay unchanged.
    // Example: stock 3 and increaseStockLevel with -5 gives -2, which throws here.
    if (pLevel < 0)
      throw new InventoryException(MessageFormat.format(Constants.INVALID_INVENTORY_VALUE, new Object[] { Long.valueOf(pLevel) }));
    try {
      pItem.setPropertyValue(getStockLevelPropertyName(), Long.valueOf(pLevel));
      // Status always follows the level, overwriting any status set earlier: a level of 5 writes
      // IN_STOCK and a level of 0 writes OUT_OF_STOCK.
      pItem.setPropertyValue(getAvailabilityStatusPropertyName(),
                             Integer.valueOf(pLevel > 0 ? AVAILABILITY_STATUS_IN_STOCK : AVAILABILITY_STATUS_OUT_OF_STOCK));
      // Both properties go out in one updateItem call. On failure the message names the item's
      // repository id and keeps the cause.
      getRepository().updateItem(pItem);
    }
    catch (RepositoryException e) {
      throw new InventoryException(MessageFormat.format(Constants.CANT_UPDATE_INVENTORY, new Object[] { pItem.getRepositoryId() }), e);
    }
  }

  /**
   * Takes pHowMany from the SKU's stock.
   * @return INVENTORY_STATUS_SUCCEED, or INVENTORY_STATUS_INSUFFICIENT_SUPPLY (nothing taken) when
   *         there is less in stock, or INVENTORY_STATUS_ITEM_NOT_FOUND
   */
  public synchronized int purchase(String pItemID, long pHowMany) throws InventoryException {
    MutableRepositoryItem item;
    try {
      item = getInventoryItem(pItemID);
    }
    catch (MissingInventoryItemException e) {
      // Here a missing item is a result code, not an exception; other InventoryExceptions still
      // propagate.
      return INVENTORY_STATUS_ITEM_NOT_FOUND;
    }
    long level = stockLevel(item);
    // A shortage leaves stock untouched. Example: with stock 4, pHowMany 5 returns
    // INSUFFICIENT_SUPPLY, while pHowMany 4 stores 0 and sets OUT_OF_STOCK.
    if (pHowMany > level) {
      if (isLoggingDebug())
        logDebug(MessageFormat.format(Constants.INVENTORY_INSUFFICIENT_SUPPLY, new Object[] { pItemID }));
      return INVENTORY_STATUS_INSUFFICIENT_SUPPLY;
    }
    storeStockLevel(item, level - pHowMany);
    return INVENTORY_STATUS_SUCCEED;
  }

  /** This inventory keeps one stock a SKU, whatever the location */
  public int purchase(String pItemID, long pHowMany, String pLocationID) throws InventoryException {
    // Not synchronized itself, but the lock is still taken because it delegates to the
    // synchronized form.
    return purchase(pItemID, pHowMany);
  }

  public synchronized int increaseStockLevel(String pItemID, long pNumber) throws InventoryException {
    // Unlike purchase, this lets MissingInventoryItemException propagate, and a total below zero
    // throws from storeStockLevel.
    MutableRepositoryItem item = getInventoryItem(pItemID);
    storeStockLevel(item, stockLevel(item) + pNumber);
    return INVENTORY_STATUS_SUCCEED;
  }

  public long queryStockLevel(String pItemID) throws InventoryException {
    // Even a plain read fetches the item through getItemForUpdate.
    return stockLevel(getInventoryItem(pItemID));
  }

  public int queryAvailabilityStatus(String pItemID) throws InventoryException {
    Number status = (Number) getInventoryItem(pItemID).getPropertyValue(getAvailabilityStatusPropertyName());
    // A missing status property reads as DERIVED rather than failing; a missing item still throws.
    return status == null ? AVAILABILITY_STATUS_DERIVED : status.intValue();
  }
}
