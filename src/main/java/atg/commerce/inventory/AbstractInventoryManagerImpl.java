package atg.commerce.inventory;

import atg.nucleus.GenericService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Abstract base that gives every LocationInventoryManager operation a default except the two
 * purchase methods, which subclasses must supply. The defaults follow four patterns. Setters,
 * updaters, preorder and backorder return 1 and change nothing. Level and threshold queries throw
 * InventoryException. Date and available-to-promise queries return null. Lock hints do nothing.
 */
public abstract class AbstractInventoryManagerImpl extends GenericService implements LocationInventoryManager {
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/inventory/AbstractInventoryManagerImpl.java#3 $$Change: 788278 $";
    
    /**
     * Adds no state of its own, so subclasses only need to call super for GenericService setup.
     */
    public AbstractInventoryManagerImpl(){
        super();
    }
    
    /**
     * Get a string that indentifies this inventory source.
     * @return the name of this inventory
     */
    public String getInventoryName() {
        // Subclasses override this to name their inventory source.
        return "";
    }    

    /**
     * Indicate that some of the item has been purchased.
     * @param pItemID      the catalog ref id identifying the SKU that was purchased. 
     * @param pHowMany     indicate how many of this SKU were purchased.
     * @return int         indicates success or failiure of the purchase.
     * @exception          InventoryException is thrown if an error occured behind the scenes.
     */
    public abstract int purchase(String pItemID, long pHowMany) throws InventoryException;

    /**
     * Indicate that the item has been purchased that was previously on backorder.
     * @param pItemID     the catalog ref id identifying the SKU that was purchased.
     * @param pHowMany    indicate how many of this SKU were purchased.
     * @return int        indicates success or failure of this action.
     */
    public int purchaseOffBackorder(String pItemID, long pHowMany) throws InventoryException {
        // Backorder purchases fall through to the plain purchase, so they change inventory exactly
        // as purchase does unless a subclass overrides this method.
        return purchase(pItemID, pHowMany);
    }

    /**
     * Indicate that the item has been purchased that was previously on preorder.
     * @param pItemID     the catalog ref id identifying the SKU that was purchased.
     * @param pHowMany    indicate how many of this SKU were purchased.
     * @return int        indicates success or failure of this action.
     */
    public int purchaseOffPreorder(String pItemID, long pHowMany) throws InventoryException {
        // Preorder purchases fall through to the plain purchase, so they share its result code and
        // exceptions.
        return purchase(pItemID, pHowMany);
    }

    /**
     * Indicate that some of the item is being preordered.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int preorder(String pItemID, long pHowMany) throws InventoryException {
        // Ignores both arguments and always returns 1 without recording the preorder.
        return 1;
    }

    /**
     * Indicate that some of the item is being backordered.
     * @exception InventoryException if an error occured behind the scenes.
     * @return a return status code
     */
    public int backorder(String pItemID, long pHowMany) throws InventoryException {
        return 1;
    }

    // ----------------------------------------------------------
    // setting/updating levels.
    // ----------------------------------------------------------
    
    /**
     * Set stock level for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setStockLevel(String pItemID, long pNumber) throws InventoryException {
        // This and the other level, threshold and availability setters below ignore their
        // arguments and always return 1. Any code that stores inventory must override each one it
        // relies on.
        return 1;
    }

    /**
     * Set backorder level for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setBackorderLevel(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Set preorder level for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setPreorderLevel(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Increase stock level for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int increaseStockLevel(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Decrease stock level for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int decreaseStockLevel(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Increase backorder level for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int increaseBackorderLevel(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Decrease backorder level for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int decreaseBackorderLevel(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Increase preorder level for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int increasePreorderLevel(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Decrease preorder level for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int decreasePreorderLevel(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Set stock threshold for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setStockThreshold(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Set backorder threshold for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setBackorderThreshold(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Set preorder threshold for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setPreorderThreshold(String pItemID, long pNumber) throws InventoryException {
        return 1;
    }

    /**
     * Sets availability status for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setAvailabilityStatus(String pItemID, int pStatus) throws InventoryException {
        return 1;
    }
  
    /**
     * Set availability date for an item.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setAvailabilityDate(String pItemID, Date pDate) throws InventoryException {
        return 1;
    }

    /**
     * Gets availability status for an item.
     */
    public int queryAvailabilityStatus(String pItemID) throws InventoryException {
        // Always returns 1000 for any item, including null, and never throws.
        return 1000;
    }

