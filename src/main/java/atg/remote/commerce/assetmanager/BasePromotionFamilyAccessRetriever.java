package atg.remote.commerce.assetmanager;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.AssetManagerSiteAccessInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;
import atg.userprofiling.PropertyManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This is the base class for {@code PromotionAccessRetriever} and {@code CouponAccessRetriever}. This contains common methods used by both
 * access retrievers for BCC promotion site access checking.
 */
public class BasePromotionFamilyAccessRetriever extends GenericService
{
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/commerce/assetmanager/BasePromotionFamilyAccessRetriever.java#2 $$Change: 791340 $";

  /**
   * These are compared with the access right names read from the current profile.
   */
  protected static final String PROMOTIONS_READ_ONLY_RIGHT = "promotionsread";
  protected static final String PROMOTIONS_USER_RIGHT = "promotionsuser";
  protected static final String PROMOTIONS_FULL_RIGHT = "promotionsfull";

  protected static final String SITES_PROPERTY_NAME = "sites";
  protected static final String SITE_GROUPS_PROPERTY_NAME = "siteGroups";
  protected static final String ACCESS_LEVEL_PROPERTY_NAME = "uiAccessLevel";
  protected static final String SITE_RESTRICTED_PROPERTY_NAME = "isSiteRestricted";
  protected static final String PROMOTIONS_PROPERTY_NAME = "promotions";
  protected static final String REDEEMABLE_ON_PROPERTY_NAME = "redeemableOnPromotionSites";
  /**
   * This is compared case-insensitively with the item's uiAccessLevel value.
   */
  protected static final String UI_WRITE_ACCESS = "read-write";

  /**
   * The profile is resolved from this path within the current request on every call.
   */
  protected String mUserProfilePath = "/atg/userprofiling/Profile";
  protected PropertyManager mProfilePropertyManager;

  /**
   * Returns the user profile path.
   *
   * @return the user profile path.
   */
  public String getUserProfilePath()
  {
    return mUserProfilePath;
  }

  /**
   * Sets the user profile path.
   *
   * @param pUserProfilePath the user profile path.
   */
  public void setUserProfilePath(String pUserProfilePath)
  {
    mUserProfilePath = pUserProfilePath;
  }

  /**
   * Returns the profile property manager.
   *
   * @return the profile property manager.
   */
  public PropertyManager getProfilePropertyManager()
  {
    return mProfilePropertyManager;
  }

  /**
   * Sets the profile property manager.
   *
   * @param pProfilePropertyManager the profile property manager.
   */
  public void setProfilePropertyManager(PropertyManager pProfilePropertyManager)
  {
    mProfilePropertyManager = pProfilePropertyManager;
  }

  /**
   * Get the current user access rights.
   *
   * @return the current user access rights.
   */
  protected Set<String> getCurrentUserAccessRights()
  {
    // Never returns null. Any failure below is logged and yields the names collected so far, often
    // an empty set.
    Set<String> userAccessRightsStr = new HashSet<String>();

    try
    {
      // Get current user profile
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      // A missing request, an unresolvable profile or a wrong component type all end in the outer
      // catch.
      Profile profile = (Profile) request.resolveName(getUserProfilePath());
      Collection userAccessRights = null;

      // Get collection of access rights
      try
      {
        // A profile without the access rights property is logged at debug level only and treated
        // as having no rights.
        userAccessRights = (Collection) DynamicBeans.getPropertyValue(profile, getProfilePropertyManager().getAccessRightsPropertyName());
      }
      catch (PropertyNotFoundException pnfe)
      {
        if(isLoggingDebug())
        {
          logDebug("There is no property named \"" + getProfilePropertyManager().getAccessRightsPropertyName() + "\" for the user profile located at " + getUserProfilePath());
        }
      }

      // If collection is null (no access rights)
      if(null == userAccessRights || userAccessRights.isEmpty())
      {
        return userAccessRightsStr;
      }

      Iterator accessRightIterator = userAccessRights.iterator();
      while(accessRightIterator.hasNext())
      {
        // Each element must be a RepositoryItem, and a null name value is added to the set as
        // null.
        RepositoryItem accessRight = (RepositoryItem)accessRightIterator.next();
        String accessRightName = (String) accessRight.getPropertyValue(getProfilePropertyManager().getAccessRightNamePropertyName());
        userAccessRightsStr.add(accessRightName);
      }

    }
    catch (Exception e)
    {
      if(isLoggingError())
      {
        logError("An error occurred while retrieving the access rights for the user profile located at " + getUserProfilePath());
        logError(e);
      }
    }

    return userAccessRightsStr;
  }

