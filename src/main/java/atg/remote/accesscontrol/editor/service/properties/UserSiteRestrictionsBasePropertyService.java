package atg.remote.accesscontrol.editor.service.properties;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetSynthPropertyServiceImpl;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * <p>
 * The UserSiteRestrictionsBasePropertyService is responsable for scanning edited item
 * configuration for defined access rules to find all items of the configured type for which 
 * the user has the configured access and return them when calling 
 * getPropertyValue on the property service using the user as input.
 * 
 */
public class UserSiteRestrictionsBasePropertyService extends RepositoryAssetSynthPropertyServiceImpl {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/AccessControl/src/classes/atg/remote/accesscontrol/editor/service/properties/UserSiteRestrictionsBasePropertyService.java#2 $$Change: 791340 $";

    /**
     * The name of the propetry that contains the map with access rules
     */
    private String mAccessLevelPropertyName;
    
    /**
     * Gets the name of the propetry that contains the map with access rules
     * @return String with name of the propetry that contains the map with access rules
     */
    public String getAccessLevelPropertyName() {
        return mAccessLevelPropertyName;
    }


    /**
     * Sets the name of the propetry that contains the map with access rules
     * @param pAccessLevelpropertyname String with name of the propetry that contains the map with access rules
     */
    public void setAccessLevelPropertyName(String pAccessLevelpropertyname) {
        this.mAccessLevelPropertyName = pAccessLevelpropertyname;
    }
    
    /**
     * Name of the access level used by this property service
     */
    private String mAccessLevel;
    
    /**
     * Gets the name of the access level used by this property service
     * @return String with name of the access level used by this property service
     */
    public String getAccessLevel() {
        return mAccessLevel;
    }

    /**
     * Sets the name of the access level used by this property service
     * @param pAccessLevel String with name of the access level used by this property service
     */
    public void setAccessLevel(String pAccessLevel) {
        this.mAccessLevel = pAccessLevel;
    }

    /**
     * Repository containing items to which access is restricted
     */
    private Repository mRepositoryWithRestrictedItems;
    
    /**
     * Gets Repository containing items to which access is restricted
     * @return Repository containing items to which access is restricted
     */
    public Repository getRepositoryWithRestrictedItems() {
        return mRepositoryWithRestrictedItems;
    }
    
    /**
     * Sets Repository containing items to which access is restricted
     * @param pRepositoryWithRestrictedItems Repository containing items to which access is restricted
     */
    public void setRepositoryWithRestrictedItems(Repository pRepositoryWithRestrictedItems) {
        this.mRepositoryWithRestrictedItems = pRepositoryWithRestrictedItems;
    }
    
    /**
     * Item descriptor name for items to which access is restricted
     */
    private String mRestrictedItemName;
    
    /**
     * Gets item descriptor name for items to which access is restricted
     * @return String with item descriptor name for items to which access is restricted
     */
    public String getRestrictedItemName() {
        return mRestrictedItemName;
    }
    
    /**
     * Sets item descriptor name for items to which access is restricted
     * @param pRestrictedItemName item descriptor name for items to which access is restricted
     */
    public void setRestrictedItemName(String pRestrictedItemName) {
        this.mRestrictedItemName = pRestrictedItemName;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected Object retrievePropertyValue(RepositoryItem pItem,
            String pPropertyName, DynamicPropertyDescriptor pDesc,
            PropertyDescriptorState pDescriptorState) {
        // The lookup returns a collection, possibly empty, for a null item and for an item without
        // an access rule map.
        return obtainAccessLevelPropertyValue(pItem, pPropertyName);
    }

    /**
     * This method iterates over access rules stored in user's property mapped to the 
     * property configured as accessLevelPropertyName.
     * If access rule value is equal to the access level confugured for the property service, an
     * ID of the item is read from the access rule key, and this item is looked up inside
     * repositoryWithRestrictedItems repository
     * for item with that ID and descriptor type configured as RestrictedItemName.
     * @param pItem - the profile item that is called through the property service.
     * @param pPropertyName - the property name that access rule check should be done for
     * @return Collection of items to which the user has access according to access rules
     */
    @SuppressWarnings("unchecked")
    protected Collection<RepositoryItem> obtainAccessLevelPropertyValue(
            RepositoryItem pItem, String pPropertyName) {
        Collection<RepositoryItem> elementsWithRequiredAccess = new ArrayList<RepositoryItem>();
        // A null item returns an empty list before the configuration is checked. An unset
        // accessLevel therefore only throws once there is an item to read.
        if (pItem == null) {
            return elementsWithRequiredAccess;
        }
        if (getAccessLevel() == null) {
            throw new IllegalStateException("Access Level isn't configured for property service.");
        }
        // The property is expected to be a map from restricted item id to access level name. If
        // the value is not a Map, the cast throws ClassCastException.
        Map<String, String> accessLevels = (Map<String, String>) pItem.getPropertyValue(getAccessLevelPropertyName());
        if (accessLevels == null) {
            return elementsWithRequiredAccess;
        }
        
        // For example, with accessLevel "write" and a map {s1=write, s2=read}, only s1 is looked
        // up. Matching is exact and case-sensitive, and entries with a null value never match.
        for (Map.Entry<String, String> accessLevelEntry :accessLevels.entrySet()) {
            if (!getAccessLevel().equals(accessLevelEntry.getValue())) {
                continue;
            }
            RepositoryItem restrictedItem = null;
            try {
              // Ids are resolved in the configured repository with restrictedItemName as
              // descriptor. Ids that are not found are dropped, so the result can be shorter
              // than the number of matching entries. A failed lookup is rethrown.
              restrictedItem = getRepositoryWithRestrictedItems().
                      getItem(accessLevelEntry.getKey(), getRestrictedItemName());
            } catch (RepositoryException re) {
                throw new IllegalStateException("Unable to look up restricted item "
                        + accessLevelEntry.getKey(), re);
            }
            if (restrictedItem != null) {
                elementsWithRequiredAccess.add(restrictedItem);
            }         
        }
        // The order follows the map's iteration order. The result is a new mutable ArrayList.
        return elementsWithRequiredAccess;
    }

 
    /**
     * Returns restricted items collection using repository item.
     * @param pEditorInfo The AssetEditorInfo object with the item chunk
     * @param pPropertyName The property to get the value for; not used by the default
     *        implementation
     * @return Collection with restricted items
     */
    public Collection<RepositoryItem> obtainAccessLevelPropertyValue(
            AssetEditorInfo pEditorInfo, String pPropertyName) {
      // A null editor info or asset wrapper gives an immutable empty list, unlike the mutable list
      // from the item overload.
      if ((pEditorInfo != null) && (pEditorInfo.getAssetWrapper() != null)) {
        RepositoryItem item = null;
        // An asset that is not a RepositoryItem is passed on as null. That yields an empty list
        // without checking the access level configuration.
        if (pEditorInfo.getAssetWrapper().getAsset() instanceof RepositoryItem) {
          item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
        }     
        return obtainAccessLevelPropertyValue(item, pPropertyName);
      } else {
        return Collections.emptyList();
      }
    }  

    
}
