package atg.remote.commerce.assetmanager;

import atg.remote.assetmanager.common.service.AccessRetriever;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetWrapper;

import java.util.Set;

/**
 * CouponAccessRetriever implements AccessRetriever to provide the access for
 * coupons based on the access to their promotions.
 */
public class CouponAccessRetriever extends BasePromotionFamilyAccessRetriever
    implements AccessRetriever
{
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/commerce/assetmanager/CouponAccessRetriever.java#2 $$Change: 791340 $";

  /**
   * Returns true if a Coupon is deletable.
   * 
   * @param pAssetWrapper - Asset wrapper
   * @return true if a Coupon is deletable, false otherwise
   */
  public boolean isDeletableAsset(AssetWrapper pAssetWrapper)
  {
    // Deleting and duplicating share one rule: the coupon must be neither readonly nor invisible.
    return !isReadonlyAsset(pAssetWrapper) && !isInvisibleAsset(pAssetWrapper);
  }

  /**
   * Returns true if a Coupon is duplicatable.
   *
   * @param pAssetWrapper - Asset wrapper
   * @return true if a Coupon is duplicatable, false otherwise
   */
  public boolean isDuplicatableAsset(AssetWrapper pAssetWrapper)
  {
    return !isReadonlyAsset(pAssetWrapper) && !isInvisibleAsset(pAssetWrapper);
  }

  /**
   *  Determines if a Coupon is visible.
   * 
   * @param pAssetWrapper - Asset wrapper for a Coupon
   * @return true if a Coupon is not visible, false otherwise
   */
  public boolean isInvisibleAsset(AssetWrapper pAssetWrapper)
  {
    return isInvisibleItem(ServiceUtils.getAssetRepositoryItem(pAssetWrapper));
  }

  /**
   * Returns true if a Coupon is not visible
   * where the user can't see any of the Coupon's promotions.
   *
   * @param pRepositoryItem - coupon repository item
   * @return true if a Coupon is not visible, false otherwise
   */
  public boolean isInvisibleItem(RepositoryItem pRepositoryItem)
  {
    // User has full access to all sites
    if(isAllSitesUser())
    {
      // Full access to all sites skips every promotion check.
      return false;
    }

    // The promotions property must be a non-null Set; an empty set leaves the coupon unrestricted.
    Set<RepositoryItem> promotions = getCouponPromotions(pRepositoryItem);
    // A coupon with no promotions is not restricted
    if(promotions.size() == 0)
    {
      return false;
    }

    // If the coupon is redeemable on a promotion that is visible, mark visible.
    for(RepositoryItem promotion : promotions)
    {
      // One visible promotion is enough. With three promotions and one visible, the coupon is
      // visible; it is hidden only if all three are hidden.
      if(!SecurityUtils.isInvisibleItem(promotion))
        return false;
    }

    // Otherwise mark invisible.
    return true;
  }

  /**
   * Returns true if the property with the queried property name is invisible
   *
   * @param pAssetWrapper - asset wrapper
   * @param pPropName - the queried property name
   * @return true if the property with the queried property name is invisible
   */
  public boolean isInvisibleProperty(AssetWrapper pAssetWrapper, String pPropName)
  {
    // No coupon property is ever hidden.
    return false;
  }

  /**
   *  Determines if a Coupon is readonly.
   * 
   * @param pAssetWrapper - Asset wrapper
   * @return true if a Coupon is readonly, false otherwise
   */  
  public boolean isReadonlyAsset(AssetWrapper pAssetWrapper)
  {
    return isReadonlyItem(ServiceUtils.getAssetRepositoryItem(pAssetWrapper));
  }

  /**
   * Returns true if a coupon is readonly
   *
   * Readonly when:
   * 1. None of the coupon's promotions is both visible and writable
   *    AND
   * 2. At least one of the coupon's promotions is readonly
   *
   * @param pRepositoryItem - coupon repository item
   * @return true if a Coupon is readonly, false otherwise
   */
  public boolean isReadonlyItem(RepositoryItem pRepositoryItem)
  {
    // User has full access to all sites
    if(isAllSitesUser())
    {
      return false;
    }

    Set<RepositoryItem> promotions = getCouponPromotions(pRepositoryItem);
    // A coupon with no promotions is not restricted
    if(promotions.size() == 0)
    {
      return false;
    }

    // At least one promotion is not readonly and not invisible
    for(RepositoryItem promotion : promotions)
    {
      // Any promotion that is both visible and writable makes the coupon writable.
      if(!SecurityUtils.isInvisibleItem(promotion) && !SecurityUtils.isReadonlyItem(promotion))
      {
        return false;
      }
    }

    // At least one promotion is readonly
    for(RepositoryItem promotion : promotions)
    {
      // Otherwise the coupon is readonly only if some promotion is readonly. If every promotion is
      // invisible and none is readonly, this returns false, although isInvisibleItem returns true.
      if(SecurityUtils.isReadonlyItem(promotion))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns true if the property with the queried property name is readonly.
   *
   * The redeemableOnPromotionSites property is readonly unless the user has full access to all sites.
   *
   * @param pAssetWrapper - asset wrapper
   * @param pPropName - the queried property name
   * @return true if the property with the queried property name is readonly.
   */
  public boolean isReadonlyProperty(AssetWrapper pAssetWrapper, String pPropName)
  {
    // The name match ignores case, and every other property is writable.
    if(REDEEMABLE_ON_PROPERTY_NAME.equalsIgnoreCase(pPropName) && !isAllSitesUser())
    {
      return true;
    }

    return false;
  }

  /**
   * Returns true if the property in the given repository item descriptor matching to the specified name
   * is readonly property
   *
   * @param pDesc repository item descriptor
   * @param pPropName property name
   * @return true if the property is readonly
   */
  public boolean isReadonlyProperty(RepositoryItemDescriptor pDesc, String pPropName)
  {
    // The cast selects the AssetWrapper overload, because a bare null would be ambiguous between
    // the two. That overload ignores the wrapper, so the descriptor does not affect the result.
    return isReadonlyProperty((AssetWrapper)null, pPropName);
  }
}
