package atg.commerce.search.config;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.commerce.inventory.InventoryException;
import atg.commerce.search.config.CollectorPropertyService.AvailabilityStatus;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.search.MetaProperty;
import atg.repository.search.MetaPropertyProvider;
import atg.repository.search.indexing.config.SearchUpdateCollector;
import atg.repository.search.indexing.config.SearchUpdateException;
import atg.repository.search.indexing.config.SearchUpdateOutputProperty;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The collector calculates the value of the stock availability summary property.  The InventoryManager is used to determine the stock status of each
 * SKU.  If the InventoryManager fails for a particular SKU, that SKU is skipped.  The collector ignores these errors unless no status was
 * able to be determined for ANY sku.
 * 
 * <p>The collector uses an ordered list of statuses to determine how to calculate the summary status.  The status of the
 * SKUs that comes first in the list will be the summary status.  Below is a list of
 * {@link atg.commerce.inventory.InventoryManager InventoryManager} 
 * statuses which can be used to evaluate in the summary status logic:</p>
 *  
 * <li>IN_STOCK</li>
 * <li>OUT_OF_STOCK</li>
 * <li>PREORDERABLE</li>
 * <li>BACKORDERABLE</li>
 * <p></p>
 * <p>
 * For a ProductInventoryCollector to work, there must be a MetaPropertyProvider
 * worker added to the SearchUpdateConfiguration providerNames so that the summary
 * status is exposed and can be used in the MDEX schema.  This requires no code but
 * is done by setting the following in the SearchUpdateConfiguration component:
 * </p>
 * <code>
 * providerNames+=MyProductInventoryCollector
 * </code>
 */
