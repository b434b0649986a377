package atg.remote.accesscontrol.editor.service.properties;

import atg.beans.DynamicPropertyDescriptor;
import atg.multisite.access.SiteAccess;
import atg.multisite.access.SiteAccessException;
import atg.multisite.access.SiteAccessInformation;
import atg.multisite.access.SiteAccessInformationFactory;
import atg.multisite.access.SiteAccessResourceManager;
import atg.remote.accesscontrol.AccessControlResources;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.service.collection.ArbitraryElementDataCollectionPropertyService;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * The UserSiteAccessOverviewPropertyService is responsable for retrieving site access information
 * from the SiteAccessInformationFactory for a userprofile item and displaying an overview of which sites
 * the user has access to.
 * <p>
 * The UserSiteAccessOverviewPropertyService overrides the default synth property service in order to
 * be able to store SiteAccessLevelInfo information in the aux data collection, which isn't the same as in the
 * default property service implementation.
 * 
 */


public class UserSiteAccessOverviewPropertyService extends ArbitraryElementDataCollectionPropertyService<SiteAccessLevelInfo>{

  public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/AccessControl/src/classes/atg/remote/accesscontrol/editor/service/properties/UserSiteAccessOverviewPropertyService.java#2 $$Change: 791340 $";

  /**
   * Text Resource for default access level
   */
  private final static String DEFAULT_ACCESS_LEVEL_KEY = "defaultSiteAccessSource";
  
  /**
   * Text Resource for site group access level
   */
  private final static String SITE_GROUP_SETTINGS_ACCESS_LEVEL_KEY = "siteGroupSiteAccessSource";  
  
  /**
   * Text Resource for site access level
   */
  private final static String SITE_SETTINGS_ACCESS_LEVEL_KEY = "siteSettingSiteAccessSource";  
  
  /**
   * SiteAccessInformationFactory.
   */
  private SiteAccessInformationFactory mSiteAsseccInformationFactory;
  
  /**
   * Getter for <code>mSiteAsseccInformationFactory</code>.  
   * @return the SiteAsseccInformationFactory
   */
  public SiteAccessInformationFactory getSiteAsseccInformationFactory() {
    return this.mSiteAsseccInformationFactory;
  }
  
  /**
   * Setter for <code>mSiteAsseccInformationFactory</code>.  
   * @param pSiteAsseccInformationFactory
   */
  public void setSiteAsseccInformationFactory(SiteAccessInformationFactory pSiteAsseccInformationFactory) {
    this.mSiteAsseccInformationFactory = pSiteAsseccInformationFactory;
  }
  
  /**
   * Site configuration repository.
   */
  private Repository mSiteRepository;
  
  /**
   * Gets Site configuration repository
   * @return Site configuration repository
   */
  public Repository getSiteRepository() {
    return mSiteRepository;
  }

  /**
   * Sets Site configuration repository
   * @param pSiteRepository Site configuration repository
   */
  public void setSiteRepository(Repository pSiteRepository) {
    this.mSiteRepository = pSiteRepository;
  }
  
  /**
   * Name of the site item descriptor
   */
  private String mSiteDescriptorName;
  
  
  
  /**
   * Gets name of the site item descriptor
   * @return String with name of the site item descriptor
   */
  public String getSiteDescriptorName() {
    return mSiteDescriptorName;
  }
  
  /**
   * Sets Name of the site item descriptor
   * @param pSiteDescriptorName Name of the site item descriptor
   */
  public void setSiteDescriptorName(String pSiteDescriptorName) {
    this.mSiteDescriptorName = pSiteDescriptorName;
  }
  
  /**
   * Name of the site Group item descriptor
   */
  private String mSiteGroupDescriptorName;
  
  /**
   * Gets name of the site Group item descriptor
   * @return String with name of the site Group item descriptor
   */
  public String getSiteGroupDescriptorName() {
    return mSiteGroupDescriptorName;
  }

  /**
   * Sets name of the site Group item descriptor
   * @param pSiteGroupDescriptorName Name of the site Group item descriptor
   */
  public void setSiteGroupDescriptorName(String pSiteGroupDescriptorName) {
    this.mSiteGroupDescriptorName = pSiteGroupDescriptorName;
  }
  
