package atg.remote.multisite.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.MultiBundleFormatter;
import atg.multisite.NucleusComponentShareableType;
import atg.multisite.ProfileRealmManager;
import atg.multisite.ShareableType;
import atg.multisite.SiteGroupManager;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.CollectionEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.collection.ArbitraryElementDataCollectionPropertyService;
import atg.remote.assetmanager.editor.service.collection.ArbitraryElementDataCollectionPropertyServiceInfo;
import atg.remote.multisite.service.SiteAdminUtils;
import atg.remote.multisite.service.SiteAssetService;
import atg.repository.RepositoryItem;
import atg.service.asset.RepositoryAssetWrapper;
import atg.servlet.ServletUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Asset editor property service for the Sites multi-valued property of a site group. It virtualizes the 
 * auxiliary data collection property to introduce site-realm mapping. Auxiliary data map will store the 
 * displayable realm information (realm display name) against the correlated sites key.
 * A site group may have several sites which belong to the same realm, which will imply the auxiliary data 
 * will map the same value (the realm display name) to each of those sites. 
 *
 */

public class SitesPropertyService extends ArbitraryElementDataCollectionPropertyService<String> {


  /**
   * Class version
   */
  public static String CLASS_VERSION =
    "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/editor/service/SitesPropertyService.java#2 $$Change: 791340 $";


  /** The formatter. */
  private MultiBundleFormatter mFormatter;
  private ProfileRealmManager mProfileRealmManager;
  
  /**
   * @return the siteGroupManager
   */
  public SiteGroupManager getSiteGroupManager()
  {
    return mSiteGroupManager;
  }

  /**
   * @param pSiteGroupManager the siteGroupManager to set
   */
  public void setSiteGroupManager(SiteGroupManager pSiteGroupManager)
  {
    mSiteGroupManager = pSiteGroupManager;
  }

  private SiteGroupManager mSiteGroupManager;


  /**
   * Gets the formatter.
   *
   * @return the formatter
   */
  public MultiBundleFormatter getFormatter() {
    return mFormatter;
  }

  /**
   * Sets the formatter to be used to look up validation messages.
   *
   * @param pFormatter the formatter
   */
  public void setFormatter(MultiBundleFormatter pFormatter) {
    mFormatter = pFormatter;
  }

  /**
   * @return the profileRealmManager
   */
  public ProfileRealmManager getProfileRealmManager() {
    return mProfileRealmManager;
  }

  /**
   * @param pProfileRealmManager the profileRealmManager to set
   */
  public void setProfileRealmManager(ProfileRealmManager pProfileRealmManager) {
    mProfileRealmManager = pProfileRealmManager;
  }



  /** @return the mapping between site and parent realm display name, that will display on the property sheet
   * (over the original mapIds against repositoryItems)
   */
  protected Map getAuxiliaryDataMap(RepositoryItem pItem, String pPropertyName,
      DynamicPropertyDescriptor pDesc, PropertyDescriptorState pDescriptorState)
  {
    // Keyed by site item. Several sites in one realm map to the same display name.
    Map<Object, String> auxiliaryDataMap = new HashMap<Object, String>();
    @SuppressWarnings("rawtypes")
    Set sites = (Set) pItem.getPropertyValue(pPropertyName);
    String realmName; 
    RepositoryItem realm;
    RepositoryItem site;
    for (Object oSite : sites) {
      site = (RepositoryItem) oSite;
      realm = mProfileRealmManager.getRealmForSite(site.getRepositoryId());
      // Sites without a realm show the default realm's display name, matching what
      // addCollectionPropertyValue records.
      realmName = realm != null 
                ? realm.getItemDisplayName() 
                : SiteAdminUtils.getDefalutRealmDisplayName();
      auxiliaryDataMap.put(site, realmName);
    }
    
    return auxiliaryDataMap;  
  }

