package atg.commerce.search.config;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.inventory.InventoryManager;
import atg.nucleus.GenericService;

import java.text.MessageFormat;
import java.util.Map;

/**
 * This component provides shared names, property definitions and the key
 * format for use with a Collector.
 */
public class CollectorPropertyService extends GenericService
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/search/config/CollectorPropertyService.java#2 $$Change: 768796 $";

  //-------------------------------------------------------------------------
  /**
   * Enumeration of availability status options.
   */
  public enum AvailabilityStatus {
    /**
     * Declaration order matters. ProductInventoryCollector uses each constant's ordinal as its
     * enumerated option code, so reordering or inserting constants changes the codes in the index.
     */
    UNAVAILABLE, BACKORDERABLE, DERIVED, DISCONTINUED,
    IN_STOCK, OUT_OF_STOCK, PREORDERABLE;
    
    /**
     * Returns the InventoryManager availability status code, or -1 for UNAVAILABLE.
     */
    public int getInventoryManagerStatus() {
      // Must stay the exact inverse of getAvailabilityStatus: IN_STOCK gives 1000 and 1000 gives
      // IN_STOCK back. UNAVAILABLE has no code and yields -1.
      int status = -1;
      switch (this) {
        case BACKORDERABLE:
          status = 1003;
          break;
        case DERIVED:
          status = 1004;
          break;
        case DISCONTINUED:
          status = 1005;
          break;
        case IN_STOCK:
          status = 1000;
          break;
        case OUT_OF_STOCK:
          status = 1001;
          break;
        case PREORDERABLE:
          status = 1002;
          break;
        case UNAVAILABLE:
        default:
          break;
      }
      return status;
    }
    
    /**
     * Maps an InventoryManager availability status code to a status;
     * unknown codes map to UNAVAILABLE.
     */
    public static AvailabilityStatus getAvailabilityStatus(int pInventoryManagerStatus) {
      // Any code not listed here, including -1, yields UNAVAILABLE, so the round trip also holds
      // for UNAVAILABLE.
      AvailabilityStatus status = UNAVAILABLE;
      switch (pInventoryManagerStatus) {
        case 1003:
          status = BACKORDERABLE;
          break;
        case 1004:
          status = DERIVED;
          break;
        case 1005:
          status = DISCONTINUED;
          break;
        case 1000:
          status = IN_STOCK;
          break;
        case 1001:
          status = OUT_OF_STOCK;
          break;
        case 1002:
          status = PREORDERABLE;
          break;
      }
      return status;
    }
  }

  //-------------------------------------
  // Property: AvailabilityStatusResourceMap
  
  private Map<String,String> mAvailabilityStatusResourceMap = null;

  /**
   * Returns a map from availability status keys to 
   * localized resource values.
   */
  public Map<String, String> getAvailabilityStatusResourceMap ()
  {
    return mAvailabilityStatusResourceMap;
  } //-- getAvailabilityStatusResourceMap

  /**
   * Keys are AvailabilityStatus names such as IN_STOCK. The map is null by default, and
   * ProductInventoryCollector.getProperties reads entries from it, so it must be set before that
   * runs.
   */
  public void setAvailabilityStatusResourceMap (Map<String, String> pAvailabilityStatusResourceMap)
  {
    mAvailabilityStatusResourceMap = pAvailabilityStatusResourceMap;
  } //-- setAvailabilityStatusResourceMap

  //-------------------------------------
  // property: AvailabilityStatusOutputName
  private String mAvailabilityStatusOutputName = "stockAvailabilityStatus";

  /**
   * Output name for the availability status property.
   */
  public void setAvailabilityStatusOutputName (String pAvailabilityStatusOutputName) {
    mAvailabilityStatusOutputName = pAvailabilityStatusOutputName;
  }

  /**
   * The collector uses this as both the output name and the property name, and names the
   * enumerated meta property after it, so all three stay in step.
   */
  public String getAvailabilityStatusOutputName () {
    return mAvailabilityStatusOutputName;
  }

  //-------------------------------------
  // property: AvailabilityStatusDisplayNameResource
  private String mAvailabilityStatusDisplayNameResource = "StockAvailabilityStatus";

  /**
   * Message key for the localized property name.
   */
  public void setAvailabilityStatusDisplayNameResource (String pAvailabilityStatusDisplayNameResource) {
    mAvailabilityStatusDisplayNameResource = pAvailabilityStatusDisplayNameResource;
  }

  public String getAvailabilityStatusDisplayNameResource () {
    return mAvailabilityStatusDisplayNameResource;
  }

  //-------------------------------------
  // Property: ResourceBundleName
  private String mResourceBundleName = "atg.commerce.search.config.SearchCollectorResources";

  /**
   * Resource bundle name for the locale-specific property name and 
   * display name for each enumerated value.
   */
  public String getResourceBundleName () {
    return mResourceBundleName;
  } //-- getResourceBundleName 

  /**
   * Sets the Resource bundle name to be used for the display name
   * of the property and property value names.
   */
  public void setResourceBundleName (String pResourceBundleName) {
    mResourceBundleName = pResourceBundleName;
  } //-- setResourceBundleName 


  //-------------------------------------
  // Property: KeyFormatString
  private String mKeyFormatString = "$repositoryId=={0}";
  
  /**
   * Set the message formatter to use to construct a valid search key
   * from an item's repository id.  Use {0} to
   * indicate where the repository id is placed in the key string.
   */
  public void setKeyFormatString (String pKeyFormatString) {
    mKeyFormatString = pKeyFormatString;
    // Drops the cached formatter so the next getKeyFormat call compiles the new string.
    mKeyFormat = null;
  } //-- setKeyFormatString

  public String getKeyFormatString () {
    return mKeyFormatString;
  } //-- getKeyFormatString

  //-------------------------------------
  // Property: KeyFormat

  private MessageFormat mKeyFormat = null;

  /**
   * If there is no key format, create one based on the key format string.
   */
  public MessageFormat getKeyFormat ()
  {
    // Compiled once and reused. With the default string, id prod1 formats as $repositoryId==prod1.
    // MessageFormat treats single quotes as quoting, so a literal quote in the string must be
    // doubled.
    if (mKeyFormat == null) {
          mKeyFormat = new MessageFormat (mKeyFormatString);
        }
        return mKeyFormat;

  } //-- getKeyFormat 

  //-------------------------------------
  // property: InventoryManager

  /** InventoryManager property **/
  private InventoryManager mInventoryManager = null;

  /**
   * Set the InventoryManager.
   */
  public void setInventoryManager (InventoryManager pInventoryManager) {
    mInventoryManager = pInventoryManager;
  } //-- setInventoryManager  

  public InventoryManager getInventoryManager () {
    return mInventoryManager;
  } //-- getInventoryManager  

  //-------------------------------------
  // property: CatalogTools

  /** CatalogTools property **/
  private CatalogTools mCatalogTools = null;

  /**
   * Set the CatalogTools.
   */
  public void setCatalogTools (CatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  } //-- setCatalogTools  

  public CatalogTools getCatalogTools () {
    return mCatalogTools;
  } //-- getCatalogTools  

  //-------------------------------------
  // property: ChildSKUsPropertyName

  /** ChildSKUsPropertyName property **/
  private String mChildSKUsPropertyName = "childSKUs";

  /**
   * Set the ChildSKUsPropertyName.
   */
  public void setChildSKUsPropertyName (String pChildSKUsPropertyName) {
    mChildSKUsPropertyName = pChildSKUsPropertyName;
  } //-- setChildSKUsPropertyName  

  /**
   * Names the product property that holds the SKUs; the collector casts its value to a List.
   */
  public String getChildSKUsPropertyName () {
    return mChildSKUsPropertyName;
  } //-- getChildSKUsPropertyName  

} //-- class CollectorPropertyService
