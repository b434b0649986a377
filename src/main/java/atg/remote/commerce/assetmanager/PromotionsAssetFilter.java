package atg.remote.commerce.assetmanager;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.AssetFilterQuery;
import atg.remote.assetmanager.common.service.AssetManagerSiteAccessInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p> This class is used to filter site assets based on the users Site access priviledges.
 * Users can only view/edit items that are associated with their sites.
 */
public class PromotionsAssetFilter extends GenericService
  implements AssetFilterQuery {
  /**
   * Source version string.
   * @beaninfo
   *    hidden: true
   */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/commerce/assetmanager/PromotionsAssetFilter.java#2 $$Change: 791340 $";

  
  /**
  * Constant for what a query will be mapped to if there is a need to
  * produce a fullAccessOnly query on the item descriptor.
  */
  public static String FULL_ACCESS_ONLY_KEY = "fullAccessOnly";

  /**
  * Constant for promotion property name sites.
  */
  public static String SITES_PROPERTY_NAME = "sites";

  /**
  * Constant for promotion property name siteGroups.
  */
  public static String SITE_GROUPS_PROPERTY_NAME = "siteGroups";

  /**
  * Constant for promotion property name isSiteRestricted.
  */
  public static String RESTRICTED_PROPERTY_NAME = "isSiteRestricted";

  /**
  * Constant for coupon property name promotions.
  */
  public static String PROMOTIONS_PROPERTY_NAME = "promotions";
  
  /**
  * Constant for promotion asset type name
  */
  public static String PROMOTION_ASSET_TYPE = "promotion";
  
  /**
  * Constant for coupon asset type name
  */
  public static String COUPON_ASSET_TYPE = "DeployablePromotionClaimable";
  
  /**
  * Constant for coupon property name hasPromotions
  * Coupons alone (without any underlying promotion) always pass the filter
  */
  public static String HAS_PROMOTIONS_PROPERTY_NAME = "hasPromotions";
  
  private Repository mPromotionsRepository;
  
  private Repository mCouponsRepository;
  
  /**
   * @return the promotions repository
   */
  public Repository getPromotionsRepository() {
    return this.mPromotionsRepository;
  }
  
  public void setPromotionsRepository(Repository pPromotionsRepository) {
    this.mPromotionsRepository = pPromotionsRepository;
  }
  
  /**
   * @return the coupons repository
   */
  public Repository getCouponsRepository() {
    return this.mCouponsRepository;
  }
  
  public void setCouponsRepository(Repository pCouponsRepository) {
    this.mCouponsRepository = pCouponsRepository;
  }
  
  @Override
  public Query getQuery(RepositoryItemDescriptor pItemDescriptor) {
    // The default query filters on visible sites, so sites the user may only read still let items
    // through.
    return createContextFilterQuery(pItemDescriptor, false);
  }

  @Override
  public Map<String, Query> getReplacementQueryMap(RepositoryItemDescriptor pItemDescriptor) {
    Map<String, Query> filterMap = new HashMap<String, Query>();
    // The map always holds this one key. Its value is null when the user needs no full-access
    // filtering.
    filterMap.put(FULL_ACCESS_ONLY_KEY, createContextFilterQuery(pItemDescriptor, true));
    return filterMap;
  }

  /**
   *  Creates a {@link Query} object for the user's context.  If multisite is
   *  not enabled, the user has no site access info, or the user can access all
   *  sites and site groups, null is returned and no filtering takes place.
   *
   * @param pDescriptor The item descriptor of the item to create the filter for.
   * @param pIncludeFullAccessSitesOnly Include full access sites only when changed to true.
   * @return a user specific query used for this repository and item descriptor
   */
  public Query createContextFilterQuery(RepositoryItemDescriptor pDescriptor, boolean pIncludeFullAccessSitesOnly) {
    // Do not filter if multisite is not enabled
    if (!isMultisiteEnabled()) {
      return null;
    }
    AssetManagerSiteAccessInfo accessInfo = getAssetManagerSiteAccessInfo();
    //Do not filter if user is not config to limitedly see sites.
    if (accessInfo == null) {
      return null;
    }
    Set filterSites = null;
    Set filterSiteGroups = null;
    // Skipping the filter needs full access to all sites and to all site groups; either one alone
    // is not enough.
    if (pIncludeFullAccessSitesOnly) {
      // If the user is a Full Access user we don't need to filter query.
      if (accessInfo.areAllSitesFullAccess() && accessInfo.areAllSiteGroupsFullAccess()) {
        return null;
      }
      filterSites = accessInfo.getFullAccessSites();
      filterSiteGroups = accessInfo.getFullAccessSiteGroups();
    }
    else {
      // If all sites and site groups are visible to the user there is no need to filter the query.
      if (accessInfo.areAllSitesVisible() && accessInfo.areAllSiteGroupsVisible()) {
        return null;
      }
      filterSites = accessInfo.getVisibleSites();
      filterSiteGroups = accessInfo.getVisibleSiteGroups();
    }
    Query filter = null;
    try {      
      // Both repositories must be set before any filtered call, or this throws
      // NullPointerException. The coupon descriptor is fetched even when only promotions are
      // filtered.
      RepositoryItemDescriptor promDesc = mPromotionsRepository.getItemDescriptor(PROMOTION_ASSET_TYPE);
      RepositoryItemDescriptor couponDesc = mCouponsRepository.getItemDescriptor(COUPON_ASSET_TYPE);
      // Generate filter query on promotions
      RepositoryView promView = promDesc.getRepositoryView();
      QueryBuilder promBuilder = promView.getQueryBuilder();
      QueryExpression sites = promBuilder.createPropertyQueryExpression(SITES_PROPERTY_NAME);
      QueryExpression userSites = promBuilder.createConstantQueryExpression(filterSites);
      QueryExpression siteGroups = promBuilder.createPropertyQueryExpression(SITE_GROUPS_PROPERTY_NAME);
      QueryExpression userSiteGroups = promBuilder.createConstantQueryExpression(filterSiteGroups);
      QueryExpression restricted = promBuilder.createPropertyQueryExpression(RESTRICTED_PROPERTY_NAME);
      QueryExpression restrictedToFalse = promBuilder.createConstantQueryExpression(false);
      
      // A promotion passes if it shares any site or any site group with the user, or if
      // isSiteRestricted is false. For example, user sites {s1} and promotion sites {s2} with
      // isSiteRestricted false still pass.
      filter = promBuilder.createOrQuery(new Query[] {
          promBuilder.createIncludesAnyQuery(sites, userSites),
          promBuilder.createIncludesAnyQuery(siteGroups, userSiteGroups),
          promBuilder.createComparisonQuery(restricted,  restrictedToFalse, QueryBuilder.EQUALS),
      });
      
      // Filter coupons
      if (!isPromotion(pDescriptor)) {
        RepositoryView couponView = couponDesc.getRepositoryView();
        QueryBuilder couponBuilder = couponView.getQueryBuilder();
        QueryExpression couponPromos = couponBuilder.createPropertyQueryExpression(PROMOTIONS_PROPERTY_NAME);
        QueryExpression couponHPromos = couponBuilder.createPropertyQueryExpression(HAS_PROMOTIONS_PROPERTY_NAME);
        // The promotion filter runs now and becomes a fixed list of ids. The coupon query is
        // therefore based on the promotions that exist when it is built, at the cost of one
        // promotion query per call.
        QueryExpression userPromotions = this.getUserPromotionIds(couponBuilder, filter);
        // A coupon passes if it links to any permitted promotion, or if hasPromotions is false. A
        // coupon on {p1, p2} where only p2 is permitted passes.
        filter = couponBuilder.createOrQuery(new Query[] {
            couponBuilder.createIncludesAnyQuery(couponPromos, userPromotions),
            couponBuilder.createComparisonQuery(couponHPromos, restrictedToFalse, QueryBuilder.EQUALS),
        });       
      }
    } catch (RepositoryException re) {
      if (isLoggingError()) {
        logError(re);
      }
      throw new IllegalStateException(re);
    }

    return filter;
  }
  
  /**
   * @return The AssetManagerSiteAccessInfo for the user, as returned by
   * ServiceUtils.getAssetManagerSiteAccessInfo.
   */
  protected AssetManagerSiteAccessInfo getAssetManagerSiteAccessInfo() {
    return ServiceUtils.getAssetManagerSiteAccessInfo();
  }
  
  /**
   * @return true if multisite is enabled
   */
  protected boolean isMultisiteEnabled() {
    if (ServiceUtils.isMultisiteEnabled()) {
      return true;
    }
    return false;
  }
  
  protected boolean isPromotion(RepositoryItemDescriptor pDescriptor) throws RepositoryException {
    RepositoryItemDescriptor promDesc = mPromotionsRepository.getItemDescriptor(PROMOTION_ASSET_TYPE);
    return RepositoryUtils.isTypeOfItemDesc(pDescriptor, promDesc);
  }
  
  /**
   * Returns the user promotion ids for a coupon set filter query
   * @param pBuilder Query builder used to create the constant expression
   * @param pFilter User promotion filter query
   * @return The user promotion ids
   * @throws RepositoryException 
   */
  protected QueryExpression getUserPromotionIds(QueryBuilder pBuilder, Query pFilter) throws RepositoryException {
    RepositoryItem promotions[] = mPromotionsRepository.getView(PROMOTION_ASSET_TYPE).executeQuery(pFilter);
    List<String> promoIds = new ArrayList<String>();
    // executeQuery returns null when nothing matches
    if (promotions != null) {
      for (int i = 0; i < promotions.length; i++) {
        promoIds.add(promotions[i].getRepositoryId());
      }
    }
    // With no matching promotions the list is empty, so only coupons whose hasPromotions is false
    // pass.
    return pBuilder.createConstantQueryExpression(promoIds);
  }
}