  /* (non-Javadoc)
   * @see atg.remote.assetmanager.editor.service.collection.ArbitraryElementDataCollectionPropertyService#addCollectionPropertyValue(atg.remote.assetmanager.editor.service.AssetEditorInfo, java.lang.String, int, java.lang.String, java.lang.Object, boolean, int, int)
   */
  @Override 
  public CollectionEditorReturnState addCollectionPropertyValue(
      AssetEditorInfo pEditorInfo, String pPropertyName, int pIndex,
      String pMapKey, Object pValue, boolean pIsCreate,
      int pFirstVisibleIndex, int pNumVisibleRows) {
    
    // Only array values get a realm lookup. Each element is resolved by its string form to a site,
    // and its realm display name is recorded in the per-editor additional data before the base add
    // runs. Other values go straight to the base add.
    if (pValue != null && pValue.getClass().isArray()) {
      
      try {
        ArbitraryElementDataCollectionPropertyServiceInfo info = getCurrentServiceInfo(pEditorInfo,pPropertyName);
        Object[] values = (Object[])pValue;
        RepositoryItem realm, site;
        String realmDisplayName;
        for (int i = 0; i < values.length; ++i) {
          RepositoryAssetWrapper wrappedSite = (RepositoryAssetWrapper)ServiceUtils.getAsset(values[i].toString());
          site = (RepositoryItem) wrappedSite.getAsset();
          realm = getProfileRealmManager().getRealmForSite(site.getRepositoryId());
          realmDisplayName = realm == null ? SiteAdminUtils.getDefalutRealmDisplayName() : realm.getItemDisplayName();
          info.getAdditionalData(pEditorInfo.getUID()).put(site,  realmDisplayName);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      final CollectionEditorReturnState state = super.addCollectionPropertyValue(pEditorInfo, pPropertyName, pIndex, pMapKey, 
          pValue, pIsCreate, pFirstVisibleIndex, pNumVisibleRows);
      return state;
    } else {
      return super.addCollectionPropertyValue(pEditorInfo, pPropertyName, pIndex, pMapKey, pValue, pIsCreate, pFirstVisibleIndex, pNumVisibleRows);
    }
  }

  /* (non-Javadoc)
   * @see atg.remote.assetmanager.editor.service.collection.ArbitraryElementDataCollectionPropertyService#removeCollectionPropertyValue(atg.remote.assetmanager.editor.service.AssetEditorInfo, java.lang.String, int, int, int)
   * Also removes the mapping realm-site in the temporary attributes map of this service info
   */
  @Override
  public CollectionEditorReturnState removeCollectionPropertyValue(
      AssetEditorInfo pEditorInfo, String pPropertyName, int pIndex,
      int pFirstVisibleIndex, int pNumVisibleRows) {
    
    ArbitraryElementDataCollectionPropertyServiceInfo info = getCurrentServiceInfo(pEditorInfo,pPropertyName);
    // The additional-data entry is removed before the base call. The element at pIndex must still
    // be in the list to find its key.
    info.getAdditionalData(pEditorInfo.getUID()).remove(info.propertyValue.get(pIndex));
    return super.removeCollectionPropertyValue(pEditorInfo, pPropertyName, pIndex, pFirstVisibleIndex, pNumVisibleRows);
  }

  /** {@inheritDoc}
   * The validation is customised in order to perform the site list checking to determine whether the list of sites
   * is valid in case this site group includes a shareable Nucleus component type.
   * The rule is that ALL the sites in the site group must be in the same realm.
   */
  @Override
  protected void validateItemPropertyUpdate(AssetEditorInfo pEditorInfo, RepositoryItem pItem, PropertyUpdate pUpdate)
  {
    // Base validation runs first; the realm rule below only adds to its errors.
    super.validateItemPropertyUpdate(pEditorInfo, pItem, pUpdate);
    
    @SuppressWarnings("unchecked")
    final HashSet<RepositoryItem> sites = (HashSet<RepositoryItem>) setCollectionPropertyUpdateValue(pEditorInfo, pItem, pUpdate, true);
     
    final SiteAssetService assetService = (SiteAssetService) pEditorInfo.getAssetService();
    // These checks only log; processing continues either way.
    if (isLoggingDebug()) {
      if (assetService == null) {
        logDebug("assetService is null");
      }
      if (getSiteGroupManager() == null) {
        logDebug("site group manager is null");
      }
      if (pItem == null) {
        logDebug("pItem is null");
      }
    }
    
    // The same-realm rule applies only if the group shares at least one Nucleus component type.
    // Otherwise any mix of realms is accepted.
    final HashSet<ShareableType> shareables = assetService.getCurrentGroupShareableTypes(getSiteGroupManager().getSiteGroupById(pItem.getRepositoryId()), pEditorInfo);
    boolean anyShareable = false;
    for (ShareableType shareableType : shareables) {
      if (shareableType instanceof NucleusComponentShareableType) {
        anyShareable = true;
        break;
      }
    }
    if (!anyShareable) {
      return;
    }
      
    String realmId = null, currentRealmId;
    RepositoryItem realm;
    for (RepositoryItem site : sites) {
      realm = getProfileRealmManager().getRealmForSite(site.getRepositoryId());
      // A site without a realm counts as the default realm. Sites in realm r1 and a site with no
      // realm therefore conflict.
      currentRealmId = realm == null 
                     ? SiteAdminUtils.getDefalutRealmId() 
                     : realm.getRepositoryId();
      // The first site's realm becomes the reference; an empty set produces no error.
      if (realmId == null) {
        realmId = currentRealmId;
      } else if (currentRealmId != null && !currentRealmId.equals(realmId)) {
        assetService.addError(
            getFormatter().format("sitegroup.conflict.reason.siteNotInTheSameRealmAsTheRestOnes", ServletUtil.getCurrentRequest()));
        // Only one error is reported, at the first site whose realm differs.
        break;
      }
    }
  }

}
