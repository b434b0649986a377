package atg.remote.multisite.search.service;

import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.multisite.service.SiteAssetService;
import atg.repository.RepositoryItem;
import atg.search.routing.MultisiteService;

import java.util.Collection;
import java.util.Map;

/**
 * A service extension of the Site Admin AssetService that updates the
 * search contents of a site after the site asset has been added or updated.
 * 
 * @version $Id: //product/SiteAdmin/version/10.2/Search/src/classes/atg/remote/multisite/search/service/SiteSearchAssetService.java#2 $$Change: 768819 $
 */
public class SiteSearchAssetService
  extends SiteAssetService
{

  //-------------------------------------
  // Constants:
  //-------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/Search/src/classes/atg/remote/multisite/search/service/SiteSearchAssetService.java#2 $$Change: 768819 $";

  //-------------------------------------
  private MultisiteService mMultisiteService;

  // multisiteService property

  /**
   * @return the multisite service component
   */
  public MultisiteService getMultisiteService() {
    return mMultisiteService;
  }

  /**
   * @param pMultisiteService the multisite service component
   */
  public void setMultisiteService(MultisiteService pMultisiteService) {
    mMultisiteService = pMultisiteService;
  }

  /**
   * Holds the search contents update until the post add or post update step reads it; null means
   * the property was not edited.
   */
  private PropertyUpdate mSearchContentsUpdate = null;

  // searchContentsUpdate property

  /**
   * @return the PropertyUpdate value for the siteSearchContents property
   */
  public PropertyUpdate getSearchContentsUpdate() {
    return mSearchContentsUpdate;
  }

  /**
   * @param pSearchContentsUpdate the PropertyUpdate value for the siteSearchContents property
   */
  public void setSearchContentsUpdate(PropertyUpdate pSearchContentsUpdate) {
    mSearchContentsUpdate = pSearchContentsUpdate;
  }

  //---------------------------------------------------------------------------
  // Service entry point overrides:
  //---------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   * 
   * @param pEditorInfo the state information for the asset editor
   * @param pUpdates the updates to the property views
   */
  @Override
  public void postUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
    // Parent post-processing runs first, and any errors it records cancel the search contents
    // update.
    super.postUpdateAsset(pEditorInfo, pUpdates);

    // If there were errors, don't continue
    if (hasErrors()) {
      return;
    }

    // Invoke updateSearchContents if necessary
    if (mSearchContentsUpdate != null) {
      // Runs after the asset is committed, so validation that looks up the site sees the saved
      // data. The asset must be a RepositoryItem, and the update value must be a Map.
      getMultisiteService().updateSearchContents(((RepositoryItem) pEditorInfo.getAssetWrapper().getAsset()).getRepositoryId(), 
          (Map) mSearchContentsUpdate.getPropertyValue());
    }

  }

  /**
   * {@inheritDoc}
   * 
   * @param pEditorInfo the state information for the asset editor
   * @param pUpdates the updates to the property views
   */
  @Override
  public void postAddAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
    // Same order as postUpdateAsset for a newly added site: parent first, then stop on errors.
    super.postAddAsset(pEditorInfo, pUpdates);

    // If there were errors, don't continue
    if (hasErrors()) {
      return;
    }

    // Invoke updateSearchContents if necessary
    if (mSearchContentsUpdate != null) {
      getMultisiteService().updateSearchContents(((RepositoryItem) pEditorInfo.getAssetWrapper().getAsset()).getRepositoryId(), 
          (Map) mSearchContentsUpdate.getPropertyValue());
    }

  }

}
