package atg.remote.multisite.search.service;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetPropertyService;
import atg.remote.multisite.service.SiteAdminPropertyEditorAssetViewService;
import atg.search.routing.MultisiteService;
import atg.servlet.ServletUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * <P>
 * Extends SiteAdminPropertyEditorAssetViewService to provide an extra check 
 * for update of the search contents property. If the user performs an update 
 * operation on the search contents an additional warning is added for the user.
 * </P>
 */
public class SiteAdminSearchPropertyEditorAssetViewService
  extends SiteAdminPropertyEditorAssetViewService
{
  
  //-------------------------------------
  // Constants:
  //-------------------------------------

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/Search/src/classes/atg/remote/multisite/search/service/SiteAdminSearchPropertyEditorAssetViewService.java#3 $$Change: 788278 $";
  
  /** Properties */
  
  private MultisiteService mMultisiteService;
  
  /**
   * Returns the value of the multisiteService property.<p>
   * 
   * @return value of multisiteService property
   */
  public MultisiteService getMultisiteService() {
    return mMultisiteService;
  }
  
  /**
   * Sets the value of the multisiteService property.<p>
   * 
   * @param pMultisiteService value of multisiteService property
   */
  public void setMultisiteService(MultisiteService pMultisiteService) {
    mMultisiteService = pMultisiteService;
  }
  
  /** Error message strings */
  private static final String RESOURCE_NAME = 
    "atg.remote.multisite.search.Resources";
  private static final String RESOURCE_KEY = 
    "operation.update.searchContentsWarningMessage";
  
  
 /**
   * Overrides the default implementation to add an additional warning message when
   * the site search contents property is updated.
   * 
   * @param pEditorInfo - The AssetEditorInfo object.
   * @param pUpdate - The AssetViewUpdate to perform.
   *  
   * @return true
   * 
   */
  public boolean applyAssetViewUpdate(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
    
    // The update must be a PropertyEditorAssetViewUpdate; any other type fails this cast.
    PropertyEditorAssetViewUpdate propertyEditorTabUpdate = (PropertyEditorAssetViewUpdate) pUpdate;
    Collection<PropertyUpdate> updates = propertyEditorTabUpdate.getPropertyUpdates();

    // The bundle and message are resolved in the user's locale on every call, even when no search
    // contents update is present.
    ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME, ServletUtil.getUserLocale());
    String warningMessage = ResourceUtils.getUserMsgResource(RESOURCE_KEY, RESOURCE_NAME, sResourceBundle);
    
    if (updates != null) {
      Iterator<PropertyUpdate> propIter = updates.iterator();
      while (propIter.hasNext()) {
        PropertyUpdate propUpdate = propIter.next();
        String propName = propUpdate.getPropertyName();
        
        // Add an additional warning message when the search contents
        // property is updated
        
        String propertyType = getMultisiteService().getSiteSearchContentsPropertyName();
        if (propName.equals(propertyType)) {
        
          // A null property name makes this a general warning. One warning is added for each
          // matching update.
          pEditorInfo.getAssetService().addWarning(null, warningMessage);  
        } 
        
        // Each update goes to the service registered for its property, and properties with no
        // service are skipped silently.
        AssetPropertyService assetPropertyService = pEditorInfo.getAssetPropertyService(propName);
        if (assetPropertyService != null) {
         assetPropertyService.applyPropertyUpdate(pEditorInfo, propUpdate);
        }
      }
    }
   
    // Always returns true, whatever the property services did.
    return true;
  }
}
