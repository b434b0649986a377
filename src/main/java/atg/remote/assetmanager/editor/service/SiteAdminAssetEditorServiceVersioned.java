package atg.remote.assetmanager.editor.service;

import atg.flex.service.RemoteOperationException;
import atg.multisite.SiteManager;
import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.servlet.ServletUtil;

import java.util.Collection;

/**
 * This class overrides the addAsset method from the asset editor service to
 * set the created by property on a new site after it has been created. The
 * rest of the functionality for adding an asset is retained by calling the
 * super class's addAsset method.
 * 
 * @version $Id: //product/SiteAdmin/version/10.2/Versioned/src/classes/atg/remote/assetmanager/editor/service/SiteAdminAssetEditorServiceVersioned.java#2 $$Change: 768819 $
 */
public class SiteAdminAssetEditorServiceVersioned extends AssetEditorServiceVersioned {

  // -----------------------------------
  // Member Constants
  // -----------------------------------
  public static String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/Versioned/src/classes/" +
                                       "atg/remote/assetmanager/editor/service/SiteAdminAssetEditorServiceVersioned.java" +
                                       "#2 $$Change: 768819 $";


  /**
   * Overrides the addAsset method from the AssetEditorServiceVersioned class.
   * When this method is called, it will call the super class's addAsset method.
   * After it returns, the code checks to see if the insert was for a site; if
   * so, it sets the createdBy property to the current user's ID. The value for
   * the createdBy property is overwritten in this case, because it ignores any
   * value that was passed in during the initial insert.
   * 
   * @param pUID The UID of the editor used in modifications
   * @param pUpdates Collection of updates to add to the repository item.
   * 
   * @see AssetEditorServiceVersioned#addAsset(String, Collection)
   */
  @Override
  public AssetEditorReturnState addAsset(String pUID, Collection pUpdates) throws RemoteOperationException {
    // The insert runs first, so the createdBy value set below replaces any value passed in
    // pUpdates rather than being overwritten by it.
    AssetEditorReturnState assetEditorReturnState = super.addAsset(pUID, pUpdates);
    
    // Check to see if the item is a site
    AssetEditorInfo editorInfo = getEditorInfo(pUID);
    // The cast is needed for setPropertyValue below.
    MutableRepositoryItem item = (MutableRepositoryItem) editorInfo.getAssetWrapper().getAsset();
    try {
      // Only items whose descriptor is the site configuration descriptor get a createdBy value.
      // Other asset types pass through unchanged.
      if (item.getItemDescriptor().getItemDescriptorName().equals(
          SiteManager.getSiteManager().getSiteConfigurationItemDescriptorName())) {
        if (isLoggingDebug()) {
          logDebug("Updating 'created by' value to: " + ServletUtil.getCurrentUserProfile().getRepositoryId());
        }
        // Item is a site, so set the created by property
        item.setPropertyValue(
          SiteManager.getSiteManager().getCreatedByPropertyName(),
          ServletUtil.getCurrentUserProfile().getRepositoryId());

        // Request a full refresh of the editor state
        if (assetEditorReturnState.getAssetEditorState() != null) {
          // The returned state was built before createdBy changed, so the editor must reload
          // everything to show it. This is skipped when there is no editor state.
          assetEditorReturnState.getAssetEditorState().getRefreshInfo().setNeedFullRefresh(true);
        }
      }
    } catch (RepositoryException re) {
      // there was a problem getting the item descriptor for the inserted item; this will not stop
      // the insert, but log an error that the "created by" value could not be set for the item
      if (isLoggingError()) {
        // A RepositoryException is only logged. The insert done by the super call stands,
        // createdBy is left unset and the caller still gets the normal return state.
        logError("There was an error retrieving the item descriptor name for item: " + item.getItemDisplayName());
      }
    }

    return assetEditorReturnState;
  }


}
