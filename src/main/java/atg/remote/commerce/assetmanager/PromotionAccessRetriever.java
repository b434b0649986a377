package atg.remote.commerce.assetmanager;

import atg.remote.assetmanager.common.service.AccessRetriever;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetWrapper;

import java.util.Set;

/**
 * Returns whether a given promotion is writable/visible,
 * based on site access and whether the promotion is writable in the UI.
 *
 */
public class PromotionAccessRetriever extends BasePromotionFamilyAccessRetriever implements AccessRetriever {
  
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/commerce/assetmanager/PromotionAccessRetriever.java#2 $$Change: 791340 $";

  /**
   * A promotion is never deletable.
   * @param pAssetWrapper Asset wrapper pointing to promotion asset
   * @return false
   */
  @Override
  public boolean isDeletableAsset(AssetWrapper pAssetWrapper) {
    return false;
  }

  /**
   * Determine whether a promotion associated with the supplied AssetWrapper can be duplicated.
   * A promotion can be duplicated as long as it is not readonly or invisible.
   * @param pAssetWrapper Asset wrapper pointing to a promotion asset
   * @return true if the promotion can be duplicated
   */
  @Override
  public boolean isDuplicatableAsset(AssetWrapper pAssetWrapper) {
    // Read-only is checked first, so a promotion that is not UI-writable can never be duplicated,
    // even by a user with access to all sites.
    return !isReadonlyAsset(pAssetWrapper) && !isInvisibleAsset(pAssetWrapper);
  }

  /**
   * Determine whether a promotion associated with the supplied AssetWrapper is
   * invisible based on:
   * <ul>
   *   <li/> Does the user have access to all sites?
   *   <li/> Does the user have access to any of the promotion's sites?
   *   <li/> Does the promotion have any site groups?
   * </ul>
   * If all of the above are false, then the promotion should be invisible to the user.
   * @param pAssetWrapper Asset wrapper pointing to promotion asset
   * @return true if the promotion should be invisible
   */
  @Override
  public boolean isInvisibleAsset(AssetWrapper pAssetWrapper) {
    return isInvisibleItem(ServiceUtils.getAssetRepositoryItem(pAssetWrapper));
  }

  /**
   * Determine whether a promotion associated with the supplied AssetWrapper is
   * invisible based on:
   * <ul>
   *   <li/> Does the user have access to all sites?
   *   <li/> Does the user have access to any of the promotion's sites?
   *   <li/> Does the promotion have any site groups?
   * </ul>
   * If all of the above are false, then the promotion should be invisible to the user.
   * @param pRepositoryItem Repository item associated with the promotion
   * @return true if the promotion should be invisible
   */
  @Override
  public boolean isInvisibleItem(RepositoryItem pRepositoryItem) {
    // Allow all access to all sites user
    if (isAllSitesUser()) {
      return false;
    }
    
    // Both sets are read once here and reused by every loop below.
    Set<String> promotionSites = getPromotionSites(pRepositoryItem);
    Set<String> promotionSiteGroups = getPromotionSiteGroups(pRepositoryItem);
    
    // If a promotion has no explicit sites or site groups, then it is not invisible.
    if (promotionSites.size() == 0 && promotionSiteGroups.size() == 0) {
      // A promotion with neither sites nor site groups is visible to every user, even one with no
      // site access at all.
      return false;
    }
    
    // If the user has access to any of the promotion's sites, the promotion is not invisible
    for (String userSiteId : getUsersVisibleSites()) {
      // Site ids match ignoring case. The cost is the user's sites times the promotion's sites.
      for (String promotionSiteId : promotionSites) {
        if (userSiteId.equalsIgnoreCase(promotionSiteId)) {
          return false;
        }
      }
    }
    
    // If the user has access to any of the promotion's site groups, the promotion is not invisible
    for (String userSiteGroupId : getUsersFullAccessSiteGroups()) {
      for (String promotionSiteGroupId : promotionSiteGroups) {
        if (userSiteGroupId.equalsIgnoreCase(promotionSiteGroupId)) {
          return false;
        }
      }
    }
    // A read-only site group grants visibility just as a full-access one does. Read-only status
    // only limits editing, in isReadonlyItem.
    for (String userSiteGroupId : getUsersReadOnlySiteGroups()) {
      for (String promotionSiteGroupId : promotionSiteGroups) {
        if (userSiteGroupId.equalsIgnoreCase(promotionSiteGroupId)) {
          return false;
        }
      }
    }
    
    // Reached only when the promotion names at least one site or site group and none of them
    // matches the user's.
    return true;
  }

