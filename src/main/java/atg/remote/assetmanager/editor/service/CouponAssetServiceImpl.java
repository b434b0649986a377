package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetDescriptorState;
import atg.repository.MutableRepositoryItem;

import java.util.Collection;

/**
 * Asset service implementation for coupon assets.
 */
public class CouponAssetServiceImpl extends RepositoryAssetServiceImpl {
  // -----------------------------------
  // static variables
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/CouponAssetServiceImpl.java#3 $$Change: 788278 $";

  private static final String REDEEMABLE_ON_PROMO_SITES =
      "redeemableOnPromotionSites";
  /**
   * Stays null until configured. It is then copied into every descriptor state, replacing the path
   * set by the superclass.
   */
  private String mUnwrappedRepositoryPath = null;
  // -----------------------------------


  /**
   * Sets the original repository path without the asset service prefix
   * @param pUnwrappedRepositoryPath The original repository path without the
   * asset service prefix
   */
  public void setUnwrappedRepositoryPath(String pUnwrappedRepositoryPath) {
    mUnwrappedRepositoryPath = pUnwrappedRepositoryPath;
  }

  /**
   * Gets the original repository path without the asset service prefix
   * @return mUnwrappedRepositoryPath
   */
  public String getUnwrappedRepositoryPath() {
    return mUnwrappedRepositoryPath;
  }

  /**
   * Add's a property name to the list of properties whose values have changed
   *
   * @param pAssetURI The uri for the asset whose property just changed
   * @param pPropertyName The name of the property to add
   */
  public void addPropertyChanged(String pAssetURI, String pPropertyName) {
    // The superclass records the change first. A case-insensitive change to displayName or
    // promotions also marks derivedDisplayName, since that property is derived from them.
    super.addPropertyChanged(pAssetURI, pPropertyName);

    // if we're changing the displayName we should update the derivedDisplayName property for the changed cache
    if ("displayName".equalsIgnoreCase(pPropertyName) || "promotions".equalsIgnoreCase(pPropertyName))
      super.addPropertyChanged(pAssetURI, "derivedDisplayName");

  }

  /**
   * Adds the asset and attaches it to the project
   * @param pEditorInfo The current Edit Context
   * @param pUpdates The list of updates to be processed before the asset is added
   */
  public void doAddAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
    // Without a wrapper, the asset is added with no extra setup.
    if (pEditorInfo.getAssetWrapper() != null) {
      MutableRepositoryItem coupon = (MutableRepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
      // Set before the superclass add, so the flag is part of the new coupon. This happens only
      // when the user lacks full access to every site; otherwise the value is left as it is.
      if (!ServiceUtils.getAssetManagerSiteAccessInfo().areAllSitesFullAccess())
        coupon.setPropertyValue(REDEEMABLE_ON_PROMO_SITES, true);
    }
    super.doAddAsset(pEditorInfo, pUpdates);
  }

  /**
   * This method is called to set the properties on the descriptor. The
   * repository path is set to the unwrappedRepositoryPath property.
   * @param pState       The state object
   * @param pEditorInfo  The information about this asset
   */
  protected void setAssetDescriptorStateProperties(AssetDescriptorState pState, AssetEditorInfo pEditorInfo) {
    super.setAssetDescriptorStateProperties(pState, pEditorInfo);
    pState.setRepositoryPath(mUnwrappedRepositoryPath);
  }
}
