package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.remote.assetmanager.common.service.AssetManagerSiteAccessInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This is the property service responsible for setting up the state of the companion fields for
 * Promotion/Sites related property editing, and validating site accesses on save.
 * @version $Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/PromotionSitesPropertyService.java#2 $
 */
public class PromotionSitesPropertyService
extends RepositoryAssetPropertyServiceImpl
{
  /**
   * Class version string.
   */
   public static String CLASS_VERSION =
   "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/PromotionSitesPropertyService.java#2 $$Change: 791340 $";

  /**
   * These are the keys of the companion map that createPropertyState sends to the editor in place
   * of the plain property value.
   */
  protected static final String ALL_USER_SITES = "allUserSites";
  protected static final String ALL_USER_SITE_GROUPS = "allUserSiteGroups";
  protected static final String SITE_RESTRICTED_PROPERTY_NAME = "isSiteRestricted";
  protected static final String IS_TRANSIENT = "isTransient";
  protected static final String ORIGINAL_VALUE_KEY = "originalValue";
  protected static final String SITE_ITEM_TYPE = "siteConfiguration";
  protected static final String SITE_GROUP_ITEM_TYPE = "siteGroup";

  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";
  /**
   * The bundle is loaded once, at class load, with the locale current at that time. All later
   * users get messages from it.
   */
  private static ResourceBundle mResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, ServletUtil.getUserLocale());

  //-------------------------------------
  // property: SiteRepository
  //-------------------------------------
  private Repository mSiteRepository;

  /**
   * Sets the repository used to resolve site/group items.
   *
   * @param pSiteRepository the repository used to resolve site/group items.
   */
  public void setSiteRepository(Repository pSiteRepository) {
    mSiteRepository = pSiteRepository;
  }

  /**
   * Returns the repository used to resolve site/group items.
   *
   * @return The repository used to resolve site/group items.
   */
  public Repository getSiteRepository() {
    return mSiteRepository;
  }

  //-------------------------------------
  // method: createPropertyState
  //-------------------------------------
  /**
   * This method overrides the superclass implementation to ensure that the
   * asset property values in the returned map are in the state required by the UI
   *
   * @param pEditorInfo the asset editor information.
   * @param pPropertyDescriptor the property descriptor for this property.
   * @param pPropertyView the property view for this property.
   *
   * @return a new property state for the specified property.
   */
  @Override
  @SuppressWarnings("unchecked")
  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo,
                                           DynamicPropertyDescriptor pPropertyDescriptor,
                                           MappedPropertyView pPropertyView) {
    AssetManagerSiteAccessInfo accessInfo = ServiceUtils.getAssetManagerSiteAccessInfo();
    // Only sites and groups the user has full access to are listed. Ids that fail to load or
    // convert are left out, so these lists can be shorter than the access sets.
    List<String> allSiteURIs = getAssetURIs(SITE_ITEM_TYPE, accessInfo.getFullAccessSites());
    List<String> allSiteGroupURIs = getAssetURIs(SITE_GROUP_ITEM_TYPE,
        accessInfo.getFullAccessSiteGroups());

    RepositoryItem promotion = null;
    boolean isTransientData = false;
    boolean isSiteRestrictedData = false;

    // The value for isSiteRestricted is the actual property value, except for a new
    // asset when the User has restricted access: then the flag is forced to true
    if (pEditorInfo.getAssetWrapper() != null) {
      promotion = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
      isTransientData = promotion.isTransient();
      // This assumes the flag property is a non-null Boolean. A null value would fail on unboxing.
      isSiteRestrictedData = ((Boolean)promotion.getPropertyValue(SITE_RESTRICTED_PROPERTY_NAME)).booleanValue();
      // A new promotion created by a user without full access to every site starts
      // site-restricted. This keeps the user from saving a promotion that is open to all sites.
      if (isTransientData && !accessInfo.areAllSitesFullAccess()) {
        isSiteRestrictedData = true;
      }
    }

    // This creates the proper property state envelope, but we keep the original value
    // in a separate map key.
    PropertyState ps = super.createPropertyState(pEditorInfo, pPropertyDescriptor, pPropertyView);
    // The superclass value is kept unchanged under ORIGINAL_VALUE_KEY, because the state's value
    // is replaced by the companion map.
    Object propertyValue = ps.getValue();

    // Now, construct the map used by the editor to manage sites/groups
    Map<String, Object> companionMap = new HashMap<String, Object>();
    companionMap.put(ALL_USER_SITES, allSiteURIs);
    companionMap.put(ALL_USER_SITE_GROUPS, allSiteGroupURIs);
    companionMap.put(IS_TRANSIENT,  isTransientData);
    companionMap.put(SITE_RESTRICTED_PROPERTY_NAME,  isSiteRestrictedData);
    companionMap.put(ORIGINAL_VALUE_KEY, propertyValue);

    // Set this map up as the property value for the state
    ps.setValue(companionMap);

    return ps;
  }

  //-------------------------------------
  // method: getAssetURIs
  //-------------------------------------
  protected List<String> getAssetURIs(String pItemType, Collection<String> pIds) {
    List<String> assetList = new ArrayList<String>();
    // Each id is handled on its own. A lookup or URI failure is logged and skipped, and an empty
    // collection gives an empty list. This requires the site repository to have been set.
    for (String siteId : pIds) {
      try {
        RepositoryItem siteItem = mSiteRepository.getItem(siteId, pItemType);
        String siteURI = AssetUtils.createAssetURI(siteItem);
        assetList.add(siteURI);
      } catch (RepositoryException re) {
        if (isLoggingError()) {
          logError("Exception getting item with ID: " + siteId);
        }
      } catch (AssetResolverException are) {
        if (isLoggingError()) {
          logError("Exception creating Asset URI for item with ID: " + siteId);
        }
      }
    }

    return assetList;
  }

  //-------------------------------------
  // method: validateItemRemovalFromCollection
  //-------------------------------------
  @Override
  protected boolean validateItemRemovalFromCollection(AssetEditorInfo pEditorInfo,
      CollectionPropertyServiceInfo pCollectionInfo, int pIndex) {
    AssetManagerSiteAccessInfo accessInfo = ServiceUtils.getAssetManagerSiteAccessInfo();
    // The index refers to the current collection value, and the element is assumed to be a
    // RepositoryItem.
    RepositoryItem removedItem = (RepositoryItem) pCollectionInfo.propertyValue.get(pIndex);
    String removeId = removedItem.getRepositoryId();

    // If the descriptor name cannot be read, it stays "". The item then matches neither type and
    // is judged only by the superclass.
    String itemDesc = "";
    try {
      itemDesc = removedItem.getItemDescriptor().getItemDescriptorName();
    } catch (RepositoryException re) {
      if (isLoggingError()) {
        logError(re);
      }
    }

    // If the removed item is not in the user's full access set, then invalidate
    // the update and add a message onto the error stack.
    if (itemDesc.equalsIgnoreCase(SITE_ITEM_TYPE)) {
      // Membership is checked by repository id against the user's full-access sets. Adding items
      // is not restricted here, only removal.
      if (!accessInfo.getFullAccessSites().contains(removeId)) {
        addValidationMessage(pEditorInfo, removedItem);
        return false;
      }
    } else if (itemDesc.equalsIgnoreCase(SITE_GROUP_ITEM_TYPE)) {
      if (!accessInfo.getFullAccessSiteGroups().contains(removeId)) {
        addValidationMessage(pEditorInfo, removedItem);
        return false;
      }
    }
    // Items of other types, and permitted removals, must still pass the superclass check.
    return super.validateItemRemovalFromCollection(pEditorInfo, pCollectionInfo, pIndex);
  }

  //-------------------------------------
  // method: addValidationMessage
  //-------------------------------------
  protected void addValidationMessage(AssetEditorInfo pEditorInfo, RepositoryItem pRemovedItem) {
    String itemDesc = "";
    String displayName = "";
    // The key stays "" for any other item type. It is only reached from the site and site-group
    // branches above.
    String messageKey = "";
    try {
      itemDesc = pRemovedItem.getItemDescriptor().getItemDescriptorName();
    } catch (RepositoryException re) {
      if (isLoggingError()) {
        logError(re);
      }
    }

    displayName = pRemovedItem.getItemDisplayName();

    if (itemDesc.equalsIgnoreCase(SITE_ITEM_TYPE)) {
      messageKey = "merchandising.promotions.SiteEditor.invalidRemove";
    } else if (itemDesc.equalsIgnoreCase(SITE_GROUP_ITEM_TYPE)) {
      messageKey = "merchandising.promotions.SiteGroupEditor.invalidRemove";
    }
    // The item's display name fills the message's first argument.
    String noAccessMsg = ResourceUtils.getUserMsgResource(messageKey, RESOURCE_NAME, mResourceBundle, 
        new String[]{displayName});
    pEditorInfo.getAssetService().addError(noAccessMsg);
  }
}
