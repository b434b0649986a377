package atg.remote.assetmanager.common.service;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetWrapper;

/**
 * <P>
 * SiteAccessRetriever can be used to retrieve read-only information for sites.
 * <P>
 *
 */
public class SiteAccessRetriever extends GenericService implements AccessRetriever, AccessRetrieverBypass {
  
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/SiteAccessRetriever.java#2 $$Change: 791340 $";
  
  /**
   * Defaults to false. When true, SecurityUtils skips AssetSecurityUtils for assets this retriever
   * handles, but this class's own site checks still apply.
   */
  private boolean mBypassSecuredRepositoryAccess = false;
  
  /**
   * Checks whether the asset is readonly, i.e., not editable.
   * @param pWrapper the AssetWrapper of the asset.
   * @see atg.service.asset.AssetWrapper
   */
  @Override
  public boolean isReadonlyAsset(AssetWrapper pWrapper) {
    // The asset is unwrapped to its repository item. If that item is null, the null check in
    // isReadonlyItem makes the result false.
    return isReadonlyItem(ServiceUtils.getAssetRepositoryItem(pWrapper));
  }
  
  /**
   * Checks whether the item is readonly, i.e., not editable.
   * 
   * @param pRepositoryItem
   *          the item
   * @see atg.repository.RepositoryItem
   */
  @Override
  public boolean isReadonlyItem(RepositoryItem pRepositoryItem) {
    // When multisite is off, site restrictions never make anything read-only.
    if(!isMultisiteEnabled()) {
      return false;
    }
    if (pRepositoryItem == null) {
      return false;
    }
    AssetManagerSiteAccessInfo siteAccessInfo = getAssetManagerSiteAccessInfo();
    if(siteAccessInfo != null) {
      // The item's repository id is what gets looked up as a site id. With no site access info
      // available, the item stays editable.
      return siteAccessInfo.isReadOnlySite(pRepositoryItem.getRepositoryId());
    }
    return false;
  }
  
  /**
   * Checks whether the asset is completely invisible or not.
   * @param pAsset the asset to check.
   * @return true/false depending on whether the asset is invisible or not.
   */
  @Override
  public boolean isInvisibleAsset(AssetWrapper pAsset) {
    return isInvisibleItem(ServiceUtils.getAssetRepositoryItem(pAsset));
  }
  
  /**
   * Checks whether an item is completely invisible or not.
   * @param pRepositoryItem the item to check.
   * @return true/false depending on whether the item is invisible or not.
   */
  @Override
  public boolean isInvisibleItem(RepositoryItem pRepositoryItem) {
    // The same guards as isReadonlyItem, so hiding only happens when multisite is enabled and site
    // access info exists.
    if(!isMultisiteEnabled()) {
      return false;
    }
    if (pRepositoryItem == null) {
      return false;
    }
    AssetManagerSiteAccessInfo siteAccessInfo = getAssetManagerSiteAccessInfo();
    if(siteAccessInfo != null) {
      return siteAccessInfo.isInvisibleSite(pRepositoryItem.getRepositoryId());
    }
    return false;    
    
  }
  /**
   * Checks whether the asset is deletable.
   * @param pAssetWrapper the AssetWrapper of the asset to check.
   * @return true if it can be deleted otherwise false.
   * @see atg.service.asset.AssetWrapper
   */
  @Override
  public boolean isDeletableAsset(AssetWrapper pAssetWrapper) {
    // Always true, so this retriever never vetoes deletion in SecurityUtils.isDeletableAsset.
    return true;
  }
  /**
   * Checks whether the asset is duplicatable.
   * @param pAssetWrapper the AssetWrapper of the asset to check.
   * @return true if it can be duplicated otherwise false.
   * @see atg.service.asset.AssetWrapper
   */
  @Override
  public boolean isDuplicatableAsset(AssetWrapper pAssetWrapper) {
    // Always true, so it never vetoes duplication either.
    return true;
  }
  
  /**
   * Checks whether the property is invisible, i.e., should not be shown at all.
   * @param pAssetWrapper the AssetWrapper of the asset with the property.
   * @param pPropName the property name to check.
   * @return true/false depending on whether the property is invisible or not.
   * @see atg.service.asset.AssetWrapper
   */
  @Override
  public boolean isInvisibleProperty(AssetWrapper pAssetWrapper, String pPropName) {
    // Site access adds no property-level restrictions, so these property checks always answer
    // false.
    return false;
  }
  
  /**
   * Checks whether a property is readonly or not.
   * @return true/false depending on whether the property is readonly or not.
   * @see #isReadonlyProperty(RepositoryItemDescriptor, String)
   */
  @Override
  public boolean isReadonlyProperty(AssetWrapper pAssetWrapper, String pPropName) {
    return false;
  }
  
  /**
   * Checks whether a property is readonly or not.
   * @param pDescriptor the item descriptor with the property.
   * @param pPropName the property name.
   * @return true/false depending on whether the property is readonly or not.
   */
  @Override
  public boolean isReadonlyProperty(RepositoryItemDescriptor pDescriptor, String pPropName) {
    return false;
  }
  
  /**
   * Protected so that subclasses can supply different site access info.
   */
  protected AssetManagerSiteAccessInfo getAssetManagerSiteAccessInfo(){
    return ServiceUtils.getAssetManagerSiteAccessInfo();
  }
  
  /**
   * Indicates whether Asset Manager multi-site is enabled
   * @return true if Asset Manager multi-site is enabled, otherwise false
   */
  protected boolean isMultisiteEnabled() {
    if(ServiceUtils.isMultisiteEnabled()){
      return true;
    }
    return false;
  }

  @Override
  public boolean getBypassSecuredRepositoryAccess(){
	return mBypassSecuredRepositoryAccess;
  }
  
  @Override 
  public void  setBypassSecuredRepositoryAccess(boolean pBypassSecuredRepositoryAccess) {
	mBypassSecuredRepositoryAccess = pBypassSecuredRepositoryAccess;
  }

}