    /**
     * Returns stock level for an item.
     */
    public long queryStockLevel(String pItemID) throws InventoryException {
        // The given name fills the not-implemented message. The method always throws, so a
        // subclass that reports stock levels must override it.
        Object args[] = {"queryStockLevel"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }

    /**
     * Returns preorder level for an item.
     */
    public long queryPreorderLevel(String pItemID) throws InventoryException {
        Object args[] = {"queryPreorderStockLevel"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }

    /**
     * Returns backorder level for an item.
     */
    public long queryBackorderLevel(String pItemID) throws InventoryException {
        Object args[] = {"queryBackorderStockLevel"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }

    /**
     * Returns stock threshold for an item.
     */
    public long queryStockThreshold(String pItemID) throws InventoryException {
        Object args[] = {"queryStockThreshold"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }

    /**
     * Returns backorder threshold for an item.
     */
    public long queryBackorderThreshold(String pItemID) throws InventoryException {
        Object args[] = {"queryBackorderThreshold"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }

    /**
     * Returns preorder threshold for an item.
     */
    public long queryPreorderThreshold(String pItemID) throws InventoryException {
        Object args[] = {"queryPreorderThreshold"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }

    /**
     * Returns availability date for an item.
     */
    public Date queryAvailabilityDate(String pItemID) throws InventoryException {
        // No date is known by default, so callers must handle null.
        return null;
    }

    /**
     * called to notify a remote inventory system about potential changes
     * to inventory so that cached entries can be thrown out.  Passes through a list
     * of item catalog ref ids that will be changed.
     * Returns an integer which indicates success or failure (if OK, then inventory has been
     * updated).
     */
    public int inventoryWasUpdated(List pItemIds) throws InventoryException {
        // Ignores the list, so a null or empty list is also accepted.
        return 1;		// default is OK protocol
    }

    /**
     * called to give a hint to an inventory service
     * that a list of items needs to be reserved as they are about to be updated.
     */
    public void acquireInventoryLocks(List pItemIds) throws InventoryException {
    }
    
    /**
     * called to give a hint to an inventory service
     * that a list of items need to be released as they are done updating.
     */
    public void releaseInventoryLocks(List pItemIds) throws InventoryException {
    }

    /**
     * Indicate that some of the item has been purchased at a location.
     * @param pItemID     the catalog ref id identifying the SKU that was purchased. 
     * @param pHowMany    indicate how many of this SKU were purchased.
     * @param pLocationID identify the store location of inventory
     * @return int         indicates success or failiure of the purchase.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public abstract int purchase(String pItemID, long pHowMany, String pLocationID)
        throws InventoryException;

    /**
     * Indicate that the item has been purchased that was previously on backorder at a location.
     * @param pItemID     the catalog ref id identifying the SKU that was purchased.
     * @param pHowMany    indicate how many of this SKU were purchased.
     * @param pLocationID indentify the store location of inventory
     * @return int        indicates success or failure of this action.
     */
    public int purchaseOffBackorder(String pItemID, long pHowMany, String pLocationID)
        throws InventoryException {
        // Location-based backorder purchases fall through to the location-based purchase, with the
        // same result code and exceptions.
        return purchase(pItemID, pHowMany, pLocationID);
    }

    /**
     * Indicate that the item has been purchased that was previously on preorder at a location.
     * @param pItemID     the catalog ref id identifying the SKU that was purchased. 
     * @param pHowMany    indicate how many of this SKU were purchased.
     * @param pLocationID indentify the store location of inventory
     * @return int        indicates success or failure of this action.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int purchaseOffPreorder(String pItemID, long pHowMany, String pLocationID)
      throws InventoryException {
        // Location-based preorder purchases fall through to the location-based purchase.
        return purchase(pItemID, pHowMany, pLocationID);
    }

    /**
     * Indicate that some of the item is being preordered at a location.
     * @param pItemID     the catalog ref id identifying the SKU that was purchased.
     * @param pHowMany    indicate how many of this SKU were purchased.
     * @param pLocationID identify the store location of inventory
     * @return a return status code
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int preorder(String pItemID, long pHowMany, String pLocationID)
        throws InventoryException {
        // Ignores its arguments, including the location, and always returns 1.
        return 1;
    }

    /** Indicate that some of the item is being backordered at a location.
     * @param pItemID     the catalog ref id identifying the SKU that was purchased.
     * @param pHowMany    indicate how many of this SKU were purchased.
     * @param pLocationID identify the store location of inventory
     * @return a return status code
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int backorder(String pItemID, long pHowMany, String pLocationID)
        throws InventoryException {
        return 1;
    }

    //----------------------------------------------------------
    // setting/updating levels.
    //----------------------------------------------------------
    
    /** Set stock level for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setStockLevel(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        // This and the other location-based setters and updaters below ignore the item, the
        // quantity and the location, and always return 1.
        return 1;
    }

    /** Set backorder level for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setBackorderLevel(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Set preorder level for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setPreorderLevel(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Increase stock level for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int increaseStockLevel(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Decrease stock level for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int decreaseStockLevel(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Increase backorder level for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int increaseBackorderLevel(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Decrease backorder level for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int decreaseBackorderLevel(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Increase preorder level for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int increasePreorderLevel(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Decrease preorder level for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int decreasePreorderLevel(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Set stock threshold for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setStockThreshold(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Set backorder threshold for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setBackorderThreshold(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Set preorder threshold for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pNumber     the quantity for this operation.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setPreorderThreshold(String pItemID, long pNumber, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /** Sets availability status for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pStatus     the availability status to set.
     * @param pLocationID identify the store location of inventory
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setAvailabilityStatus(String pItemID, int pStatus, String pLocationID)
        throws InventoryException {
        return 1;
    }
  
    /** 
     * Set availability date for an item at a location.
     * @exception InventoryException if an error occured behind the scenes.
     */
    public int setAvailabilityDate(String pItemID, Date pDate, String pLocationID)
        throws InventoryException {
        return 1;
    }

    /**
     * Gets availability status for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pLocationID identify the store location of inventory
     */
    public int queryAvailabilityStatus(String pItemID, String pLocationID)
        throws InventoryException {
        // Always throws. This differs from the single-argument version, which returns 1000 without
        // throwing.
        Object args[] = {"queryPreorderThreshold"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }

    /**
     * Returns stock level for an item location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pLocationID identify the store location of inventory
     */
    public long queryStockLevel(String pItemID, String pLocationID) throws InventoryException {
        // This and the other location-based level and threshold queries below always throw
        // InventoryException until a subclass overrides them.
        Object args[] = {"queryPreorderThreshold"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }

    /**
     * Returns backorder level for an item location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pLocationID identify the store location of inventory
     */
    public long queryBackorderLevel(String pItemID, String pLocationID)
        throws InventoryException {
        Object args[] = {"queryPreorderThreshold"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }

    /**
     * Returns preorder level for an item location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pLocationID identify the store location of inventory
     */
    public long queryPreorderLevel(String pItemID, String pLocationID)
        throws InventoryException {
        Object args[] = {"queryPreorderThreshold"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }

    /**
     * Returns stock threshold for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pLocationID identify the store location of inventory
     */
    public long queryStockThreshold(String pItemID, String pLocationID)
        throws InventoryException {
        Object args[] = {"queryPreorderThreshold"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }
  
    /**
     * Returns backorder threshold for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pLocationID identify the store location of inventory
     */
    public long queryBackorderThreshold(String pItemID, String pLocationID)
        throws InventoryException {
        Object args[] = {"queryPreorderThreshold"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }
  
    /**
     * Returns preorder threshold for an item at a location.
     * @param pItemID identify the product SKU
     * @param pLocationID     identify the store location of inventory
     */
    public long queryPreorderThreshold(String pItemID, String pLocationID)
        throws InventoryException {
        Object args[] = {"queryPreorderThreshold"};
        String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);
        throw new InventoryException(msg);
    }
  
    /**
     * Returns availability date for an item at a location.
     * @param pItemID     the catalog ref id identifying the SKU.
     * @param pLocationID identify the store location of inventory
     */
    public Date queryAvailabilityDate(String pItemID, String pLocationID)
        throws InventoryException {
        // No date is known by default for any location, so callers must handle null.
        return null;
    }
    
    /**
     * Queries an inventory supplier for availability dates of the first day of each 'batch' of product. For example,
     * if an item is going out of stock March 1 and is expected back on sale March 20, a batch of product would exist
     * with 0 quantity, date March 1 and a batch would exist with quantity X, date March 20.
     * @param pItemID     identifies the Product's SKU
     * @param pLocationID identify the store location of inventory
     * @return an instance of AvailableToPromise, or null by default
     * @exception InventoryException if something goes wrong
     */
    public AvailableToPromise queryAvailableToPromise(String pItemID, 
                                                      String pLocationID)
        throws InventoryException
    {
        // Returns null rather than an empty AvailableToPromise, so callers must check before
        // calling its query methods.
        return null;
    }    

    /**
     * called to notify a remote inventory system about potential changes
     * to inventory so that cached entries can be thrown out.  Passes through a list
     * of item catalog ref ids that will be changed.
     * Returns an integer which indicates success or failure (if OK, then inventory has been
     * updated).
     * @param pItemIds a List of SKUs
     * @param pLocationID identify the store location of inventory
     */
    public int inventoryWasUpdated(List pItemIds, String pLocationID)
        throws InventoryException {
        // Ignores both the list and the location, so null values are accepted.
        return 1;		// default is OK protocol
    }

    /**
     * called to give a hint to an inventory service
     * that a list of items needs to be reserved as they are about to be updated.
     * @param pItemIds a list of product SKUs
     * @param pLocationID identify the store location of inventory
     */
    public void acquireInventoryLocks(List pItemIds, String pLocationID)
        throws InventoryException {
    }
    
    /**
     * called to give a hint to an inventory service
     * that a list of items need to be released as they are done updating.
     * @param pItemIds a list of product SKUs
     * @param pLocationID identify the store location of inventory
     */
    public void releaseInventoryLocks(List pItemIds, String pLocationID)
        throws InventoryException {
    }

    // -----------------------------------
    /**
     * Return inventory information for a product SKU at a location.
     * @param pId The id for the inventory information
     */
    public InventoryInfo queryInventoryInformation(String pId, String pLocationId)
        throws InventoryException {
        // The ids are passed on without any checks. What gets looked up is left to InventoryInfo,
        // working with this manager.
        return new InventoryInfo(pId, pLocationId, this);
    }
    
    /**
     * Return inventory information for the specified product SKU  
     * across all given locations.
     * @param pId The product SKU of the inventory being reported.
     * @param pLocationIds A list of locations of inventory being reported.
     */
    public Collection<InventoryInfo> 
        queryInventoryInformation(String pId, Collection<String> pLocationIds)
            throws InventoryException 
    {
        // Each call returns a new list with one entry per location, in iteration order. Duplicate
        // locations give duplicate entries, and an empty collection gives an empty list.
        List<InventoryInfo> infos = new ArrayList<InventoryInfo>();
        
        // A null collection throws NullPointerException here, before any info is built.
        for(String location : pLocationIds) {
            infos.add(new InventoryInfo(pId, location, this));
        }
        
        return infos;
    }

    /**
     * Return inventory information for all SKUs at the specified location.
     * @param pItemIds A list of product SKUs.
     * @param pLocationId Inventory location being reported  
     */
    public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pItemIds, String pLocationId)
            throws InventoryException 
    {
        // Each call returns a new list with one entry per item id, in iteration order. Duplicate
        // ids are repeated, and an empty collection gives an empty list.
        List<InventoryInfo> infos = new ArrayList<InventoryInfo>();
        
        for(String id : pItemIds) {
            infos.add(new InventoryInfo(id, pLocationId, this));
        }
        
        return infos;
    }

    /**
     * Return inventory information for all specified SKUs across all specified
     * locations.  In all there is one inventory infomation object created for 
     * each requested possible SKU and location combination.
     * @param pItemIds A list of product SKUs.
     * @param pLocationIds A list of locations of inventory being reported.
     */
    public Collection<InventoryInfo> 
        queryInventoryInformation(Collection<String> pItemIds, Collection<String> pLocationIds)
            throws InventoryException 
    {
        // The result size is the number of ids times the number of locations. For example, 3 ids
        // and 2 locations give 6 entries, and an empty side gives an empty list.
        List<InventoryInfo> infos = new ArrayList<InventoryInfo>();
        
        // Location is the outer loop, so entries are grouped by location. With ids A and B and
        // locations L1 and L2, the order is A/L1, B/L1, A/L2, B/L2.
        for(String location : pLocationIds) {
            for(String id: pItemIds) {
                infos.add(new InventoryInfo(id, location, this));
            }
        }
        
        return infos;
    }
    
}