  /**
   * Returns true if the promotions read only access right is found.
   *
   * @return true if the promotions read only access right is found.
   */
  protected boolean isReadOnlyUser()
  {
    Set<String> accessRights = getCurrentUserAccessRights();
    // Only the read-only right is checked, so holding the user or full right as well does not
    // change the result.
    return accessRights.contains(PROMOTIONS_READ_ONLY_RIGHT);
  }

  /**
   * Returns the promotions associated with a coupon.
   *
   * @return the promotions associated with a coupon.
   */
  protected Set<RepositoryItem> getCouponPromotions(RepositoryItem pItem)
  {
    // This throws ClassCastException if the promotions property holds a collection that is not a
    // Set.
    return (Set<RepositoryItem>)pItem.getPropertyValue(PROMOTIONS_PROPERTY_NAME);
  }

  /**
   * This returns true if the logged in user has full access to all sites.
   *
   * @return true if the logged in user has full access to all sites.
   */
  protected boolean isAllSitesUser()
  {
    return getAssetManagerSiteAccessInfo().areAllSitesFullAccess();
  }


  /**
   * This returns the AssetManagerSiteAccessInfo object.
   *
   * @return  the AssetManagerSiteAccessInfo object
   */
  protected AssetManagerSiteAccessInfo getAssetManagerSiteAccessInfo()
  {
    return ServiceUtils.getAssetManagerSiteAccessInfo();
  }


  /**
   * This returns the full access sites for the current user.
   *
   * @return the full access sites for the current user.
   */
  protected Set<String> getUsersFullAccessSites()
  {
    return getAssetManagerSiteAccessInfo().getFullAccessSites();
  }


  /**
   * This returns the full access site groups for the current user.
   *
   * @return the full access site groups for the current user.
   */
  protected Set<String> getUsersFullAccessSiteGroups()
  {
    return getAssetManagerSiteAccessInfo().getFullAccessSiteGroups();
  }

  /**
   * This returns the visible access sites for the current user.
   *
   * @return the visible access sites for the current user.
   */
  protected Set<String> getUsersVisibleSites()
  {
    return getAssetManagerSiteAccessInfo().getVisibleSites();
  }

  /**
   * This returns the visible access site groups for the current user.
   *
   * @return the visible access site groups for the current user.
   */
  protected Set<String> getUsersVisibleSiteGroups()
  {
    return getAssetManagerSiteAccessInfo().getVisibleSiteGroups();
  }


  /**
   * This returns the read-only access sites for the current user.
   *
   * @return the read-only access sites for the current user.
   */
  protected Set<String> getUsersReadOnlySites()
  {
    return getAssetManagerSiteAccessInfo().getReadOnlySites();
  }

  /**
   * This returns the read-only access site groups for the current user.
   *
   * @return the read-only access site groups for the current user.
   */
  protected Set<String> getUsersReadOnlySiteGroups()
  {
    return getAssetManagerSiteAccessInfo().getReadOnlySiteGroups();
  }

  /**
   * This returns the ids of the sites of the given repository item.
   *
   * @param pItem the item containing the sites property.
   * @return the ids of the sites of the given repository item.
   */
  protected Set<String> getPromotionSites(RepositoryItem pItem)
  {
    // The sites property must be non-null; an empty set gives an empty result. Repository ids are
    // returned, not items.
    Set<RepositoryItem> sites = (Set<RepositoryItem>)pItem.getPropertyValue(SITES_PROPERTY_NAME);
    Set<String> returnValues = new HashSet<String>();
    for(RepositoryItem site : sites)
    {
      returnValues.add(site.getRepositoryId());
    }
    return returnValues;
  }

  /**
   * This returns the ids of the site groups of the given repository item.
   *
   * @param pItem the item containing the site groups property.
   * @return the ids of the site groups of the given repository item.
   */
  protected Set<String> getPromotionSiteGroups(RepositoryItem pItem)
  {
    // The same rules as getPromotionSites apply: the property must be non-null, and ids are
    // returned.
    Set<RepositoryItem> siteGroups = (Set<RepositoryItem>)pItem.getPropertyValue(SITE_GROUPS_PROPERTY_NAME);
    Set<String> returnValues = new HashSet<String>();
    for(RepositoryItem siteGroup : siteGroups)
    {
      returnValues.add(siteGroup.getRepositoryId());
    }
    return returnValues;
  }

  /**
   * This returns true if the given repository item has UI write access.
   *
   * @param pItem the item containing the access level property.
   * @return true if the give repository item has UI write access
   */
  protected boolean isPromotionUiWritable(RepositoryItem pItem)
  {
    // A null access level throws here. The match ignores case, so "READ-WRITE" counts as writable.
    String accessLevel = (String)pItem.getPropertyValue(ACCESS_LEVEL_PROPERTY_NAME);

    if (accessLevel.equalsIgnoreCase(UI_WRITE_ACCESS))
    {
      return true;
    }

    return false;
  }

}
