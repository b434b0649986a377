package atg.remote.multisite.service;

import atg.multisite.SiteGroupManager;
import atg.multisite.SiteManager;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetPropertyService;
import atg.remote.assetmanager.editor.service.RepositoryAssetViewServiceImpl;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetWrapper;
import atg.web.viewmapping.ItemMappingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The SiteAdminPropertyEditorAssetViewService extends the RepositoryAssetViewServiceImpl.
 */
public class SiteAdminPropertyEditorAssetViewService
  extends RepositoryAssetViewServiceImpl {
  //---------------------------------------------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/service/SiteAdminPropertyEditorAssetViewService.java#2 $$Change: 768819 $";


  //---------------------------------------------------------------------------
  // property: siteManager
  private SiteManager mSiteManager = null;

  /**
   * Set the SiteManager property.
   * @beaninfo description: The SiteManager.
   */
  public void setSiteManager(SiteManager pSiteManager) {
    mSiteManager = pSiteManager;
  }

  /**
   * Get the SiteManager property.
   */
  public SiteManager getSiteManager() {
    return mSiteManager; 
  }

  //---------------------------------------------------------------------------
  // property: siteGroupManager
  private SiteGroupManager mSiteGroupManager = null;

  /**
   * Set the SiteGroupManager property.
   * @beaninfo description: The SiteGroupManager.
   */
  public void setSiteGroupManager(SiteGroupManager pSiteGroupManager) {
    mSiteGroupManager = pSiteGroupManager;
  }

  /**
   * Get the SiteGroupManager property.
   */
  public SiteGroupManager getSiteGroupManager() {
    return mSiteGroupManager; 
  }

  //---------------------------------------------------------------------------
  // method: createFakePropertyUpdates
  protected void createFakePropertyUpdates(AssetEditorInfo pEditorInfo,
		                                   		     Collection<PropertyUpdate> pPropUpdates,
		                                   		     RepositoryItem pItem,
		                                   		     boolean pIsURLValidation) {
    // For each chosen property missing from pPropUpdates, adds an update that carries the item's
    // current value, so validation sees the full set. The URL properties are used when
    // pIsURLValidation is true, otherwise name and enabled.
    String[] propNames = null;

    if(pIsURLValidation) {
      propNames = new String[] {getSiteManager().getProductionURLPropertyName(), 
    		                    getSiteManager().getPostClosingURLPropertyName(),
    		                    getSiteManager().getPreOpeningURLPropertyName(),
    		                    getSiteManager().getSiteDownURLPropertyName(),
    		                    getSiteManager().getAdditionalProductionURLPropertyName()};
    }
    else {
      propNames = new String[] {getSiteManager().getNamePropertyName(), 
                                getSiteManager().getEnabledPropertyName()};	
    }

    for(String propName : propNames) {
                        
      // If an update for this property is not included in the list of updates to be saved,
      // get the current value from the item so we can pass it to the model.
      if(pPropUpdates != null) {
        Iterator<PropertyUpdate> updateIterator = pPropUpdates.iterator();
        PropertyUpdate propUpdate;
        boolean found = false;
        // Matching is by exact property name, and the scan stops at the first match.
        while(updateIterator.hasNext() && !found) {
          propUpdate = updateIterator.next();

          if(propUpdate.getPropertyName().equals(propName)) {
            found = true;
          }
        } // end while

        if(found) {
          continue; // next property in propNames
        }
      } else { // (pPropUpdates == null)
        // A list created here is local to this method. The caller's argument stays null, so only a
        // non-null collection passed in receives the added updates.
        pPropUpdates = new ArrayList<PropertyUpdate>();
      }
		
      // Properties whose current value is null get no update.
      if (pItem.getPropertyValue(propName) != null) {
        PropertyUpdate propUpdate = new PropertyUpdate();
        propUpdate.setPropertyName(propName);
        propUpdate.setPropertyValue(pItem.getPropertyValue(propName));
        pPropUpdates.add(propUpdate);
      } // endIf property value is not null
    } // end for 
  } // createFakePropertyUpdates

  @Override
  public void validateAssetView(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
  List<PropertyUpdate> URLUpdates = null;
  AssetPropertyService service = null;
  
  // pUpdate must be a PropertyEditorAssetViewUpdate, or this cast throws ClassCastException.
  PropertyEditorAssetViewUpdate propertyEditorTabUpdate = (PropertyEditorAssetViewUpdate) pUpdate;
  Collection<PropertyUpdate> updates = propertyEditorTabUpdate.getPropertyUpdates();

  AssetWrapper aw = pEditorInfo.getAssetWrapper();
  RepositoryItem item = (RepositoryItem) aw.getAsset();
  // This stays "" if the descriptor lookup fails. The site-configuration branch is then skipped
  // and only the per-property validation below runs.
  String itemDescName = "";
  
  try {
    itemDescName = item.getItemDescriptor().getItemDescriptorName();
  } catch (RepositoryException re) {
    if(isLoggingError()) {
      logDebug("There was an error retrieving the item descriptor for: " + item.getRepositoryId(), re);
    }
  }

  if(updates != null){
    Iterator<PropertyUpdate> propIter = updates.iterator();
    PropertyUpdate propUpdate;
      
    // site configuration validations
    if(itemDescName.equals(getSiteManager().getSiteConfigurationItemDescriptorName())) {
              
      // Collects every URL property update so they can be validated together against each other.
      while (propIter.hasNext()) {
        propUpdate = propIter.next();
          
        if(propUpdate.getPropertyName().equals(getSiteManager().getProductionURLPropertyName())
          || propUpdate.getPropertyName().equals(getSiteManager().getPostClosingURLPropertyName())
          || propUpdate.getPropertyName().equals(getSiteManager().getPreOpeningURLPropertyName()) 
          || propUpdate.getPropertyName().equals(getSiteManager().getAdditionalProductionURLPropertyName())
          || propUpdate.getPropertyName().equals(getSiteManager().getSiteDownURLPropertyName())) {
        
          if(URLUpdates == null) {
            URLUpdates = new ArrayList<PropertyUpdate>();
          } // end if
        
          if(isLoggingDebug()) {
            logDebug("Adding property " + propUpdate.getPropertyName() + " to list of URL properties.");
          }
                
          URLUpdates.add(propUpdate);
        }
      }// end while

      // For a new site in quick edit mode or with no item mapping, the current values of URL
      // properties absent from the update are added as well. The URL check then covers all of
      // them.
      if(item.isTransient()){
        try {
          // If we're in asset manager create site URLs (do quick edit site validation too)
          if ((pEditorInfo.getItemMapping() == null) || 
              "AssetManager.quickedit".equals(pEditorInfo.getItemMapping().getMode())) {
            if(URLUpdates == null) {
              URLUpdates = new ArrayList<PropertyUpdate>();
            }
            createFakePropertyUpdates(pEditorInfo, URLUpdates, item, true);
          } // end if we're new item
        } catch(ItemMappingException ime) {
          if(isLoggingError()){
            logError(ime);
          }
        }
      }
        
      // All URL updates go to the service of the first one. If that service is not a
      // SiteAdminAssetPropertyService, none of them are validated here.
      if(URLUpdates != null && URLUpdates.size() > 0) {
    	  
        // Validate all URL updates in one call, using the service of the first one.
        service = pEditorInfo.getAssetPropertyService(URLUpdates.get(0).getPropertyName());
        if(service instanceof SiteAdminAssetPropertyService) {
        	
          ((SiteAdminAssetPropertyService)service).validateItemPropertyUpdate(pEditorInfo, URLUpdates);
        } // end if service is SiteAdminAssetPropertyService
      } // end if there are URL updates to validate
       
      // Add the current values to the property updates if we are creating a new site
      try {
        // This adds name and enabled values to updates itself. It must run before the loop below
        // so those added entries are validated too.
        if(item.isTransient() && itemDescName.equals(getSiteManager().getSiteConfigurationItemDescriptorName()) &&
          ((pEditorInfo.getItemMapping() == null) || "AssetManager.quickedit".equals(pEditorInfo.getItemMapping().getMode()))) {
          createFakePropertyUpdates(pEditorInfo, updates, item, false);
        }
      } catch (ItemMappingException ime) {
        if (isLoggingError()) {
          logError(ime);
        }
      }   
    } // end if asset is site configuration
      
    // Validate the rest of the properties
    propIter = updates.iterator();
    // Walks a fresh iterator, because the first is exhausted and updates may have grown.
    while (propIter.hasNext()) {
      propUpdate = propIter.next();
        
      // Name, enabled and site group name need the asset for validation. Name and enabled both use
      // the name property's service.
      if(propUpdate.getPropertyName().equals(getSiteManager().getNamePropertyName())
        || propUpdate.getPropertyName().equals(getSiteGroupManager().getSiteGroupNamePropertyName())
        || propUpdate.getPropertyName().equals(getSiteManager().getEnabledPropertyName())) {

        Object asset = pEditorInfo.getAssetWrapper().getAsset();
        if(asset instanceof RepositoryItem) {

          if(propUpdate.getPropertyName().equals(getSiteManager().getNamePropertyName()) 
            || propUpdate.getPropertyName().equals(getSiteManager().getEnabledPropertyName()))  {
  
            // change the name property to site name
            service = pEditorInfo.getAssetPropertyService(getSiteManager().getNamePropertyName());
          } // end if property is Site name

          else {
            if(propUpdate.getPropertyName().equals(getSiteGroupManager().getSiteGroupNamePropertyName())) { 
            
              // use the site group name property service
              service = pEditorInfo.getAssetPropertyService(getSiteGroupManager().getSiteGroupNamePropertyName());
            }
          } // end else property is Site Group name

          // These three properties are validated only through a SiteAdminAssetPropertyService.
          if(service instanceof SiteAdminAssetPropertyService) {
            ((SiteAdminAssetPropertyService) service).validateItemPropertyUpdate(pEditorInfo, ((RepositoryItem)asset), propUpdate);
          } // end if service is SiteAdminAssetPropertyService
        } // end if item is repository item
      }
      else {
        // Properties with no registered service are left unvalidated.
        service = pEditorInfo.getAssetPropertyService(propUpdate.getPropertyName());

        // Validate the property in the update
        if (service != null) {
          service.validatePropertyUpdate(pEditorInfo, propUpdate);
        } // end if (service != null)
      } // endElse
    } // end while
  } // end if(updates != null)
} // end validateAssetView


} // end SiteAdminPropertyEditorAssetViewService
