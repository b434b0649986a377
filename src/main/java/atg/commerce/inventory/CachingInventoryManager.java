package atg.commerce.inventory;

import atg.service.cache.Cache;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The CachingInventoryManager caches calls of the LocationInventoryManager.
 **/
public class CachingInventoryManager
  implements LocationInventoryManager
{
  //---------------------------------------
  /** Class version string. **/
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/inventory/CachingInventoryManager.java#3 $$Change: 788278 $";

  //-------------------------------------
  /**
   * Value returned if the uncached InventoryManager is not set.
   */
  public static final int UNCACHED_INVENTORY_MANAGER_NOT_SET = 100;

  //---------------------------------------
  // Property: InventoryCache

  Cache mInventoryCache;

  /**
   *  Sets the property InventoryCache. <b>REQUIRED PROPERTY.</b><p>
   *
   *  Gets & sets the property InventoryCache.<p>
   *  This property holds the memory cache that is to be queried when application
   *  wanting to find inventory information.
   *  @beaninfo
   *     description: <b>REQUIRED PROPERTY.</b>
   *
   * @beaninfo description = cache to hold the inventory
   */
  public void setInventoryCache(Cache pInventoryCache)
  {
    // This is required. Every query, and every update made while an uncached manager is set, reads
    // or evicts through this cache, so a null cache there throws NullPointerException.
    mInventoryCache = pInventoryCache;
  }
  /**
   *  This method returns the memory cache that should be queried when looking for
   *  inventory information.
   */
  public Cache getInventoryCache()
  {
    return (mInventoryCache);
  }

  //---------------------------------------
  // Property: UncachedInventoryManager

  InventoryManager mUncachedInventoryManager;

  /**
   *  Set the property UncachedInventoryManager.<p>
   *
   *  The UncachedInventoryManager is an optional property.<p>
   *  Inventory updates, lock handling and update notifications are passed on
   *  to this InventoryManager. When it is not set, the update methods return
   *  UNCACHED_INVENTORY_MANAGER_NOT_SET.
   *
   * @beaninfo description=Optional uncached inventory manager that receives
   *  inventory updates
   */
  public void setUncachedInventoryManager(InventoryManager pUncachedInventoryManager)
  {
    mUncachedInventoryManager = pUncachedInventoryManager;
  }

  /**
   *  Returns the Uncached level InventoryManager.
   *  @see #setUncachedInventoryManager
   */
  public InventoryManager getUncachedInventoryManager()
  {
    return (mUncachedInventoryManager);
  }

  //---------------------------------------
  // Property: Delimiter

  /**
   * The delimiter to use when constructing the cache key that is used
   * to store the cached inventory by catalogRefId and location ID.
   * The default value is a simple dash.  (-)
   */
  String mDelimiter = "-";

  /**
   * gets & sets the 'Delimiter'
   */
  public void setDelimiter(String pDelimiter)
  {
    // Keys built after a change no longer match keys built before it, so older entries are not
    // evicted by id. A null delimiter is concatenated as the text "null".
    mDelimiter = pDelimiter;
  }

  public String getDelimiter()
  {
    return (mDelimiter);
  }

  //---------------------------------------
  // Property: InventoryName

  private String mInventoryName = "CachingInventoryManager";

  /**
   * Set the InventoryName property.
   *
   * The InventoryName is a name assigned to the inventory manager
   * for the purpose of identifying itself
   *
   * @param pInventoryName the name for the inventory manager
   *
   * @beaninfo description = the name for the inventory manager
   */
  public void setInventoryName(String pInventoryName)
  {
    mInventoryName = pInventoryName;
  }

  /**
   * Returns the InventoryName property.
   *
   */
  public String getInventoryName()
  {
    return mInventoryName;
  }

  //---------------------------------------
  /**
   * Update Methods
   **********************************/

  /**
   * This method performs a purchase, which decrements the stock
   * level by the required number </p>
   */
  public int purchase(String pId, long pHowMany, String pLocationId)
    throws InventoryException
  {
    // This returns the code before the cache is touched. Without an uncached manager, the cached
    // entry is left unchanged and no exception is thrown.
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // The entry is evicted before the delegate runs, so it is gone even if the update below
    // throws. The key always includes pLocationId, whichever delegate branch follows, so "sku1" at
    // "loc2" evicts "sku1-loc2" and not "sku1".
    mInventoryCache.remove(getKey(pId, pLocationId));

    // The location is passed on only when the delegate accepts one. Otherwise, or when pLocationId
    // is null, the location-less call is made and the location is dropped.
    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).purchase(pId, pHowMany, pLocationId);

    return mUncachedInventoryManager.purchase(pId, pHowMany);
  }

  /**
   * This method performs a backorder purchase, which decrements the stock
   * level by the required number, and also decrements the backorder level. </p>
   */
  public int purchaseOffBackorder(String pId, long pHowMany, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This follows the same steps as purchase: return the code when unset, evict the id/location
    // key, then delegate.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).purchaseOffBackorder(pId, pHowMany, pLocationId);

    return mUncachedInventoryManager.purchaseOffBackorder(pId, pHowMany);
  }

  /**
   * This method performs a pre-order purchase, which decrements the stock
   * level by the required number, and also decrements the preorder level. </p>
   */
  public int purchaseOffPreorder(String pId, long pHowMany, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).purchaseOffPreorder(pId, pHowMany, pLocationId);

    return mUncachedInventoryManager.purchaseOffPreorder(pId, pHowMany);
  }

  /**
   * This method decrements the preorder level.</p>
   */
  public int preorder(String pId, long pHowMany, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).preorder(pId, pHowMany, pLocationId);

    return mUncachedInventoryManager.preorder(pId, pHowMany);
  }

  /**
   * This method decrements the backorder level.</p>
   */
  public int backorder(String pId, long pHowMany, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).backorder(pId, pHowMany, pLocationId);

    return mUncachedInventoryManager.backorder(pId, pHowMany);
  }

  /**
   * This method sets the current value of the stock level field to the given
   * number.</p>
   */
  public int setStockLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // The entry is evicted even though the new level is given outright, so the next read does not
    // see the old level.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).setStockLevel(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.setStockLevel(pId, pNumber);
  }

  /**
   * This method sets the backorder level to the given number.</p>
   */
  public int setBackorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).setBackorderLevel(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.setBackorderLevel(pId, pNumber);
  }

  /**
   * This method sets the preorder level to the given number.</p>
   */
  public int setPreorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).setPreorderLevel(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.setPreorderLevel(pId, pNumber);
  }

  /**
   * This method increases the stock level by the given number.</p>
   */
  public int increaseStockLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).increaseStockLevel(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.increaseStockLevel(pId, pNumber);
  }

  /**
   * This method decreases the stocklevel by the given number.</p>
   */
  public int decreaseStockLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return (( (LocationInventoryManager) mUncachedInventoryManager).decreaseStockLevel(pId, pNumber, pLocationId));

    return mUncachedInventoryManager.decreaseStockLevel(pId, pNumber);
  }

  /**
   * This method increases the backorder level by the given number.</p>
   */
  public int increaseBackorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).increaseBackorderLevel(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.increaseBackorderLevel(pId, pNumber);
  }


  /**
   * This method decreases the backorderlevel by the given number.</p>
   */
  public int decreaseBackorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).decreaseBackorderLevel(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.decreaseBackorderLevel(pId, pNumber);
  }

  /**
   * This method increases the preorder level by the given number.</p>
   */
  public int increasePreorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).increasePreorderLevel(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.increasePreorderLevel(pId, pNumber);
  }

  /**
   * This method decreases the preorderlevel by the given number.</p>
   */
  public int decreasePreorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ( (LocationInventoryManager) mUncachedInventoryManager).decreasePreorderLevel(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.decreasePreorderLevel(pId, pNumber);
  }


  /**
   * This method sets the stock level threshold value to the given numeric value.</p>
   */
  public int setStockThreshold(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Thresholds live in the same cached entry, so changing one evicts the whole entry.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).setStockThreshold(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.setStockThreshold(pId, pNumber);
  }

  /**
   * This method sets the backorder level threshold value to the given numeric value.</p>
   */
  public int setBackorderThreshold(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).setBackorderThreshold(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.setBackorderThreshold(pId, pNumber);
  }


  /**
   * This method sets the preorder level threshold value to the given numeric value.</p>
   */
  public int setPreorderThreshold(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // This evicts before delegating, as in purchase.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).setPreorderThreshold(pId, pNumber, pLocationId);

    return mUncachedInventoryManager.setPreorderThreshold(pId, pNumber);
  }

  /**
   * This method sets the availability status.</p>
   */
  public int setAvailabilityStatus(String pId, int pStatus, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // pStatus is passed on unchecked.
    mInventoryCache.remove(getKey(pId, pLocationId));

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).setAvailabilityStatus(pId, pStatus, pLocationId);

    return mUncachedInventoryManager.setAvailabilityStatus(pId, pStatus);
  }

  /**
   * This method sets the value of the availability date attribute to
   * the specified date.</p>
   */
  public int setAvailabilityDate(String pId, Date pDate, String pLocationId)
    throws InventoryException
  {
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    mInventoryCache.remove(getKey(pId, pLocationId));

    // pDate is passed on unchecked, null included.
    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ((LocationInventoryManager) mUncachedInventoryManager).setAvailabilityDate(pId, pDate, pLocationId);

    return mUncachedInventoryManager.setAvailabilityDate(pId, pDate);
  }


  /**
   * Query Methods
   **************************************/

  /**
   * This method returns the stock level threshold value to determine if the
   * backorder or preorder rules should be used.</p>
   */
  public long queryStockThreshold(String pId, String pLocationId)
    throws InventoryException
  {
    // This reads only from the cache and never falls back to the uncached manager, so an absent
    // entry ends in MissingInventoryItemException.
    CachedInventoryInfo info = getCachedInventoryInfo(pId, pLocationId);
    return info.getStockThreshold();
  }

  /**
   * This method returns the backorder level threshold value to determine if
   * there are no more items available.</p>
   */
  public long queryBackorderThreshold(String pId, String pLocationId)
    throws InventoryException
  {
    // This is a cache-only read, as in queryStockThreshold.
    CachedInventoryInfo info = getCachedInventoryInfo(pId, pLocationId);
    return info.getBackorderThreshold();
  }

  /**
   * This method returns the preorder level threshold value to determine if
   * there are no more items available.</p>
   */
  public long queryPreorderThreshold(String pId, String pLocationId)
    throws InventoryException
  {
    CachedInventoryInfo info = getCachedInventoryInfo(pId, pLocationId);
    return info.getPreorderThreshold();
  }


  /**
   * Query the stock level for the specified catalogRefId.</p>
   */
  public long queryStockLevel(String pId, String pLocationId)
    throws InventoryException
  {
    // This is a cache-only read, as in queryStockThreshold.
    CachedInventoryInfo info = getCachedInventoryInfo(pId, pLocationId);
    return info.getStockLevel();
  }

  /**
   * This method returns the preorder level.</p>
   */
  public long queryPreorderLevel(String pId, String pLocationId)
    throws InventoryException
  {
    CachedInventoryInfo info = getCachedInventoryInfo(pId, pLocationId);
    return info.getPreorderLevel();
  }


  /**
   * This method returns the backorder level.</p>
   */
  public long queryBackorderLevel(String pId, String pLocationId)
    throws InventoryException
  {
    CachedInventoryInfo info = getCachedInventoryInfo(pId, pLocationId);
    return info.getBackorderLevel();
  }


  /**
   * This method returns the value of the availability attribute.</p>
   */
  public int queryAvailabilityStatus(String pId, String pLocationId)
    throws InventoryException
  {
    CachedInventoryInfo info = getCachedInventoryInfo(pId, pLocationId);
    return info.getAvailabilityStatus();
  }

  /**
   * This method returns a java.util.Date object set to the date for which
   * the item will be available online based on the value in the availability
   * field.</p>
   */
  public Date queryAvailabilityDate(String pId, String pLocationId)
    throws InventoryException
  {
    CachedInventoryInfo info = getCachedInventoryInfo(pId, pLocationId);
    return info.getAvailabilityDate();
  }

  /**
   * This method passes the notice of updated inventory on to the uncached
   * inventory manager.
   */
  public int inventoryWasUpdated(List pItemIds, String pLocationId)
    throws InventoryException
  {
    // This only forwards the notice and evicts nothing. Cached entries for these items stay until
    // an update or flushCache removes them.
    if (mUncachedInventoryManager == null)
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
      return ( ( (LocationInventoryManager) mUncachedInventoryManager).inventoryWasUpdated(pItemIds, pLocationId));

    return mUncachedInventoryManager.inventoryWasUpdated(pItemIds);
  }

  public void acquireInventoryLocks(List pItemIds, String pLocationId)
    throws InventoryException
  {
    // Unlike the update methods, this does nothing and returns normally when no uncached manager
    // is set.
    if (mUncachedInventoryManager != null)
    {
      if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
        ( (LocationInventoryManager) mUncachedInventoryManager).acquireInventoryLocks(pItemIds, pLocationId);
      else
        mUncachedInventoryManager.acquireInventoryLocks(pItemIds);
    }
  }

  /**
   * This method releases the inventory locks through the uncached inventory manager.
   */
  public void releaseInventoryLocks(List pItemIds, String pLocationId)
    throws InventoryException
  {
    // As with acquiring, this silently does nothing when no uncached manager is set.
    if (mUncachedInventoryManager != null)
    {
      if ( (mUncachedInventoryManager instanceof LocationInventoryManager) && (pLocationId != null))
        ( (LocationInventoryManager) mUncachedInventoryManager).releaseInventoryLocks(pItemIds, pLocationId);
      else
        mUncachedInventoryManager.releaseInventoryLocks(pItemIds);
    }
  }

  public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pItemIds, String pLocationId)
    throws InventoryException
  {
    // One InventoryInfo is built per id, in iteration order, each against this manager. An empty
    // collection gives an empty list, and a null one throws NullPointerException.
    List<InventoryInfo> infos = new ArrayList<InventoryInfo>();

    for (Iterator<String> i = pItemIds.iterator(); i.hasNext();)
    {
      String id = i.next();
      infos.add(new InventoryInfo(id, pLocationId, this));
    }

    return infos;
  }

  public Collection<InventoryInfo> queryInventoryInformation(String pId, Collection<String> pLocationIds)
    throws InventoryException
  {
    // One InventoryInfo is built per location, in iteration order, all for the same id.
    List<InventoryInfo> infos = new ArrayList<InventoryInfo>();

    for (Iterator<String> i = pLocationIds.iterator(); i.hasNext();)
    {
      String location = i.next();
      infos.add(new InventoryInfo(pId, location, this));
    }

    return infos;
  }

  public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pItemIds, Collection<String> pLocationIds)
    throws InventoryException
  {
    List<InventoryInfo> infos = new ArrayList<InventoryInfo>();

    // Locations form the outer loop, so the results are grouped by location. Items [a, b] and
    // locations [x, y] give (a,x), (b,x), (a,y), (b,y). If either collection is empty, the list is
    // empty.
    for (Iterator<String> i = pLocationIds.iterator(); i.hasNext();)
    {
      String location = i.next();
      for (Iterator<String> j = pItemIds.iterator(); j.hasNext();)
      {
        String id = j.next();
        infos.add(new InventoryInfo(id, location, this));
      }
    }

    return infos;
  }

  public InventoryInfo queryInventoryInformation(String pId, String pLocationId)
    throws InventoryException
  {
    // The info is built against this manager and is not looked up in the cache here.
    return new InventoryInfo(pId, pLocationId, this);
  }


  public AvailableToPromise queryAvailableToPromise(String pItemId, String pLocationId)
    throws InventoryException
  {
    CachedInventoryInfo info = getCachedInventoryInfo(pItemId, pLocationId);
    // This is a cache-only read. A missing entry throws, just as the level queries do.
    return info.getAvailableToPromise();
  }

  /**
   * This method will flush all items from the cache.
   */
  public void flushCache()
  {
    flushCache( (List) null);
  }

  /**
   * This method will flush the specified items from the cache.
   */
  public void flushCache(List pItemIds)
  {
    // The (String) cast is needed. With a bare null, both flushCache(List, String) and
    // flushCache(List<String>, List<String>) apply and the call would not compile. A null pItemIds
    // still flushes everything; otherwise only keys without a location are removed.
    flushCache(pItemIds, (String) null);
  }

  public void flushCache(List<String> pItemIds, List<String> pLocationIds)
  {
    // A null pLocationIds throws NullPointerException, and an empty one flushes nothing. A null
    // pItemIds flushes the whole cache on every pass.
    for (String location : pLocationIds)
    {
      flushCache(pItemIds, location);
    }
  }

  /**
   * This method will flush the specified items from the cache.
   * A null list flushes the whole cache.
   */
  public void flushCache(List pItemIds, String pLocationId)
  {
    // A null list is the signal to flush every entry, including those stored under any location.
    if (pItemIds == null)
    {
      mInventoryCache.flush();
    }
    else
    {
      for (Iterator i = pItemIds.iterator(); i.hasNext();)
      {
        Object item = i.next();
        // Each element is cast to String, so a non-String element throws ClassCastException after
        // the earlier keys were already removed. Only keys for this exact location are removed.
        mInventoryCache.remove(getKey((String) item, pLocationId));
      }
    }
  }

  /**
   * Utility Methods
   ***************************************/

  /**
   *  This method gets the inventory information for the specified
   *  catalogRefId from the cache.  If the data isn't in the cache, a
   *  MissingInventoryItemException is thrown.
   */
  CachedInventoryInfo getCachedInventoryInfo(String pId, String pLocationId)
    throws InventoryException
  {
    //
    // Returns a cached item for the specified catalogRefId
    //
    String key = pId;
    // This must build the same key as getKey. If the two ever differ, queries would look up
    // entries that the update methods never evict.
    if (pLocationId != null)
      key = pId + getDelimiter() + pLocationId;

    try
    {
      CachedInventoryInfo info = (CachedInventoryInfo) mInventoryCache.get(key);
      if (info != null)
      {
        return info;
      }
      else
      {
        // A null from the cache counts as missing. The Object[] cast passes the array as the
        // argument list, so the key becomes argument 0 of the NO_SUCH_ITEM pattern.
        throw new MissingInventoryItemException(MessageFormat.format(Constants.NO_SUCH_ITEM, (Object[]) new String[] {key}));
      }
    }
    catch (InventoryException i)
    {
      // InventoryException and its subclasses are rethrown unwrapped. Only other exceptions from
      // the cache lookup or the cast are wrapped below.
      throw i;
    }
    catch (Exception e)
    {
      throw new InventoryException(e);
    }
  }

  /**
   *  This method gets the inventory information for the specified
   *  catalogRefId from the cache.  If the data isn't in the cache, a
   *  MissingInventoryItemException is thrown.
   */
  CachedInventoryInfo getCachedInventoryInfo(String pId)
    throws InventoryException
  {
    // A null location makes the bare id the key.
    return getCachedInventoryInfo(pId, (String) null);
  }

  protected String getKey(String pId)
  {
    return getKey(pId, (String) null);
  }

  /**
   * Key rule: the id alone when there is no location, otherwise id + delimiter + location. With
   * delimiter "-", "sku1" at "loc2" gives "sku1-loc2", and a null location gives "sku1". An id
   * containing the delimiter can share a key with another pair: "a" at "b" and "a-b" with no
   * location both give "a-b".
   */
  protected String getKey(String pId, String pLocationId)
  {
    String key = pId;
    if (pLocationId != null)
    {
      key = pId + getDelimiter() + pLocationId;
    }

    return key;
  }

  /**
   * The following methods work without a location ID.
   */
  public int purchase(String pId, long pHowMany)
    throws InventoryException
  {
    // The location-less variants pass a null location. They therefore use the bare id as the cache
    // key and always take the location-less delegate call.
    return purchase(pId, pHowMany, (String) null);
  }

  public int purchaseOffBackorder(String pId, long pHowMany)
    throws InventoryException
  {
    return purchaseOffBackorder(pId, pHowMany, (String) null);
  }

  public int purchaseOffPreorder(String pId, long pHowMany)
    throws InventoryException
  {
    return purchaseOffPreorder(pId, pHowMany, (String) null);
  }

  public int preorder(String pId, long pHowMany)
    throws InventoryException
  {
    return preorder(pId, pHowMany, (String) null);
  }

  public int backorder(String pId, long pHowMany)
    throws InventoryException
  {
    return backorder(pId, pHowMany, (String) null);
  }

  public int setStockLevel(String pId, long pNumber)
    throws InventoryException
  {
    return setStockLevel(pId, pNumber, (String) null);
  }

  public int setBackorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return setBackorderLevel(pId, pNumber, (String) null);
  }

  public int setPreorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return setPreorderLevel(pId, pNumber, (String) null);
  }

  public int increaseStockLevel(String pId, long pNumber)
    throws InventoryException
  {
    return increaseStockLevel(pId, pNumber, (String) null);
  }

  public int decreaseStockLevel(String pId, long pNumber)
    throws InventoryException
  {
    return decreaseStockLevel(pId, pNumber, (String) null);
  }

  public int increaseBackorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return increaseBackorderLevel(pId, pNumber, (String) null);
  }

  public int decreaseBackorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return decreaseBackorderLevel(pId, pNumber, (String) null);
  }

  public int increasePreorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return increasePreorderLevel(pId, pNumber, (String) null);
  }

  public int decreasePreorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return decreasePreorderLevel(pId, pNumber, (String) null);
  }

  public int setStockThreshold(String pId, long pNumber)
    throws InventoryException
  {
    return setStockThreshold(pId, pNumber, (String) null);
  }

  public int setBackorderThreshold(String pId, long pNumber)
    throws InventoryException
  {
    return setBackorderThreshold(pId, pNumber, (String) null);
  }

  public int setPreorderThreshold(String pId, long pNumber)
    throws InventoryException
  {
    return setPreorderThreshold(pId, pNumber, (String) null);
  }

  public int setAvailabilityStatus(String pId, int pStatus)
    throws InventoryException
  {
    return setAvailabilityStatus(pId, pStatus, (String) null);
  }

  public int setAvailabilityDate(String pId, Date pDate)
    throws InventoryException
  {
    return setAvailabilityDate(pId, pDate, (String) null);
  }

  public int queryAvailabilityStatus(String pId)
    throws InventoryException
  {
    return queryAvailabilityStatus(pId, (String) null);
  }

  public long queryStockLevel(String pId)
    throws InventoryException
  {
    return queryStockLevel(pId, (String) null);
  }

  public long queryBackorderLevel(String pId)
    throws InventoryException
  {
    return queryBackorderLevel(pId, (String) null);
  }

  public long queryPreorderLevel(String pId)
    throws InventoryException
  {
    return queryPreorderLevel(pId, (String) null);
  }

  public long queryPreorderThreshold(String pId)
    throws InventoryException
  {
    return queryPreorderThreshold(pId, (String) null);
  }

  public Date queryAvailabilityDate(String pId)
    throws InventoryException
  {
    return queryAvailabilityDate(pId, (String) null);
  }

  public long queryStockThreshold(String pId)
    throws InventoryException
  {
    return queryStockThreshold(pId, (String) null);
  }

  public long queryBackorderThreshold(String pId)
    throws InventoryException
  {
    return queryBackorderThreshold(pId, (String) null);
  }

  public int inventoryWasUpdated(List pItemIds)
    throws InventoryException
  {
    return inventoryWasUpdated(pItemIds, (String) null);
  }

  public void acquireInventoryLocks(List pItemIds)
    throws InventoryException
  {
    acquireInventoryLocks(pItemIds, null);
  }

  public void releaseInventoryLocks(List pItemIds)
    throws InventoryException
  {
    releaseInventoryLocks(pItemIds, null);
  }
}
