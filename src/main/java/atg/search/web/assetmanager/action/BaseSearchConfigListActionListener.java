/*
 * Vetoes deleting a base search configuration that derived search configurations still reference.
 * preDeleteCheck does this by throwing an unchecked exception with a localized message. Null items
 * and items of other types pass unchecked. Repository failures are logged and also rethrown
 * unchecked.
 */
package atg.search.web.assetmanager.action;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.servlet.ServletUtil;
import atg.web.assetmanager.action.GenericListActionListener;

import java.util.Set;

public class BaseSearchConfigListActionListener extends GenericListActionListener {
    public static String CLASS_VERSION =
            "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/search/web/assetmanager/action/BaseSearchConfigListActionListener.java#2 $$Change: 768817 $";
    /**
     * Gives the base item type name and the derived-configs property name, and must be set before
     * preDeleteCheck is called.
     */
    private SearchConfigurationPropertyManager mSearchConfigurationPropertyManager;

    public SearchConfigurationPropertyManager getSearchConfigurationPropertyManager() {
        return mSearchConfigurationPropertyManager;
    }

    public void setSearchConfigurationPropertyManager(SearchConfigurationPropertyManager pSearchConfigurationPropertyManager) {
        mSearchConfigurationPropertyManager = pSearchConfigurationPropertyManager;
    }
    /**
     * Checks property value to be deleted.
     * See {@linkplain atg.web.assetmanager.action.GenericListActionListener#preDeleteCheck(RepositoryItem)}
     * In case of deleting a base search config item with not empty
     * the collection for <code>derivedSearchConfigs</code> property, passed value
     * will be checked and RuntimeException will occur.
     * @param pItem a value to be deleted
     */
    public void preDeleteCheck(RepositoryItem pItem) {
        if(pItem == null) {
            return;
        }
        SearchConfigurationPropertyManager propertyManager = getSearchConfigurationPropertyManager();
        try{
            // Only items whose descriptor name equals the base configuration type are checked;
            // every other type returns without error.
            if(!propertyManager.getBaseSearchConfigItemName().equals(pItem.getItemDescriptor().getItemDescriptorName())){
                return;
            }
            Set derivedSearchConfigs = (Set)pItem.getPropertyValue(propertyManager.getBaseSearchConfigDerivedSearchConfigsPropertyName());
            // A null or empty set means no derived configuration depends on the item, so the
            // delete may proceed.
            if(derivedSearchConfigs != null && !derivedSearchConfigs.isEmpty()){
               // The formatter is inherited; the message is formatted for the current request and
               // becomes the exception message.
               throw new RuntimeException(getMultiBundleFormatter().format("baseSearchConfigListActionListener.error.derivedSC", ServletUtil.getCurrentRequest()));
            }
        } catch(RepositoryException rex) {
            if(isLoggingError()){
                logError(rex.getMessage(), rex);
            }
            // Wrapping keeps the repository exception as the cause while the method signature
            // stays free of checked exceptions.
            throw new RuntimeException(rex.getMessage(), rex);
        }
    }
}
