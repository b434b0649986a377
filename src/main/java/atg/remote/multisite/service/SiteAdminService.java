package atg.remote.multisite.service;

import atg.multisite.SiteGroupException;
import atg.nucleus.GenericService;
import atg.remote.multisite.model.ShareableMessageInfo;
import atg.repository.RepositoryException;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * SiteAdminService is used by the site admin UI to validate the drop,
 * assign property value and add to selection drag and drop operations.
 */
public class SiteAdminService extends GenericService {
 // class version string
 public static String CLASS_VERSION =
     "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/service/SiteAdminService.java#3 $$Change: 788278 $";

 public static String SITE_ASSET_SERVICE_NAME =
   "/atg/remote/multisite/service/SiteAssetService";
 private SiteAssetService mSiteAssetService;
 /**
  * This requires an active request to resolve the service.
  */
 public SiteAssetService getSiteAssetService() { // resolved from the current request on every call
   mSiteAssetService =
          (SiteAssetService) ServletUtil.getCurrentRequest()
                   .resolveName(SITE_ASSET_SERVICE_NAME);
   return mSiteAssetService;
 }

 //---------------------------------------------------------------------------
  // property: advancedValidation
  /**
   * Property to hold the value of advancedValidation property.
   */
  private boolean mAdvancedValidation = false;
  
  /**
   * Set the flag for advanced validation.
   *
   * @beaninfo description The flag for advanced validation.
   */
  public void setAdvancedValidation (boolean pAdvancedValidation) {
      mAdvancedValidation = pAdvancedValidation;
  }
  /**
   * Return the advancedValidation flag.
   */
  public boolean isAdvancedValidation () {
      return mAdvancedValidation;
  }

 /**
  * Validate if sites being added to a site group have conflicts.
  *
  * @param pSiteIds - The selected site ids.
  * @param pExistingSites - The existing site ids in the site group.
  * @param pAssetId - The currently selected site group asset Id.
  * @return The conflict messages sorted by site name, or null on error.
  */
 public List<ShareableMessageInfo> validateAddSitesToSiteGroup (Collection<String> pSiteIds,
                                                                Collection<String> pExistingSites,
                                                                String pAssetId, String pUID) {
   // Any exception returns null rather than an empty list. Callers must treat null as an error and
   // an empty list as no conflicts.
   try {
     if (pAssetId != null && isLoggingDebug()) {
       logDebug ("validateAddSitesToSiteGroup: pAssetId = " + pAssetId);
     }

     // Check for conflicts of adding a site to a site group
     List<ShareableMessageInfo> shareableMessageInfos = new ArrayList<ShareableMessageInfo>();

     // The advanced validation flag is passed through here. validateAddShareable instead skips its
     // check entirely when the flag is off.
     shareableMessageInfos =
       getSiteAssetService().validateAddSitesToSiteGroup(pSiteIds, pExistingSites, pAssetId, isAdvancedValidation(), pUID);

     return sortMessages(shareableMessageInfos);
   } catch (SiteGroupException sge) {
     if(isLoggingError()){
         logError(sge);
     }
     return null;
   } catch (Exception e) {
     if(isLoggingError()){
       logError(e);
     }
     return null;
  }
 }

 /**
  * Validate if shareable being added to a site group have conflicts.
  *
  * @param pShareableTypeId - The id of the shareable type.
  * @param pShareableTypeIdDisplayName - The id of the shareable type's display name.
  * @param pCurrentAssetId - The currently selected site group asset Id.
  * @return The conflict messages sorted by site name, or null on error.
  */
 public List<ShareableMessageInfo> validateAddShareable(String pShareableTypeId, String pShareableTypeIdDisplayName,
                                     String pCurrentAssetId, String pUID) {
   try {
     if (pCurrentAssetId != null && pShareableTypeId != null && isLoggingDebug()) {
       logDebug ("validateAddShareable: pShareableTypeId = " + pShareableTypeId +
                 " - pCurrentAssetId = " + pCurrentAssetId);
     }

     // Check for conflicts of adding the shareable to a site group
     List<ShareableMessageInfo> shareableMessageInfos = new ArrayList<ShareableMessageInfo>();

     // With advanced validation off, no check runs and the empty list is returned as "no
     // conflicts".
     if(isAdvancedValidation()){
       if (isLoggingDebug()) logDebug("Advanced validation flag is true");
       
       shareableMessageInfos =
           getSiteAssetService().validateAddShareable(pShareableTypeId, pShareableTypeIdDisplayName,
                                                      pCurrentAssetId, pUID);
     }

     return sortMessages(shareableMessageInfos);
   } catch (SiteGroupException sge) {
     if(isLoggingError()){
         logError(sge);
     }
     return null;
   } catch (Exception e) {
     if(isLoggingError()){
         logError(e);
     }
     return null;
   }
 }

  /**
   * Validate if the site is being associated with an eligible user realm. The realm
   * must not conflict with another site's realm.
   *
   * @param pSiteId - The site id.
   * @param pRealmId - The realm id for the site.
   * @return The conflict messages sorted by site name.
   */
  public List<ShareableMessageInfo> validateSiteRealmAssociation (String pSiteId, String pRealmId) {
    if(pSiteId != null && pRealmId !=null && isLoggingDebug()){
      logDebug("validateSiteRealmAssociation: pSiteId = "+ pSiteId +
               " - pRealmId = "+ pRealmId);
    }
    
    // Unlike the methods above, a RepositoryException here still returns this empty list, never
    // null. Other exceptions propagate to the caller.
    List<ShareableMessageInfo> shareableMessageInfos = new ArrayList<ShareableMessageInfo>();

    try {
      shareableMessageInfos = getSiteAssetService().validateSiteRealmAssociation(pSiteId, pRealmId);
    } catch (RepositoryException e) {
      if(isLoggingError()){
          logError(e);
      }
    }

    return sortMessages(shareableMessageInfos);
  }

  /**
   * Get the count of existing user profiles of a given realm id.
   *
   * @param pOldRealmId the old realm id of the added site.
   * @return - The number of profiles.
   */
  public int countAffectedUserProfiles(String pOldRealmId) {
    // No exception handling, so failures from the realm manager reach the caller.
    return getSiteAssetService().getProfileRealmManager()
                                       .getProfileCountForRealm(pOldRealmId);
 }

 /**
  * Sort the validation results by site name.
  * 
  * @param pShareableMessageInfos - The list of messages.
  * @return The sorted list of messages.
  */
 public List<ShareableMessageInfo> sortMessages(List<ShareableMessageInfo> pShareableMessageInfos) {
   // Sorts the given list in place and returns that same instance. A null or empty list is
   // returned unchanged.
   if(pShareableMessageInfos != null && pShareableMessageInfos.size() > 0){

    Collections.sort(pShareableMessageInfos, new Comparator<ShareableMessageInfo>() {
      public int compare(ShareableMessageInfo pFirst, ShareableMessageInfo pSecond) {
        // Messages without a site or site name compare as equal to any other message.
        if (pFirst.getSiteAffected() != null &&
             pFirst.getSiteAffected().getSiteName() != null &&
             pSecond.getSiteAffected() != null &&
             pSecond.getSiteAffected().getSiteName() != null) {
          // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
          return pFirst.getSiteAffected().getSiteName().compareTo(pSecond.getSiteAffected().getSiteName());
        } else {
          return 0;
        }
      }
    });
   }
   return pShareableMessageInfos;
 }
}