public class ProductInventoryCollector 
  extends GenericService 
  implements SearchUpdateCollector, MetaPropertyProvider
{

    //--------------------------------------
    /** Class version string. */

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/search/config/ProductInventoryCollector.java#2 $$Change: 768796 $";

    
    /** Order enums based on the SummaryLogicStatuses property */
    private EnumMap<AvailabilityStatus, Integer> mOrderedMap = null;
    
    private boolean mNotDependOnMissedSku = false;


    /**
     * Returns the notDependOnMissedSku flag.
     * @return the notDependOnMissedSku flag
     */
    public boolean isNotDependOnMissedSku() 
    {
      return mNotDependOnMissedSku;
    }


    /**
     * Sets the notDependOnMissedSku flag.
     * @param pNotDependOnMissedSku the new flag value
     */
    public void setNotDependOnMissedSku(boolean pNotDependOnMissedSku) 
    {
      this.mNotDependOnMissedSku = pNotDependOnMissedSku;
    }

    //-------------------------------------
    // Property: CollectorPropertyService
    // A property service which provides to the collector needed parts like
    // consistent names, property definitions, and keyFormat
    private CollectorPropertyService mCollectorPropertyService = null;

    /**
     * Set a CollectorPropertyService instance for use in the
     * collector.
     */
    public void setCollectorPropertyService (CollectorPropertyService pCollectorPropertyService) {
        mCollectorPropertyService = pCollectorPropertyService;
    } //-- setCollectorPropertyService

    public CollectorPropertyService getCollectorPropertyService () {
        return mCollectorPropertyService;
    } //-- getCollectorPropertyService

    //-------------------------------------
    // property: SummaryLogicStatuses
    private String[] mSummaryLogicStatuses = null;

    /**
     * Set the ordered list of statuses used to determine how the summary status should be calculated for a product.
     * The statuses should be names of AvailabilityStatus values, such as IN_STOCK, OUT_OF_STOCK, PREORDERABLE or BACKORDERABLE.
     * For example, with the order IN_STOCK, OUT_OF_STOCK, if one of the product's SKUs is IN_STOCK and another OUT_OF_STOCK,
     * the summary status IN_STOCK is logged to the index.
     */
    public void setSummaryLogicStatuses (String[] pSummaryLogicStatuses) 
    {
      mSummaryLogicStatuses = pSummaryLogicStatuses;
      // Reset the ordered map because it's now inconsistent.
      mOrderedMap = null;
    } //-- setSummaryLogicStatuses

    public String[] getSummaryLogicStatuses () 
    {
        return mSummaryLogicStatuses;
    } //-- getSummaryLogicStatuses

    //-------------------------------------
    // property: CollectorName
    private String mCollectorName = "Product Inventory Collector";

    /** Collector name. */
    public String getCollectorName ()
    {
        return mCollectorName;
    } //-- getCollectorName

    public void setCollectorName (String pCollectorName)
    {
        mCollectorName = pCollectorName;
    } //-- setCollectorName

    //-------------------------------------
    // property: CollectorEnabled
    private boolean mCollectorEnabled = true;

    /** If true, enable the collector. */
    public boolean isCollectorEnabled ()
    {
        return mCollectorEnabled;
    } //-- isCollectorEnabled

    public void setCollectorEnabled (boolean pCollectorEnabled)
    {
        mCollectorEnabled = pCollectorEnabled;
    } //-- setCollectorEnabled

    //-------------------------------------
    /**
     * Process an item for a Collector.  Calculates the summary
     * availability status of the product with the given id and
     * returns it as an array of SearchUpdateOutputProperty objects.
     */
    @SuppressWarnings("unchecked")
    public SearchUpdateOutputProperty[] processItem(String pId, 
            RepositoryItemDescriptor pIndexedItemDescriptor) throws SearchUpdateException 
    {
        AvailabilityStatus[] statuses = null;
        AvailabilityStatus productStatus = AvailabilityStatus.UNAVAILABLE;
        SearchUpdateOutputProperty[] props = new SearchUpdateOutputProperty[1];
        RepositoryItem product = null;
        List skus = null;
        RepositoryItem sku = null;
        String[] ordered = getSummaryLogicStatuses();
        // Position in summaryLogicStatuses of the best status seen so far; -1 means no SKU has
        // produced a listed status.
        int bestStatusIndex = -1;
        Integer anyIndex = null;
        // Built from summaryLogicStatuses on first use, so that list must be set before the first
        // item is processed.
        EnumMap<AvailabilityStatus, Integer> orderedMap = getOrderedMap();
        CollectorPropertyService propService = getCollectorPropertyService();
        
        boolean foundSkuWithMissingStatus = false;
        
        if (isLoggingDebug()) logDebug("Called processItem().");
        
        try {
            // Look up the product
            product = propService.getCatalogTools().getCatalog().getItem(pId,
                propService.getCatalogTools().getBaseProductItemType());
                
            // A missing product is an error rather than an UNAVAILABLE result.
            if (product == null){
                throw new SearchUpdateException("Couldn't find product for id: " + pId);
            }
            
        }catch (RepositoryException re) {
            if ( isLoggingError() )
                logError( "Error getting product for id: " + pId, re );
            throw new SearchUpdateException("Error getting product for id: " + pId);
        }
        
        // Get the product's SKUs and determine the best availability status among them
        skus = (List) product.getPropertyValue(propService.getChildSKUsPropertyName());
        
        // With no SKUs, no status is looked up and the product is reported as UNAVAILABLE.
        if (skus != null && skus.size() > 0) {
          statuses = new AvailabilityStatus[skus.size()];

          // calculate the best status for a given product
          // for each SKU, find the highest ranking status (lower number means higher priority)

          for (int i = 0; i < statuses.length; i++) {
              try {
                  sku = (RepositoryItem) skus.get(i);
                  
                  if (isLoggingDebug()) logDebug("processing child sku id: " + sku.getRepositoryId());
                  
                  // Codes the enum does not list become UNAVAILABLE.
                  statuses[i] = AvailabilityStatus.getAvailabilityStatus(
                    propService.getInventoryManager().queryAvailabilityStatus(sku.getRepositoryId()));
                  
                  if (isLoggingDebug()) logDebug("sku status: " + statuses[i]);
                  
                  // Statuses not named in summaryLogicStatuses are ignored and can never become
                  // the summary.
                  if ((anyIndex = orderedMap.get(statuses[i])) != null) {
                      // Lower position wins. With the order IN_STOCK, OUT_OF_STOCK and SKUs
                      // reporting OUT_OF_STOCK then IN_STOCK, the index goes 1 then 0, giving
                      // IN_STOCK.
                      if (anyIndex < bestStatusIndex || bestStatusIndex < 0) {
                          bestStatusIndex = anyIndex;
                          // Position 0 cannot be beaten, so the remaining SKUs are not queried at
                          // all and their lookup failures go unnoticed.
                          if (bestStatusIndex < 1) {
                              // this is as good as it gets, no need to keep checking
                              break;
                          }
                      }
                  }
              } catch (InventoryException ie) {
                // Couldn't get SKU status.  Keep going with the remaining SKUs.
                if (isLoggingWarning())
                  logWarning("Failed to get availability status for product id: " + pId + 
                             " sku id: " + sku.getRepositoryId(), ie);
                foundSkuWithMissingStatus = true;
              }
            } // end-for
          }// end-if

        // Lookup failures are ignored once any SKU has produced a listed status. If none did and
        // at least one failed, the whole item fails. If all lookups succeeded but gave unlisted
        // statuses, the product is UNAVAILABLE instead.
        if (foundSkuWithMissingStatus && bestStatusIndex == -1) {
          // Inventory lookups failed and no usable status was found for any SKU.
          throw new SearchUpdateException("Error getting inventory availability status for product ID: " + pId);
        }
        
        if (bestStatusIndex > -1) {
          // The map stores positions in this same array, and only for names that parsed, so this
          // reads back the winning name and valueOf accepts it.
          productStatus = AvailabilityStatus.valueOf(ordered[bestStatusIndex]);
        } 

        // Create the output property
        props[0] = new SearchUpdateOutputProperty();
        // Output and property share one name so the values match the meta property declared in
        // getProperties.
        props[0].setOutputName(propService.getAvailabilityStatusOutputName());
        props[0].setPropertyName(propService.getAvailabilityStatusOutputName());
        props[0].setPropertyType("enum");
        // The value is the constant name, the same form getProperties uses for its option values.
        props[0].setPropertyValue(productStatus.toString());
        // With the default key format, product id prod1 gives the key $repositoryId==prod1.
        props[0].setKey(propService.getKeyFormat().format(new Object[] {pId}));
        
        if (isLoggingDebug()) {
          logDebug(props[0].toString());
          logDebug("processItem() complete.");
        }

        return props;
    } //-- processItem 

    // MetaPropertyProvider Methods

    /**
     * Gets the set of MetaProperties to be generated for the container
     * index. Returns a Set of MetaProperty objects, empty if the component
     * has no properties to add. The acceptable types name a restricted set
     * of acceptable data types; if null or empty, all types may be used.
     */
    public Set<MetaProperty> getProperties (Set<String> pAcceptableTypes){

        // Holds at most the one availability status property. It stays empty when a non-empty set
        // of acceptable types leaves out STRING.
        Set<MetaProperty> extraProperties = new HashSet<MetaProperty>();
        MetaProperty property = null;
        Map<String,String> resourceMap = null;

        // Return the property if no type information was passed or STRING is acceptable
        if (pAcceptableTypes == null || pAcceptableTypes.isEmpty() ||
                pAcceptableTypes.contains(PropertyTypeEnum.STRING.toString())) {
          
          CollectorPropertyService propService = getCollectorPropertyService();
          
            EnumPropertyDescriptor enumDesc = 
                new EnumPropertyDescriptor();        
            enumDesc.setName(propService.getAvailabilityStatusOutputName());
            enumDesc.setPropertyType(String.class);
            enumDesc.setResourceBundleName(propService.getResourceBundleName());
            enumDesc.setDisplayNameResource(propService.getAvailabilityStatusDisplayNameResource());
            resourceMap = propService.getAvailabilityStatusResourceMap();
            
            // Each option's value is the constant name and its code is the ordinal. Its display
            // resource comes from the availability status resource map, which must be set.
            AvailabilityStatus[] enums = AvailabilityStatus.values();
            for (int i=0; i < enums.length; i++) {
              // skip the DERIVED and UNAVAILABLE statuses
              if (enums[i] != AvailabilityStatus.DERIVED && enums[i] != AvailabilityStatus.UNAVAILABLE) {
                enumDesc.addEnumeratedOption(
                  enums[i].name(),
                  enums[i].ordinal(),
                  resourceMap.get(enums[i].name()));
                }
            }
            
            // Create the meta property as an enumerated property
            property = new MetaProperty(enumDesc, PropertyTypeEnum.ENUM.toString());
            
            extraProperties.add(property); 
        }
        
        return extraProperties;
    } //-- getProperties 
    
    /**
     * Maps each status named in summaryLogicStatuses to its position in that list, built once and
     * cached until the list is replaced. Unknown names are logged and skipped but still take up
     * their position, so positions stay valid array indexes: IN_STOCK, FOO, OUT_OF_STOCK maps
     * IN_STOCK to 0 and OUT_OF_STOCK to 2. A name listed twice keeps its last position.
     */
    protected EnumMap<AvailabilityStatus, Integer> getOrderedMap() {
        if (mOrderedMap == null) {
            mOrderedMap = new EnumMap<AvailabilityStatus, Integer>(AvailabilityStatus.class);
            String[] ordered = getSummaryLogicStatuses();
            AvailabilityStatus status = null;
            for (int i = 0; i < ordered.length; i++) {
                try {
                    status = AvailabilityStatus.valueOf(ordered[i]);
                    mOrderedMap.put(status, Integer.valueOf(i));
                } catch (IllegalArgumentException iae) {
                    if (isLoggingError()) {
                        logError("Unknown summary status: " + ordered[i]);
                    }
                }
            }
        }
        return mOrderedMap;
    }

} //-- class ProductInventoryCollector
