/*
 * Holds one cached snapshot of an item's inventory figures as plain mutable properties: each is a
 * private field with a getter and setter and no checks. Being Serializable, an instance can be
 * written out whole, which also needs any AvailableToPromise value that has been set to be
 * serializable.
 */
package atg.commerce.inventory;

import java.io.Serializable;
import java.util.Date;

/** The inventory figures of one item (at one location) as kept in the inventory cache. */
public class CachedInventoryInfo implements Serializable
{
  /**
   * No range check: any int is stored, so callers must keep it to the status codes they expect to
   * read back.
   */
  private int mAvailabilityStatus;
  public int getAvailabilityStatus() { return mAvailabilityStatus; }
  public void setAvailabilityStatus(int pStatus) { mAvailabilityStatus = pStatus; }

  /**
   * Date is mutable and kept by reference, so changing the Date passed in or returned also changes
   * this record.
   */
  private Date mAvailabilityDate;
  public Date getAvailabilityDate() { return mAvailabilityDate; }
  public void setAvailabilityDate(Date pDate) { mAvailabilityDate = pDate; }

  /**
   * Levels and thresholds are longs with no sign check here, and each is zero until its setter
   * runs.
   */
  private long mStockLevel;
  public long getStockLevel() { return mStockLevel; }
  public void setStockLevel(long pLevel) { mStockLevel = pLevel; }

  private long mBackorderLevel;
  public long getBackorderLevel() { return mBackorderLevel; }
  public void setBackorderLevel(long pLevel) { mBackorderLevel = pLevel; }

  private long mPreorderLevel;
  public long getPreorderLevel() { return mPreorderLevel; }
  public void setPreorderLevel(long pLevel) { mPreorderLevel = pLevel; }

  private long mStockThreshold;
  public long getStockThreshold() { return mStockThreshold; }
  public void setStockThreshold(long pThreshold) { mStockThreshold = pThreshold; }

  private long mBackorderThreshold;
  public long getBackorderThreshold() { return mBackorderThreshold; }
  public void setBackorderThreshold(long pThreshold) { mBackorderThreshold = pThreshold; }

  private long mPreorderThreshold;
  public long getPreorderThreshold() { return mPreorderThreshold; }
  public void setPreorderThreshold(long pThreshold) { mPreorderThreshold = pThreshold; }

  /**
   * Null until set.
   */
  private AvailableToPromise mAvailableToPromise;
  public AvailableToPromise getAvailableToPromise() { return mAvailableToPromise; }
  public void setAvailableToPromise(AvailableToPromise pAtp) { mAvailableToPromise = pAtp; }
}
