package atg.commerce.inventory;

import atg.commerce.messaging.SourceSinkTemplate;
import atg.nucleus.ServiceMap;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A LocationInventoryManager that passes each call on to another
 * LocationInventoryManager, chosen by locale key from the
 * inventoryManagers map, or to the default inventory manager.
 */
public class LocalizingLocationInventoryManager
  extends SourceSinkTemplate
  implements LocationInventoryManager
{
  //-------------------------------------
  // Class variables
  //-------------------------------------

  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/inventory/LocalizingLocationInventoryManager.java#2 $$Change: 791340 $";

  static final String DEFAULT_INVENTORY_NAME = "LocalizingLocationInventoryManager";
  
  //-------------------------------------
  // Member variables
  //-------------------------------------

  //----------------------------------------
  //  property:  defaultLocaleKey
  //----------------------------------------
  /** The default locale key. */
  String mDefaultLocaleKey;

  /**
   * Sets the default locale key.
   */
  public void setDefaultLocaleKey(String pDefaultLocaleKey) {
    // This value is read on every default-keyed call, not once at start-up. A null value sends
    // those calls straight to the default manager, bypassing both the map and the
    // useDefaultInventoryManager flag.
    mDefaultLocaleKey = pDefaultLocaleKey;
  }

  /**
   * Gets the default locale key.
   */
  public String getDefaultLocaleKey() {
    return mDefaultLocaleKey;
  }


  //----------------------------------------
  //  property:  defaultInventoryManager
  //----------------------------------------
  /** The default inventory manager. */
  LocationInventoryManager mDefaultInventoryManager;

  /**
   * Sets the default inventory manager.
   */
  public void setDefaultInventoryManager(LocationInventoryManager pDefaultInventoryManager) {
    // The default manager is returned for a null locale key, for a null map, and for a missing key
    // while useDefaultInventoryManager is true. If it is left null, every such call ends in a
    // NullPointerException in the delegating methods.
    mDefaultInventoryManager = pDefaultInventoryManager;
  }

  /**
   * Gets the default inventory manager.
   */
  public LocationInventoryManager getDefaultInventoryManager() {
    return mDefaultInventoryManager;
  }


  //----------------------------------------
  //  property:  inventoryManagers
  //----------------------------------------
  /** The map of alternate inventory managers, keyed by locale key. */
  ServiceMap mInventoryManagers;

  /**
   * Sets the map of alternate inventory managers.
   */
  public void setInventoryManagers(ServiceMap pInventoryManagers) {
    // Values that are not LocationInventoryManager instances count as missing entries. A null map
    // sends every call to the default manager and makes useDefaultInventoryManager irrelevant.
    mInventoryManagers = pInventoryManagers;
  }

  /**
   * Gets the map of alternate inventory managers.
   */
  public ServiceMap getInventoryManagers() {
    return mInventoryManagers;
  }


  //----------------------------------------
  //  property:  useDefaultInventoryManager
  //----------------------------------------
  /** If true, use the default inventory manager if an alternate is
   * not found.  If false, getInventoryManager returns null if an
   * alternate can't be found.  Defaults to true. */
  boolean mUseDefaultInventoryManager = true;

  /**
   * Sets if the default inventory manager should be used if an alternate
   * is not found.
   */
  public void setUseDefaultInventoryManager(boolean pUseDefaultInventoryManager) {
    // The flag only has an effect when a non-null locale key misses a non-null map. Setting it
    // false turns such misses into a null manager, which the delegating methods dereference
    // directly.
    mUseDefaultInventoryManager = pUseDefaultInventoryManager;
  }

  /**
   * Gets if the default inventory manager should be used if an alternate
   * is not found.
   */
  public boolean isUseDefaultInventoryManager() {
    return mUseDefaultInventoryManager;
  }


  
  //-------------------------------------
  /**
   * Determine the inventory manager to be used for a call.
   * It's the inventory manager found in the inventoryManagers
   * map that has a key matching the locale key argument.  If the locale
   * key or the map is null, the default inventory manager is returned.
   * If no alternate is found and the useDefaultInventoryManager property
   * is true, the default inventory manager is returned; if the property
   * is false, null is returned.
   *
   * @param pLocaleKey the locale key
   */
  public LocationInventoryManager getInventoryManager(String pLocaleKey)
  {
    // Starting from the default manager is what makes a null locale key or an unset map resolve to
    // the default even when useDefaultInventoryManager is false. The flag is only consulted
    // further down, after a lookup in the map has actually been made.
    LocationInventoryManager mgr = getDefaultInventoryManager();
    // If either the key or the map is null, the lookup is skipped and the method returns the
    // default manager as read above. That manager may itself be null if the
    // defaultInventoryManager property was never set.
    if ( pLocaleKey != null &&
         getInventoryManagers() != null ) {
      // The key is looked up exactly as given, so "fr_FR" and "fr" are distinct keys and no
      // fallback from one to the other is tried here. For example, with a map of {"fr" -> A}, a
      // default D and the flag true: "fr" gives A, "fr_FR" gives D and a null key gives D.
      Object obj = getInventoryManagers().get(pLocaleKey);
      // A missing key yields null, and instanceof is false for null. So an absent entry and an
      // entry holding an object of some other type both take the not-found branch below, and
      // neither raises an error.
      if ( obj instanceof LocationInventoryManager ) {
        mgr = (LocationInventoryManager) obj;
        if ( isLoggingDebug() )
          logDebug("Using alternate location inventory manager: " + mgr);
      }
      else {
        // With the flag false, the same example changes only for keys that miss: "fr" still gives
        // A, "fr_FR" now gives null, and a null key still gives D because it never reaches this
        // branch.
        if ( ! isUseDefaultInventoryManager() ) {
          if ( isLoggingDebug() )
            logDebug("Alternate location inventory manager not found; not using the default");
          // Every locale-keyed delegating method dereferences this result directly. A null here
          // therefore ends the call with a NullPointerException rather than an InventoryException,
          // so callers that set the flag false must supply keys the map contains.
          mgr = null;
        }
        else {
          // mgr still holds the default manager read at the top of the method, so this message
          // prints null if no default was configured.
          if ( isLoggingDebug() )
            logDebug("Using default location inventory manager: " + mgr);
        }
      }
    }

    // The manager is resolved on every call and never cached here. Changes to the map, the default
    // manager or the flag take effect on the next call through any of the delegating methods.
    return mgr;
  }

  

  //-----------------------------------------
  /**
   * Returns the name of this inventory system by calling getInventoryName()
   * on the appropriate inventory manager.
   *
   * @param pLocaleKey the locale key
   * @return the string name of the inventory system
   */
  public String getInventoryName(String pLocaleKey) {
    // getInventoryName shares the resolution rule: a null key or map gives the default manager's
    // name, and a miss with the flag false gives a NullPointerException.
    return getInventoryManager(pLocaleKey).getInventoryName();
  }


  //-----------------------------------------
  /**
   * Calls purchase on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pHowMany - the quantity to purchase
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int purchase(String pId, long pHowMany, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // Each locale-keyed method resolves a manager with getInventoryManager and passes the
    // remaining arguments through unchanged. This class checks neither the sign of the quantity
    // nor the ids, and the return codes and exceptions are the delegate's own.
    return getInventoryManager(pLocaleKey).purchase(pId, pHowMany, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls purchaseOffBackorder on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pHowMany - the quantity to purchase off backorder
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int purchaseOffBackorder(String pId, long pHowMany, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).purchaseOffBackorder(pId, pHowMany, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls purchaseOffPreorder on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pHowMany - the quantity to purchase off preorder
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int purchaseOffPreorder(String pId, long pHowMany, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).purchaseOffPreorder(pId, pHowMany, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls preorder on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pHowMany - the quantity to preorder
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int preorder(String pId, long pHowMany, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).preorder(pId, pHowMany, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls backorder on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pHowMany - the quantity to backorder
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int backorder(String pId, long pHowMany, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).backorder(pId, pHowMany, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls setStockLevel on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the new stock level
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int setStockLevel(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setStockLevel(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls setBackorderLevel on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the new backorder level
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int setBackorderLevel(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setBackorderLevel(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls setPreorderLevel on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the new preorder level
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int setPreorderLevel(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setPreorderLevel(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls increaseStockLevel on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the quantity to add to the stock level
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int increaseStockLevel(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).increaseStockLevel(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls decreaseStockLevel on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the quantity to deduct from the stock level
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int decreaseStockLevel(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // No check is made here that pNumber stays within the current level. Whether a decrease below
    // zero is rejected, clamped or allowed is left to the delegate.
    return getInventoryManager(pLocaleKey).decreaseStockLevel(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls increaseBackorderLevel on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the quantity to add to the backorder level
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int increaseBackorderLevel(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).increaseBackorderLevel(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls decreaseBackorderLevel on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the quantity to deduct from the backorder level
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int decreaseBackorderLevel(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).decreaseBackorderLevel(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls increasePreorderLevel on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the quantity to add to the preorder level
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int increasePreorderLevel(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).increasePreorderLevel(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls decreasePreorderLevel on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the quantity to deduct from the preorder level
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int decreasePreorderLevel(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).decreasePreorderLevel(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls setStockThreshold on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the new stock threshold
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int setStockThreshold(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setStockThreshold(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls setBackorderThreshold on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the new backorder threshold
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int setBackorderThreshold(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setBackorderThreshold(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls setPreorderThreshold on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pNumber - the new preorder threshold
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int setPreorderThreshold(String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setPreorderThreshold(pId, pNumber, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls setAvailabilityStatus on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pStatus - the new availability status
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int setAvailabilityStatus (String pId, int pStatus, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // pStatus is an int code passed through as is; this class does not check it against any set of
    // known statuses.
    return getInventoryManager(pLocaleKey).setAvailabilityStatus(pId, pStatus, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls setAvailabilityDate on the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pDate - the new availability date
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the status returned by the inventory manager
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int setAvailabilityDate(String pId, Date pDate, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // The same Date reference is handed to the delegate; this class makes no copy of it.
    return getInventoryManager(pLocaleKey).setAvailabilityDate(pId, pDate, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves the availability status from the inventory manager for the
   * given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the availability status of the inventory item
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int queryAvailabilityStatus(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryAvailabilityStatus(pId, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves the stock level from the inventory manager for the given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pLocationId - the id of the location to use
   * @param pLocaleKey - the locale key
   *
   * @return - the stock level
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public long queryStockLevel(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryStockLevel(pId, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves the backorder level from the inventory manager for the given
   * locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @return - the backorder level
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public long queryBackorderLevel(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryBackorderLevel(pId, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves the preorder level from the inventory manager for the given
   * locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @return - the preorder level
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public long queryPreorderLevel(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryPreorderLevel(pId, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves the stock threshold from the inventory manager for the given
   * locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @return - the stock threshold
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public long queryStockThreshold(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryStockThreshold(pId, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves the backorder threshold from the inventory manager for the
   * given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @return - the backorder threshold
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public long queryBackorderThreshold(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryBackorderThreshold(pId, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves the preorder threshold from the inventory manager for the
   * given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @return - the preorder threshold
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public long queryPreorderThreshold(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryPreorderThreshold(pId, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves the availability date from the inventory manager for the
   * given locale key.
   *
   * @param pId - the commerce product id or the stock keeping unit id of the item
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @return - the availability date
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public Date queryAvailabilityDate(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryAvailabilityDate(pId, pLocationId);
  }


  //-----------------------------------------
  /**
   * Calls inventoryWasUpdated on the inventory manager for the given locale key.
   *
   * @param pItemIds - a list of product ids (commerce items or stock
   * keeping units) whose inventory record was updated.
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @return the status of the update.
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public int inventoryWasUpdated(List pItemIds, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // pItemIds is passed unchanged as a raw List. The handling of an empty or null list, and of
    // duplicate ids, belongs to the delegate.
    return getInventoryManager(pLocaleKey).inventoryWasUpdated(pItemIds, pLocationId);
  }


  //-----------------------------------------
  /**
   * Acquires inventory locks through the inventory manager for the given
   * locale key.
   *
   * @param pItemIds - a list of product ids (commerce items or stock keeping units)
   * to lock.
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public void acquireInventoryLocks(List pItemIds, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // Locks are taken through whichever manager this key resolves to at this moment. Releasing
    // them needs the same key, with the same map and default in place, so that
    // releaseInventoryLocks reaches the manager that holds them.
    getInventoryManager(pLocaleKey).acquireInventoryLocks(pItemIds, pLocationId);
  }


  //-----------------------------------------
  /**
   * Releases inventory locks through the inventory manager for the given
   * locale key.
   *
   * @param pItemIds - a list of product ids (commerce items or stock keeping units)
   * to unlock.
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public void releaseInventoryLocks(List pItemIds, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // Resolution is repeated here, independently of the matching acquire call. If the key, the map
    // entry or the default manager changed in between, the release reaches whatever manager the
    // key now resolves to.
    getInventoryManager(pLocaleKey).releaseInventoryLocks(pItemIds, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves an inventory information object for the given product id
   * from the inventory manager for the given locale key.
   *
   * @param pId - the id of the product whose information is to be queried.
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @return - an inventory information object
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public InventoryInfo queryInventoryInformation (String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // Because queryInventoryInformation is overloaded on String and Collection<String> for both
    // the id and the location arguments, a caller passing a literal null for either one cannot
    // compile without a cast to choose the overload.
    return getInventoryManager(pLocaleKey).queryInventoryInformation(pId, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves inventory information objects for the given product ids
   * from the inventory manager for the given locale key.
   *
   * @param pItemIds - ids of the products whose information is to be queried.
   * @param pLocationId - the location id
   * @param pLocaleKey - the locale key
   *
   * @return a Collection of InventoryInfo objects
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public Collection<InventoryInfo> queryInventoryInformation (Collection<String> pItemIds, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // All ids are served by the single manager chosen for pLocaleKey. This class neither splits
    // the collection across managers nor merges results, and the returned collection is the
    // delegate's own.
    return getInventoryManager(pLocaleKey).queryInventoryInformation(pItemIds, pLocationId);
  }


  //-----------------------------------------
  /**
   * Retrieves inventory information objects for the given product id at
   * the given locations from the inventory manager for the given locale key.
   *
   * @param pId - the id of the product whose information is to be queried.
   * @param pLocationIds - the location ids to query
   * @param pLocaleKey - the locale key
   *
   * @return a Collection of InventoryInfo objects
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public Collection<InventoryInfo> queryInventoryInformation (String pId, Collection<String> pLocationIds, String pLocaleKey)
    throws InventoryException
  {
    // Locations are not routed separately; pLocationIds goes unchanged to the manager chosen by
    // the locale key.
    return getInventoryManager(pLocaleKey).queryInventoryInformation(pId, pLocationIds);
  }


  //-----------------------------------------
  /**
   * Retrieves inventory information objects for the given product ids at
   * the given locations from the inventory manager for the given locale key.
   *
   * @param pItemIds - ids of the products whose information is to be queried.
   * @param pLocationIds - the location ids to query
   * @param pLocaleKey - the locale key
   *
   * @return a Collection of InventoryInfo objects
   *
   * @exception InventoryException - if the inventory manager throws one
   */
  public Collection<InventoryInfo> queryInventoryInformation (Collection<String> pItemIds, Collection<String> pLocationIds, String pLocaleKey)
    throws InventoryException
  {
    // The same single-manager rule holds: every id and every location in both collections goes
    // through the one manager chosen by pLocaleKey.
    return getInventoryManager(pLocaleKey).queryInventoryInformation(pItemIds, pLocationIds);
  }


  //-----------------------------------------
  /**
   * Retrieves an available to promise object for the given product id at a
   * particular location from the inventory manager for the given locale key.
   *
   * @param pItemId - id of the product whose information is to be queried.
   * @param pLocationId - the id of the location to query for inventory
   * @param pLocaleKey - the locale key
   *
   * @return an AvailableToPromise object containing inventory information.
   * @exception InventoryException - if the inventory manager throws one
   */
  public AvailableToPromise queryAvailableToPromise(String pItemId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // As with the other queries, a miss with useDefaultInventoryManager false ends here in a
    // NullPointerException, not in an empty result.
    return getInventoryManager(pLocaleKey).queryAvailableToPromise(pItemId, pLocationId);
  }
  

  //-------------------------------------
  //-------------------------------------
  //-------------------------------------
  // Methods without a location id; these use a null location id
  // and the default locale key.
  //-------------------------------------
  //-------------------------------------
  //-------------------------------------

  //-------------------------------------
  /**
   * Returns the name of this inventory system by calling getInventoryName()
   * on the inventory manager for the default locale key.
   *
   * @return the string name of the inventory system
   */
  public String getInventoryName() {
    // The default locale key is used, so with a null defaultLocaleKey this always names the
    // default manager, whatever the map holds.
    return getInventoryName(getDefaultLocaleKey());
  }


  //-------------------------------------
  /**
   * Same as purchase(String, long, String) with a null location id.
   */
  public int purchase(String pId, long pHowMany)
    throws InventoryException
  {
    // The location-less overloads pass null for the location id and pick up the default locale key
    // one level down, in purchase(String, long, String). What a null location means is decided by
    // the delegate manager, not here.
    return purchase(pId, pHowMany, null);
  }


  //-----------------------------------------
  /**
   * Same as purchaseOffBackorder(String, long, String) with a null location id.
   */
  public int purchaseOffBackorder(String pId, long pHowMany)
    throws InventoryException
  {
    return purchaseOffBackorder(pId, pHowMany, null);
  }


  //-----------------------------------------
  /**
   * Same as purchaseOffPreorder(String, long, String) with a null location id.
   */
  public int purchaseOffPreorder(String pId, long pHowMany)
    throws InventoryException
  {
    return purchaseOffPreorder(pId, pHowMany, null);
  }


  //-----------------------------------------
  /**
   * Same as preorder(String, long, String) with a null location id.
   */
  public int preorder(String pId, long pHowMany)
    throws InventoryException
  {
    return preorder(pId, pHowMany, null);
  }


  //-----------------------------------------
  /**
   * Same as backorder(String, long, String) with a null location id.
   */
  public int backorder(String pId, long pHowMany)
    throws InventoryException
  {
    return backorder(pId, pHowMany, null);
  }


  //-----------------------------------------
  /**
   * Same as setStockLevel(String, long, String) with a null location id.
   */
  public int setStockLevel(String pId, long pNumber)
    throws InventoryException
  {
    return setStockLevel(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as setBackorderLevel(String, long, String) with a null location id.
   */
  public int setBackorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return setBackorderLevel(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as setPreorderLevel(String, long, String) with a null location id.
   */
  public int setPreorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return setPreorderLevel(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as increaseStockLevel(String, long, String) with a null location id.
   */
  public int increaseStockLevel(String pId, long pNumber)
    throws InventoryException
  {
    return increaseStockLevel(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as decreaseStockLevel(String, long, String) with a null location id.
   */
  public int decreaseStockLevel(String pId, long pNumber)
    throws InventoryException
  {
    return decreaseStockLevel(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as increaseBackorderLevel(String, long, String) with a null location id.
   */
  public int increaseBackorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return increaseBackorderLevel(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as decreaseBackorderLevel(String, long, String) with a null location id.
   */
  public int decreaseBackorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return decreaseBackorderLevel(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as increasePreorderLevel(String, long, String) with a null location id.
   */
  public int increasePreorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return increasePreorderLevel(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as decreasePreorderLevel(String, long, String) with a null location id.
   */
  public int decreasePreorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return decreasePreorderLevel(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as setStockThreshold(String, long, String) with a null location id.
   */
  public int setStockThreshold(String pId, long pNumber)
    throws InventoryException
  {
    return setStockThreshold(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as setBackorderThreshold(String, long, String) with a null location id.
   */
  public int setBackorderThreshold(String pId, long pNumber)
    throws InventoryException
  {
    return setBackorderThreshold(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as setPreorderThreshold(String, long, String) with a null location id.
   */
  public int setPreorderThreshold(String pId, long pNumber)
    throws InventoryException
  {
    return setPreorderThreshold(pId, pNumber, null);
  }


  //-----------------------------------------
  /**
   * Same as setAvailabilityStatus(String, int, String) with a null location id.
   */
  public int setAvailabilityStatus (String pId, int pStatus)
    throws InventoryException
  {
    return setAvailabilityStatus(pId, pStatus, null);
  }


  //-----------------------------------------
  /**
   * Same as setAvailabilityDate(String, Date, String) with a null location id.
   */
  public int setAvailabilityDate(String pId, Date pDate)
    throws InventoryException
  {
    return setAvailabilityDate(pId, pDate, null);
  }


  //-----------------------------------------
  /**
   * Same as queryAvailabilityStatus(String, String) with a null location id.
   */
  public int queryAvailabilityStatus(String pId)
    throws InventoryException
  {
    // This resolves to queryAvailabilityStatus(String, String), the only two-argument form, which
    // then adds the default locale key. The other location-less query methods follow the same
    // two-step path.
    return queryAvailabilityStatus(pId, null);
  }


  //-----------------------------------------
  /**
   * Same as queryStockLevel(String, String) with a null location id.
   */
  public long queryStockLevel(String pId)
    throws InventoryException
  {
    return queryStockLevel(pId, null);
  }


  //-----------------------------------------
  /**
   * Same as queryBackorderLevel(String, String) with a null location id.
   */
  public long queryBackorderLevel(String pId)
    throws InventoryException
  {
    return queryBackorderLevel(pId, null);
  }


  //-----------------------------------------
  /**
   * Same as queryPreorderLevel(String, String) with a null location id.
   */
  public long queryPreorderLevel(String pId)
    throws InventoryException
  {
    return queryPreorderLevel(pId, null);
  }


  //-----------------------------------------
  /**
   * Same as queryStockThreshold(String, String) with a null location id.
   */
  public long queryStockThreshold(String pId)
    throws InventoryException
  {
    return queryStockThreshold(pId, null);
  }


  //-----------------------------------------
  /**
   * Same as queryBackorderThreshold(String, String) with a null location id.
   */
  public long queryBackorderThreshold(String pId)
    throws InventoryException
  {
    return queryBackorderThreshold(pId, null);
  }


  //-----------------------------------------
  /**
   * Same as queryPreorderThreshold(String, String) with a null location id.
   */
  public long queryPreorderThreshold(String pId)
    throws InventoryException
  {
    return queryPreorderThreshold(pId, null);
  }


  //-----------------------------------------
  /**
   * Same as queryAvailabilityDate(String, String) with a null location id.
   */
  public Date queryAvailabilityDate(String pId)
    throws InventoryException
  {
    return queryAvailabilityDate(pId, null);
  }


  //-----------------------------------------
  /**
   * Same as inventoryWasUpdated(List, String) with a null location id.
   */
  public int inventoryWasUpdated(List pItemIds)
    throws InventoryException
  {
    // A null location id is passed, and the default locale key is added in
    // inventoryWasUpdated(List, String); the item list goes through untouched.
    return inventoryWasUpdated(pItemIds, null);
  }


  //-----------------------------------------
  /**
   * Same as acquireInventoryLocks(List, String) with a null location id.
   */
  public void acquireInventoryLocks(List pItemIds)
    throws InventoryException
  {
    // Two hops: null is passed as the location id here, then acquireInventoryLocks(List, String)
    // adds the default locale key. The release counterpart follows the same path, so pairing the
    // two location-less overloads keeps lock and unlock on the same manager while the
    // configuration stays unchanged.
    acquireInventoryLocks(pItemIds, null);
  }


  //-----------------------------------------
  /**
   * Same as releaseInventoryLocks(List, String) with a null location id.
   */
  public void releaseInventoryLocks(List pItemIds)
    throws InventoryException
  {
    releaseInventoryLocks(pItemIds, null);
  }


  //-------------------------------------
  //-------------------------------------
  //-------------------------------------
  // Methods with a location id; these use the default locale key.
  //-------------------------------------
  //-------------------------------------
  //-------------------------------------

  //-----------------------------------------
  /**
   * Same as purchase(String, long, String, String) with the default locale key.
   */
  public int purchase(String pId, long pHowMany, String pLocationId)
    throws InventoryException
  {
    // The methods with a location id fill in getDefaultLocaleKey() at call time, so changing
    // defaultLocaleKey redirects all of them at once. A null default key routes them to the
    // default manager regardless of useDefaultInventoryManager.
    return purchase(pId, pHowMany, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as purchaseOffBackorder(String, long, String, String) with the default locale key.
   */
  public int purchaseOffBackorder(String pId, long pHowMany, String pLocationId)
    throws InventoryException
  {
    return purchaseOffBackorder(pId, pHowMany, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as purchaseOffPreorder(String, long, String, String) with the default locale key.
   */
  public int purchaseOffPreorder(String pId, long pHowMany, String pLocationId)
    throws InventoryException
  {
    return purchaseOffPreorder(pId, pHowMany, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as preorder(String, long, String, String) with the default locale key.
   */
  public int preorder(String pId, long pHowMany, String pLocationId)
    throws InventoryException
  {
    return preorder(pId, pHowMany, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as backorder(String, long, String, String) with the default locale key.
   */
  public int backorder(String pId, long pHowMany, String pLocationId)
    throws InventoryException
  {
    return backorder(pId, pHowMany, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as setStockLevel(String, long, String, String) with the default locale key.
   */
  public int setStockLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setStockLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as setBackorderLevel(String, long, String, String) with the default locale key.
   */
  public int setBackorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setBackorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as setPreorderLevel(String, long, String, String) with the default locale key.
   */
  public int setPreorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setPreorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as increaseStockLevel(String, long, String, String) with the default locale key.
   */
  public int increaseStockLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return increaseStockLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as decreaseStockLevel(String, long, String, String) with the default locale key.
   */
  public int decreaseStockLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return decreaseStockLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as increaseBackorderLevel(String, long, String, String) with the default locale key.
   */
  public int increaseBackorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return increaseBackorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as decreaseBackorderLevel(String, long, String, String) with the default locale key.
   */
  public int decreaseBackorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return decreaseBackorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as increasePreorderLevel(String, long, String, String) with the default locale key.
   */
  public int increasePreorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return increasePreorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as decreasePreorderLevel(String, long, String, String) with the default locale key.
   */
  public int decreasePreorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return decreasePreorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as setStockThreshold(String, long, String, String) with the default locale key.
   */
  public int setStockThreshold(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setStockThreshold(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as setBackorderThreshold(String, long, String, String) with the default locale key.
   */
  public int setBackorderThreshold(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setBackorderThreshold(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as setPreorderThreshold(String, long, String, String) with the default locale key.
   */
  public int setPreorderThreshold(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setPreorderThreshold(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as setAvailabilityStatus(String, int, String, String) with the default locale key.
   */
  public int setAvailabilityStatus (String pId, int pStatus, String pLocationId)
    throws InventoryException
  {
    return setAvailabilityStatus(pId, pStatus, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as setAvailabilityDate(String, Date, String, String) with the default locale key.
   */
  public int setAvailabilityDate(String pId, Date pDate, String pLocationId)
    throws InventoryException
  {
    return setAvailabilityDate(pId, pDate, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryAvailabilityStatus(String, String, String) with the default locale key.
   */
  public int queryAvailabilityStatus(String pId, String pLocationId)
    throws InventoryException
  {
    return queryAvailabilityStatus(pId, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryStockLevel(String, String, String) with the default locale key.
   */
  public long queryStockLevel(String pId, String pLocationId)
    throws InventoryException
  {
    return queryStockLevel(pId, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryBackorderLevel(String, String, String) with the default locale key.
   */
  public long queryBackorderLevel(String pId, String pLocationId)
    throws InventoryException
  {
    return queryBackorderLevel(pId, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryPreorderLevel(String, String, String) with the default locale key.
   */
  public long queryPreorderLevel(String pId, String pLocationId)
    throws InventoryException
  {
    return queryPreorderLevel(pId, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryStockThreshold(String, String, String) with the default locale key.
   */
  public long queryStockThreshold(String pId, String pLocationId)
    throws InventoryException
  {
    return queryStockThreshold(pId, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryBackorderThreshold(String, String, String) with the default locale key.
   */
  public long queryBackorderThreshold(String pId, String pLocationId)
    throws InventoryException
  {
    return queryBackorderThreshold(pId, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryPreorderThreshold(String, String, String) with the default locale key.
   */
  public long queryPreorderThreshold(String pId, String pLocationId)
    throws InventoryException
  {
    return queryPreorderThreshold(pId, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryAvailabilityDate(String, String, String) with the default locale key.
   */
  public Date queryAvailabilityDate(String pId, String pLocationId)
    throws InventoryException
  {
    return queryAvailabilityDate(pId, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as inventoryWasUpdated(List, String, String) with the default locale key.
   */
  public int inventoryWasUpdated(List pItemIds, String pLocationId)
    throws InventoryException
  {
    return inventoryWasUpdated(pItemIds, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as acquireInventoryLocks(List, String, String) with the default locale key.
   */
  public void acquireInventoryLocks(List pItemIds, String pLocationId)
    throws InventoryException
  {
    // The default locale key is read at call time. A release through this overload reaches the
    // manager that took the locks only if defaultLocaleKey has not changed since the matching
    // acquireInventoryLocks(List, String) call.
    acquireInventoryLocks(pItemIds, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as releaseInventoryLocks(List, String, String) with the default locale key.
   */
  public void releaseInventoryLocks(List pItemIds, String pLocationId)
    throws InventoryException
  {
    releaseInventoryLocks(pItemIds, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryInventoryInformation(String, String, String) with the
   * default locale key.
   */
  public InventoryInfo queryInventoryInformation (String pId, String pLocationId)
    throws InventoryException
  {
    // The same overload rule applies to the default-keyed forms: queryInventoryInformation(id,
    // null) matches both the String and the Collection<String> location forms, so a literal null
    // needs a cast.
    return queryInventoryInformation(pId, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryInventoryInformation(Collection, String, String) with the
   * default locale key.
   */
  public Collection<InventoryInfo> queryInventoryInformation (Collection<String> pItemIds, String pLocationId)
    throws InventoryException
  {
    return queryInventoryInformation(pItemIds, pLocationId, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryInventoryInformation(String, Collection, String) with the
   * default locale key.
   */
  public Collection<InventoryInfo> queryInventoryInformation (String pId, Collection<String> pLocationIds)
    throws InventoryException
  {
    return queryInventoryInformation(pId, pLocationIds, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryInventoryInformation(Collection, Collection, String) with
   * the default locale key.
   */
  public Collection<InventoryInfo> queryInventoryInformation (
    Collection<String> pItemIds, Collection<String> pLocationIds)
    throws InventoryException
  {
    // A call with two literal nulls matches all four two-argument forms of
    // queryInventoryInformation and needs casts on both arguments.
    return queryInventoryInformation(pItemIds, pLocationIds, getDefaultLocaleKey());
  }


  //-----------------------------------------
  /**
   * Same as queryAvailableToPromise(String, String, String) with the
   * default locale key.
   */
  public AvailableToPromise queryAvailableToPromise(String pItemId, String pLocationId)
    throws InventoryException
  {
    return queryAvailableToPromise(pItemId, pLocationId, getDefaultLocaleKey());
  }
  
}
