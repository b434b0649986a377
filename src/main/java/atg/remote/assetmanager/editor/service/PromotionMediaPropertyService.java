package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;

import java.util.Map;

/**
 * <p>
 * This property service manages updates of Promotion Media property containing a multi-property map. The given
 * update is expected to include the asset URI of the content item being updated on the map, using the property name
 * as the key for the item in the map.
 * <p>
 * If multiple property updates for the Promotion, media property are received at the same time, it will know how to
 * properly update the multi-property map for the property.
 */
public class PromotionMediaPropertyService
    extends RepositoryAssetPropertyServiceImpl
{
  /**
   * Class version string.
   */
   public static String CLASS_VERSION =
   "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/PromotionMediaPropertyService.java#3 $$Change: 788278 $";

  /** The prefix used for the "media" item property */
  private static final String MEDIA_PROPERTY_PREFIX = "media-";

  /** The name of the "media" item property itself */
  private static final String MEDIA_PROPERTY_NAME = "media";
  
  // ---------------------------------------------------------------------------
  // Public Methods
  // ---------------------------------------------------------------------------
  
  /**
   * 
   * Checks if a media property update is modified.  The promotion media property
   * check is different in that it is a composite map, so it cannot use the superclass method.
   *
   * @param pEditorInfo - The asset editor info.
   * @param pUpdate - The property update.
   *
   * @return true if the property update is modified, false otherwise.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean isModifiedPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
    
    // This assumes an asset wrapper exists and that the item's media property is a non-null map
    // keyed by the stripped property name.
    RepositoryItem repositoryItem = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
    String propertyItemName = getKeyFromPropertyName(pUpdate.getPropertyName());
    Map<String, RepositoryItem> itemMap = (Map<String, RepositoryItem>)repositoryItem.
                                              getPropertyValue(MEDIA_PROPERTY_NAME);
    
    RepositoryItem currentItem = itemMap.get(propertyItemName);
    String newAssetUri = (String) pUpdate.getPropertyValue();
    // An absent item, or one whose URI cannot be built, compares as "". A null new value never
    // equals "", so it always counts as modified.
    String currentAssetUri = "";
    try {
      if (currentItem != null) {
        currentAssetUri = AssetUtils.createAssetURI(currentItem);
      }
    } catch (AssetResolverException are) {
      logError("Failed to generate Asset URI for asset with ID "
          + repositoryItem.getRepositoryId());
    }
    
    // URIs are compared ignoring case. Two URIs that differ only in case count as unchanged.
    if (currentAssetUri.equalsIgnoreCase(newAssetUri)) {
      return false;
    }
    return true;
  }

  
  /**
   * When the update has a non null value, adds an error if the edited asset
   * is not a repository item.
   *
   * @param pEditorInfo the asset editor information.
   * @param pUpdate the property update information.
   * 
   */
  @Override
  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
    // Check whether the edited asset is a repository item
    if (pUpdate.getPropertyValue() != null) {
        AssetWrapper assetWrapper = pEditorInfo.getAssetWrapper();
        Object obj = assetWrapper.getAsset();
        // Only the edited asset's type is checked here, not the supplied URI. A null update value
        // skips the check entirely.
        if(!(obj instanceof RepositoryItem)){
          pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(), 
                  "Supplied update value is not a valid repository item");
        }
    }
  }
  
  /**
   * This method overrides the superclass implementation to read the media
   * item and update the media map.
   *
   * @param pEditorInfo the asset editor information.
   * @param pUpdate the property update information.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
     // If the expected update value isn't a media item path, revert to default behavior
    if (!(pUpdate.getPropertyValue() instanceof String) && pUpdate.getPropertyValue() != null) {
      // A null value is not handled here. It falls through to the map logic below and removes the
      // entry.
      super.applyPropertyUpdate(pEditorInfo, pUpdate);
      return;
    }
     
    // This resolves the same map and key as isModifiedPropertyUpdate, so the two methods agree on
    // which entry an update targets.
    RepositoryItem repositoryItem = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
    String propertyItemName = getKeyFromPropertyName(pUpdate.getPropertyName());
    Map<String, RepositoryItem> itemMap = (Map<String, RepositoryItem>)repositoryItem.
                                              getPropertyValue(MEDIA_PROPERTY_NAME);
    
    String assetUri = (String) pUpdate.getPropertyValue();
    AssetWrapper item = null;
    if(assetUri != null){
      try {
        item = AssetUtils.getAssetResolver().resolveAsset(assetUri);
        // The map read from the item is changed in place; nothing here sets it back on the item.
        // The resolved asset must be a RepositoryItem, or the cast fails.
        itemMap.put(propertyItemName, (RepositoryItem) item.getAsset());
      } catch (AssetResolverException are) {
        // If the URI cannot be resolved, the map is left as it was and only a log entry records
        // the failure.
        logError("Could not get asset from supplied asset URI: " + assetUri);
      }
    }else{
      // A null value clears the entry for this key.
      itemMap.remove(propertyItemName);
    }
  }

  // ---------------------------------------------------------------------------
  // Private Methods
  // ---------------------------------------------------------------------------
  
  /**
   * Generate the item map key from the property name.  This will strip off
   * the prefix.
   *
   * @param pPropertyName
   *
   * @return String containing the item key.
   */
  private String getKeyFromPropertyName(String pPropertyName) {
    // replaceFirst takes a regular expression and removes the first match anywhere in the name.
    // For example, "media-image" gives "image". A name without "media-" is returned unchanged.
    return pPropertyName.replaceFirst(MEDIA_PROPERTY_PREFIX, "");
  }
  
}