  /**
   * {@inheritDoc}
   * <p>
   * Returns a map with SiteAccessLevelInfo wrappers where keys are sites to whom a user has access to, and values
   * are SiteAccessLevelInfo wrappers with access level and source of the access.
   */
  @Override
  protected Map<RepositoryItem, SiteAccessLevelInfo> getAuxiliaryDataMap(
      RepositoryItem pItem, String pPropertyName,
      DynamicPropertyDescriptor pDesc,
      PropertyDescriptorState pDescriptorState) {
     // With no item there is nothing to look up, so an empty map is returned.
     if (pItem == null) {
       return Collections.emptyMap();
     }
     SiteAccessInformation retrivedSiteAccessInformation = null;
     try {
         // A failed retrieval is logged only at debug level. Like a null result, it leads to an
         // empty map and an overview with no sites.
         retrivedSiteAccessInformation = this.getSiteAsseccInformationFactory().retrieveSiteAccessInformation(pItem.getRepositoryId());
     } catch (SiteAccessException pExc) { 
         if (isLoggingDebug()) {
             logDebug("Unable to get site access information for for item with id " +pItem.getRepositoryId());
         }
     } 
     if (retrivedSiteAccessInformation == null) {
         return Collections.emptyMap();
     }
     
     Map<RepositoryItem, SiteAccessLevelInfo> auxiliaryData = new HashMap<RepositoryItem, SiteAccessLevelInfo> ();
     // Keys are site ids. Each one is resolved in the site repository with the configured site
     // descriptor name.
     for (String siteId : retrivedSiteAccessInformation.getSiteAccessMap().getKeys()) {
         RepositoryItem site = null;
         try {
             site = getSiteRepository().getItem(siteId, getSiteDescriptorName());
         } catch (RepositoryException re) {
           re.printStackTrace();
         }
         // Sites that are not found, or whose lookup threw, are left out of the overview.
         if (site == null) {
             continue;
         }
         Set<SiteAccess> sas = retrivedSiteAccessInformation.getSiteAccessMap().getSiteEntries(siteId).getSiteAccessSet();
         // The map holds one value per site. When a site has several SiteAccess entries, only the
         // one iterated last is kept.
         for (SiteAccess sa : sas) {
            String accesslevel = sa.getAccessLevel();
            String source = getSourceMessage(sa);            
            // The access level is stored as its display text from SiteAccessResourceManager, not
            // as the raw level.
            auxiliaryData.put(site, new SiteAccessLevelInfo(SiteAccessResourceManager.getResource(accesslevel), source));
         }
     }
       
     return auxiliaryData;
  }
  
  /**
   * Based on the definition of the site access this method will deside if site access to the site
   * is granted by denault, by site setting, or because the site is part of the site group
   * @param pSiteAccess with site access definition
   * @return String with the information about the source of the site access
   */
  protected String getSourceMessage(SiteAccess pSiteAccess) {
      // The order of checks matters: default access wins even when a site group is set, and a null
      // group means the access comes from the site's own settings.
      if (pSiteAccess.isDefaultAccessGranted()) {
          return AccessControlResources.getMessage(DEFAULT_ACCESS_LEVEL_KEY);
      }
      if (pSiteAccess.getSiteGroup() == null) {
          return AccessControlResources.getMessage(SITE_SETTINGS_ACCESS_LEVEL_KEY);
      }
      String siteGroupId = pSiteAccess.getSiteGroup();
      // The group id is shown when the group is not found, has no display name, or the lookup
      // throws.
      String siteGroupName = siteGroupId;
      try {
          RepositoryItem siteGroup = getSiteRepository().getItem(siteGroupId, getSiteGroupDescriptorName());
          if (siteGroup != null && siteGroup.getItemDisplayName() != null) {
              siteGroupName = siteGroup.getItemDisplayName();
          }
      } catch (RepositoryException re) {
          if (isLoggingDebug()) {
          logDebug("Unable to get display for site group with id " +siteGroupId);
          }
      }
      // The array is taken as the varargs array itself, so the group name becomes the first
      // message argument.
      return AccessControlResources.getFormattedMessage(SITE_GROUP_SETTINGS_ACCESS_LEVEL_KEY, new Object[] {siteGroupName});
  }
  
  
  
  /**
   * {@inheritDoc}
   * <p>
   * This implementation sorts a collection of displayed items by display name.
   */
  @Override
  protected Collection<RepositoryItem> postRetrievalProcessing(Collection<RepositoryItem> pItemsForDisplaying) {
      // Items are shown ordered by display name, whatever order they were retrieved in.
      return ProfileUtils.sortByDisplayName(pItemsForDisplaying);
  }
  

}
