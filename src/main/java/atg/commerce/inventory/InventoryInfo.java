/*
 * Takes a snapshot of one item's figures at one location. The constructor asks the given
 * LocationInventoryManager for each figure in turn and keeps the answers, and the getters return
 * only those fields, so later stock changes are not seen. There are no setters, so a fresh reading
 * needs a new instance.
 */
package atg.commerce.inventory;

import java.util.Date;

/** The inventory figures of one item at one location, read when made. */
public class InventoryInfo
{
  private String mId;
  private String mLocationId;
  private int mAvailabilityStatus;
  private Date mAvailabilityDate;
  private long mStockLevel;
  private long mBackorderLevel;
  private long mPreorderLevel;
  private long mStockThreshold;
  private long mBackorderThreshold;
  private long mPreorderThreshold;

  /**
   * Makes eight separate queries in this order, with no lock held across them, so the figures can
   * come from different moments. If any query throws, construction fails and no partial object is
   * returned.
   */
  public InventoryInfo(String pId, String pLocationId, LocationInventoryManager pManager) throws InventoryException {
    mId = pId;
    mLocationId = pLocationId;
    mAvailabilityStatus = pManager.queryAvailabilityStatus(pId, pLocationId);
    mAvailabilityDate = pManager.queryAvailabilityDate(pId, pLocationId);
    mStockLevel = pManager.queryStockLevel(pId, pLocationId);
    mBackorderLevel = pManager.queryBackorderLevel(pId, pLocationId);
    mPreorderLevel = pManager.queryPreorderLevel(pId, pLocationId);
    mStockThreshold = pManager.queryStockThreshold(pId, pLocationId);
    mBackorderThreshold = pManager.queryBackorderThreshold(pId, pLocationId);
    mPreorderThreshold = pManager.queryPreorderThreshold(pId, pLocationId);
  }

  public String getId() { return mId; }
  public String getLocationId() { return mLocationId; }
  public int getAvailabilityStatus() { return mAvailabilityStatus; }
  public Date getAvailabilityDate() { return mAvailabilityDate; }
  public long getStockLevel() { return mStockLevel; }
  public long getBackorderLevel() { return mBackorderLevel; }
  public long getPreorderLevel() { return mPreorderLevel; }
  public long getStockThreshold() { return mStockThreshold; }
  public long getBackorderThreshold() { return mBackorderThreshold; }
  public long getPreorderThreshold() { return mPreorderThreshold; }
}