  /**
   * No single property is ever hidden. Visibility is decided for the whole promotion.
   */
  @Override
  public boolean isInvisibleProperty(AssetWrapper pAssetWrapper, String pPropName) {
    return false;
  }

  /**
   * Determine whether a promotion associated with the supplied AssetWrapper is
   * readonly based on:
   * <ul>
   *   <li/> Is the promotion writable?
   *   <li/> Does the user have access to all sites?
   *   <li/> Does the user have fullaccess to any of the promotion's sites?
   *   <li/> Does the user have fullaccess to any of the promotion's site groups?
   *   <li/> Do any of the user's sites overlap with a promotion's site?
   *   <li/> Do any of the user's site groups overlap with the promotion's site groups?
   * </ul>
   * If any of the above is false, then the promotion should be readonly to the user.
   * @param pAssetWrapper Asset wrapper pointing to promotion asset
   * @return true if the promotion should be readonly
   */
  @Override
  public boolean isReadonlyAsset(AssetWrapper pAssetWrapper) {
    return isReadonlyItem(ServiceUtils.getAssetRepositoryItem(pAssetWrapper));
  }

  /**
   * Determine whether a promotion associated with the supplied AssetWrapper is
   * readonly based on:
   * <ul>
   *   <li/> Is the promotion writable?
   *   <li/> Does the user have access to all sites?
   *   <li/> Does the user have fullaccess to any of the promotion's sites?
   *   <li/> Does the user have fullaccess to any of the promotion's site groups?
   *   <li/> Do any of the user's sites overlap with a promotion's site?
   *   <li/> Do any of the user's site groups overlap with the promotion's site groups?
   * </ul>
   * If any of the above is false, then the promotion should be readonly to the user.
   * @param pRepositoryItem Repository item associated with the promotion
   * @return true if the promotion should be readonly
   */
  @Override
  public boolean isReadonlyItem(RepositoryItem pRepositoryItem) {
    // This check comes before the all-sites check, so even an all-sites user gets read-only when
    // the promotion is not UI-writable.
    if (!isPromotionUiWritable(pRepositoryItem)) {
      return true;
    }
    
    // Allow writable access to all sites user
    if (isAllSitesUser()) {
      return false;
    }
    
    // If any of the user's fullaccess sites overlaps with the promotion's sites, the promotion is writable.
    for (String userSiteId : getUsersFullAccessSites()) {
      // The promotion's sites are fetched again on each pass of the outer loop.
      for (String promotionSiteId : getPromotionSites(pRepositoryItem)) {
        if (userSiteId.equalsIgnoreCase(promotionSiteId)) {
          return false;
        }
      }
    }
    
    // If any of the user's fullaccess site groups overlaps with the promotion's site groups, the promotion is writable.
    for (String userSiteGroupId : getUsersFullAccessSiteGroups()) {
      for (String promotionSiteGroupId : getPromotionSiteGroups(pRepositoryItem)) {
        if (userSiteGroupId.equalsIgnoreCase(promotionSiteGroupId)) {
          return false;
        }
      }
    }
    
    // If any of the user's readonly sites overlaps with the promotion's sites, the promotion is readonly
    for (String userSiteId : getUsersReadOnlySites()) {
      for (String promotionSiteId : getPromotionSites(pRepositoryItem)) {
        if (userSiteId.equalsIgnoreCase(promotionSiteId)) {
          return true;
        }
      }
    }
    
    // If any of the user's readonly site groups overlaps with the promotion's site groups, the promotion is readonly
    for (String userSiteGroupId : getUsersReadOnlySiteGroups()) {
      for (String promotionSiteGroupId : getPromotionSiteGroups(pRepositoryItem)) {
        if (userSiteGroupId.equalsIgnoreCase(promotionSiteGroupId)) {
          return true;
        }
      }
    }
    
    // No overlap of any kind, including a promotion with no sites or groups, leaves the promotion
    // writable.
    return false;
  }

  @Override
  public boolean isReadonlyProperty(AssetWrapper pAssetWrapper, String pPropName) {
    // The name is matched ignoring case, and the asset wrapper is never read. That is why the
    // descriptor overload can pass null.
    if ("isSiteRestricted".equalsIgnoreCase(pPropName) && !isAllSitesUser()) {
      // Readonly to non-all-site users
      return true;
    }
    
    return false;
  }

  /**
   * Without the cast, a bare null would fit both isReadonlyProperty overloads and the call would
   * not compile.
   */
  @Override
  public boolean isReadonlyProperty(RepositoryItemDescriptor pDesc, String pPropName) {
    // Only the property name is checked, so no asset wrapper is needed
    return isReadonlyProperty((AssetWrapper) null, pPropName);
  }

}
