package atg.remote.multisite.service;

import atg.adapter.gsa.StringEnumPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.multisite.ProfileRealmManager;
import atg.multisite.RepositorySiteStorageAdapter;
import atg.multisite.ShareableType;
import atg.multisite.Site;
import atg.multisite.SiteGroup;
import atg.multisite.SiteGroupException;
import atg.multisite.SiteGroupManager;
import atg.multisite.SiteManager;
import atg.multisite.SiteRepositoryImpl;
import atg.remote.assetmanager.common.service.ApplicationInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.editor.model.CollectionPropertyColumnState;
import atg.remote.assetmanager.editor.model.CollectionPropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.CollectionPropertyServiceInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetServiceImpl;
import atg.remote.multisite.model.ShareableMessageInfo;
import atg.remote.multisite.model.SiteAffected;
import atg.remote.multisite.model.SiteModel;
import atg.remote.multisite.service.validation.SiteAssetServiceValidator;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.MappedItemView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This class is used for handling operations on site assets.
 */
public class SiteAssetService extends RepositoryAssetServiceImpl {

    public static String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/service/SiteAssetService.java#3 $$Change: 788278 $";

    /**
     * This realm key is used for a site that has no realm of its own.
     */
    protected static final String DEFAULT_REALM = "default";

    protected static final String RESOURCE_NAME = "atg.remote.multisite.Resources";
    protected ResourceBundle mResourceBundle = null;

    /**
     * The SiteManager to provide site entity information
     */
    private SiteManager mSiteManager = null;

    public void setSiteManager(SiteManager pSiteManager) {
        mSiteManager = pSiteManager;
    }

    public SiteManager getSiteManager() {
        return mSiteManager;
    }

    /**
     * The SiteAssetValidator array, which make additional asset validation
     */
    private Object[] mSiteAssetValidators = null;

    /**
     * Only entries that implement SiteAssetServiceValidator are run; others are ignored.
     */
    public void setSiteAssetValidators(Object[] pSiteAssetValidators) {
        mSiteAssetValidators = pSiteAssetValidators;
    }

    public Object[] getSiteAssetValidators() {
        return mSiteAssetValidators;
    }

    /**
     * The SiteAdminURLManager
     */
    private SiteAdminURLManager mSiteAdminURLManager = null;

    public void setSiteAdminURLManager(SiteAdminURLManager pSiteAdminURLManager) {
        mSiteAdminURLManager = pSiteAdminURLManager;
    }

    public SiteAdminURLManager getSiteAdminURLManager() {
        return mSiteAdminURLManager;
    }

    /** 
     * The site group manager
     */
    private SiteGroupManager mSiteGroupManager;

    public SiteGroupManager getSiteGroupManager() {
        return mSiteGroupManager;
    }

    public void setSiteGroupManager(SiteGroupManager pSiteGroupManager) {
        mSiteGroupManager = pSiteGroupManager;
    }

    /** 
     * The realm manager
     */
    private ProfileRealmManager mProfileRealmManager;

    /**
     * Get the realm manager
     * 
     * @return ProfileRealmManager
     */
    public ProfileRealmManager getProfileRealmManager() {
        return mProfileRealmManager;
    }

    /**
     * Set the realm manager
     *
     */
    public void setProfileRealmManager(ProfileRealmManager pProfileRealmManager) {
        mProfileRealmManager = pProfileRealmManager;
    }

    /** 
     * The Repository RepositorySiteStorageAdapter to get the id contained within a users session
     */

    private RepositorySiteStorageAdapter mRepositorySiteStorageAdapter;

    /**
     * Gets the RepositorySiteStorageAdapter
     *
     * @return RepositorySiteStorageAdapter
     */
    public RepositorySiteStorageAdapter getRepositorySiteStorageAdapter() {
        return mRepositorySiteStorageAdapter;
    }

    /**
     * Sets the RepositorySiteStorageAdapter
     *
     */
    public void setRepositorySiteStorageAdapter(RepositorySiteStorageAdapter pRepositorySiteStorageAdapter) {
        mRepositorySiteStorageAdapter = pRepositorySiteStorageAdapter;
    }

    /**
     * Default constructor
     */
    public SiteAssetService() {
        // Get the session locale
        Locale locale = ServletUtil.getUserLocale();
        // Outside a request the locale can be null. Then, or when no bundle is found for it, the
        // licensed default locale is used.
        if (locale != null) {
            mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME, locale);
        }
        if (locale == null || mResourceBundle == null) {
            // If we couldn't get the locale, use the default
            mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());
        }
    }

    /********************************
     *
     * Sites Asset Service Methods
     *
     ********************************/

    /**
     * Validate that the sites being added to the site group being edited do either
     *
     * (1) Not already exist in another site group
     * or
     * (2) Exist in another SiteGroup but all the shareables contained within this enclosing site group are not
     *     also contained in the object SiteGroups they are already part of
     * 
     * @param pSiteIds - Current list of sites to validate
     * @param pExistingSites - sites associated with the current site group in the UI
     * @param pAssetId - the current site group's id
     * @param pAdvancedValidation - flag to determine if the simple (groups/sites) or advanced (groups/sites/shareables) should be used
     * @param pUID - the id of the asset editor
     * @return List<ShareableMessageInfo> List of site group conflicts encountered
     * @throws SiteGroupException
     */
    public List<ShareableMessageInfo> validateAddSitesToSiteGroup(Collection<String> pSiteIds, Collection<String> pExistingSites, String pAssetId,
            boolean pAdvancedValidation, String pUID) throws SiteGroupException, RepositoryException {
        if (isLoggingDebug()) {
            logDebug("validateAddSitesToSiteGroup: Validating " + pSiteIds.size() + " sites being added to current site group " + pAssetId
                    + ". pAdvancedValidation flag = " + pAdvancedValidation);
        }
        // An id that matches no group throws SiteGroupException before any check runs.
        SiteGroup currentSiteGroup = this.getSiteGroupManager().getSiteGroupById(pAssetId);
        if (currentSiteGroup == null) {
            throw new SiteGroupException("The current site group could not be found: " + pAssetId);
        }

        List<ShareableMessageInfo> shareableMessageInfos = new ArrayList<ShareableMessageInfo>();
        HashSet<Site> currentSiteGroupSites = null;
        currentSiteGroupSites = (HashSet<Site>) currentSiteGroup.getSites();

        if ((getSiteGroupManager() != null) && (pSiteIds != null)) {
            if (currentSiteGroup != null) {
                // The editor's unsaved shareable selection is used ahead of the types stored on
                // the group. getEditorInfo throws RuntimeException when there is no application
                // info or the editor id is unknown.
                HashSet<ShareableType> shareableTypeUpdates = getCurrentGroupShareableTypes(currentSiteGroup, getEditorInfo(pUID));
                if (pAdvancedValidation) {
                    if (isLoggingDebug()) {
                        logDebug("Doing advanced validation for adding sites to current site group.");
                    }
                    // Advanced mode reports a conflict only where another group shares one of
                    // these shareable types. Simple mode reports any other group that holds the
                    // site.
                    validateSitesNotInGroupsWithConflictingShareables(pSiteIds, (shareableTypeUpdates != null) ? shareableTypeUpdates : currentSiteGroup.getShareableTypes(),
                            currentSiteGroup, shareableMessageInfos);
                } else {
                    if (isLoggingDebug()) {
                        logDebug("Doing simple validation for adding sites to current site group.");
                    }
                    validateSitesNotInOtherGroups(pSiteIds, currentSiteGroup, this.getSiteManager().getSiteGroupSitesPropertyName(), shareableMessageInfos);
                }

                if (this.getProfileRealmManager() != null) {

                    // Realm conflicts are appended after the group conflicts in the same list, and
                    // only when a realm manager is configured.
                    checkIfSitesInTheSameRealm(pSiteIds, pExistingSites, pAssetId, shareableMessageInfos, shareableTypeUpdates, currentSiteGroup);
                }
            }
        }

        return shareableMessageInfos;
    }

    /**
     * Validates that the sites being added are not already part of the current site group.
     * 
     * @see SiteAssetService#validateSitesNotInOtherGroups(Collection, SiteGroup, String, List)
     * 
     * @param pSiteIds
     * @param pCurrentSiteGroupSites
     * @param pCurrentSiteGroup
     * @param shareableMessageInfos
     */
    protected void validateSitesNotInGroup(Collection<String> pSiteIds, HashSet<Site> pCurrentSiteGroupSites, SiteGroup pCurrentSiteGroup,
            List<ShareableMessageInfo> shareableMessageInfos) {
        if ((pSiteIds != null) && (pCurrentSiteGroupSites != null) && (pCurrentSiteGroup != null)) {
            if (isLoggingDebug()) {
                logDebug("validateSitesNotInGroup: Validating " + pSiteIds.size() + " sites being added to site group " + pCurrentSiteGroup.getItemDisplayName()
                        + ". Current site group has " + pCurrentSiteGroupSites.size() + " sites to be validated against.");
            }
        }
        if (pSiteIds != null) {
            if (pSiteIds.size() > 0) {

                Iterator<String> siteNames = pSiteIds.iterator();
                while (siteNames.hasNext()) {
                    String siteToAdd = siteNames.next();
                    if (isLoggingDebug()) {
                        logDebug("Validating site: " + siteToAdd + " to ensure it doesn't already belong to another site group.");
                    }
                    Iterator<Site> it = pCurrentSiteGroupSites.iterator();
                    while (it.hasNext()) {
                        Site site = it.next();
                        // Sites are matched by display name, not id, and every match adds its own
                        // message.
                        if (siteToAdd.equals(site.getItemDisplayName())) {
                            if (isLoggingDebug()) {
                                logDebug("Site: " + site.getId() + " already exists in the current SiteGroup: " + pCurrentSiteGroup.getId());
                            }
                            ShareableMessageInfo smi = new ShareableMessageInfo();
                            SiteAffected sa = new SiteAffected(site.getItemDisplayName(), pCurrentSiteGroup.getItemDisplayName());

                            smi.setSiteAffected(sa);

                            // A transient (not yet saved) group is named by its id
                            String currentGroupName = "";
                            if (pCurrentSiteGroup.isTransient()) {
                                currentGroupName = pCurrentSiteGroup.getId();
                            } else {
                                currentGroupName = pCurrentSiteGroup.getItemDisplayName();
                            }

                            smi.getConflictingGroups().add(currentGroupName);
                            smi.setReason(ResourceUtils.getUserMsgResource("sitegroup.conflict.reason.duplicateSite", RESOURCE_NAME,
                                    this.mResourceBundle));

                            shareableMessageInfos.add(smi);
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates that the sites being added are not in another site group that shares one of the given shareable types.
     * 
     * @param pSiteIds
     * @param pShareableTypes
     * @param pCurrentSiteGroup
     * @param pShareableMessageInfos
     * @throws RepositoryException 
     */
    protected void validateSitesNotInGroupsWithConflictingShareables(Collection<String> pSiteIds, Collection<ShareableType> pShareableTypes,
            SiteGroup pCurrentSiteGroup,
            List<ShareableMessageInfo> pShareableMessageInfos) throws RepositoryException {
        if ((getSiteGroupManager() != null) && (pSiteIds != null)) {
            if (isLoggingDebug()) {
                logDebug("validateSitesNotInGroupsWithConflictingShareables: Validating " + pSiteIds.size() + " sites being added to site group "
                        + pCurrentSiteGroup.getItemDisplayName());
            }
        }

        if (pSiteIds.size() > 0) {
            Iterator<String> siteIds = pSiteIds.iterator();

            if (pShareableTypes != null) {
                while (siteIds.hasNext()) {
                    String siteToAdd = siteIds.next();
                    Iterator<ShareableType> currentGroupshareables = pShareableTypes.iterator();

                    while (currentGroupshareables.hasNext()) {
                        ShareableType currentShareable = currentGroupshareables.next();

                        // The result has one message per site, shareable and other-group
                        // combination. A site in one other group that shares two types yields two
                        // messages.
                        HashSet<SiteGroup> siteGroups = (HashSet<SiteGroup>) getSiteGroupManager().getSiteGroups(currentShareable.getId());

                        if (siteGroups == null) {
                            continue;
                        }
                        Iterator<SiteGroup> groups = siteGroups.iterator();

                        while (groups.hasNext()) {
                            SiteGroup group = groups.next();
                            // The group being edited is skipped, so its own sites are never
                            // reported against itself.
                            if (pCurrentSiteGroup.getId().equals(group.getId())) {
                                continue;
                            }
                            HashSet<Site> sites = (HashSet<Site>) group.getSites();
                            if (sites == null) {
                                if (isLoggingDebug()) {
                                    logDebug("No sites found in SiteGroup: " + group.getId() + ". Continuing to next SiteGroup");
                                }
                                continue;
                            }

                            Iterator<Site> siteIterator = sites.iterator();
                            while (siteIterator.hasNext()) {
                                Site site = siteIterator.next();
                                // The incoming id is resolved to a site on each comparison, and
                                // sites are matched by display name.
                                if (getSiteManager().getSite(siteToAdd).getItemDisplayName().equals(site.getItemDisplayName())) {
                                    if (isLoggingDebug()) {
                                        logDebug("Site: " + site.getId() + " is already in another SiteGroup containing " + currentShareable.getDisplayName());
                                    }
                                    ShareableMessageInfo smi = new ShareableMessageInfo();
                                    SiteAffected sa = new SiteAffected(site.getItemDisplayName(), group.getItemDisplayName());

                                    smi.setSiteAffected(sa);
                                    smi.getConflictingGroups().add(group.getItemDisplayName()); // No need to check if this is a temporary group when adding it
                                    // A transient (not yet saved) group is named by its id
                                    String currentGroupName = "";
                                    if (pCurrentSiteGroup.isTransient()) {
                                        currentGroupName = pCurrentSiteGroup.getId();
                                    } else {
                                        currentGroupName = pCurrentSiteGroup.getItemDisplayName();
                                    }
                                    smi.getConflictingGroups().add(currentGroupName);
                                    smi.getConflictingShareables().add(currentShareable.getDisplayName());
                                    smi.setReason(ResourceUtils.getUserMsgResource("sitegroup.conflict.reason.siteInOtherGroupWithSameShareables", RESOURCE_NAME,
                                            this.mResourceBundle));
                                    pShareableMessageInfos.add(smi);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * return the list of the shareable types
     * from the SiteGroups configuration navigation page
     * @param pCurrentSiteGroup
     * @param assetEditorInfo
     * @return the set of shareable types
     */
    public HashSet<ShareableType> getCurrentGroupShareableTypes(SiteGroup pCurrentSiteGroup, AssetEditorInfo assetEditorInfo) {

        HashSet<ShareableType> currentGroupShareableTypes = new HashSet<ShareableType>();
        AssetEditorInfo editorInfo = assetEditorInfo;
        if (editorInfo == null) {
            return null;
        }
        CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) editorInfo.getAssetPropertyServiceData().get("shareableTypes");
        // At most 999 cached entries, starting at index 0, are read from the editor.
        List<Map> shareablesInfo = getCollectionPropertyValues(editorInfo, "shareableTypes", info, 0, 999);

        // An editor with no cached shareable values gives an empty set; null is returned only when
        // editor info is missing.
        if (shareablesInfo == null) {
            return currentGroupShareableTypes;
        }
        Iterator shareablesIterator = shareablesInfo.iterator();
        while (shareablesIterator.hasNext()) {
            Map shareableInfo = (Map) shareablesIterator.next();
            // Each cached element's "value" entry is taken as a shareable type id.
            ShareableType st = this.getSiteGroupManager().getShareableTypeById(shareableInfo.get("value").toString());
            currentGroupShareableTypes.add(st);

        }
        return currentGroupShareableTypes;
    }

    /**
     * Validates that the sites being added to a new or existing site group have not already been selected for another site group.
     * This validation requires no knowledge of the current site's shareables.
     * 
     * @param pSiteNames
     * @param pCurrentSiteGroup
     * @param pSiteGroupSitesPropertyName
     * @param pShareableMessageInfos
     * @throws RepositoryException
     */
    @SuppressWarnings("unchecked")
    protected void validateSitesNotInOtherGroups(Collection<String> pSiteNames, SiteGroup pCurrentSiteGroup, String pSiteGroupSitesPropertyName,
            List<ShareableMessageInfo> pShareableMessageInfos)
            throws RepositoryException {
        if ((getSiteGroupManager() != null) && (pSiteNames != null)) {
            if (isLoggingDebug()) {
                logDebug("validateSitesNotInOtherGroups: Validating " + pSiteNames.size() + " sites being added to site group " + pCurrentSiteGroup.getItemDisplayName());
            }
            if (pSiteNames.size() > 0) {
                Iterator<String> siteNames = pSiteNames.iterator();
                while (siteNames.hasNext()) {
                    String siteToAdd = siteNames.next();

                    // Each entry is looked up as a site id. Any other group holding it is
                    // reported, whatever shareables that group has.
                    HashSet<SiteGroup> siteGroups = (HashSet<SiteGroup>) this.getSiteGroupManager().getSiteGroupsBySite(siteToAdd);
                    if ((siteGroups != null) && siteGroups.size() > 0) {
                        Iterator<SiteGroup> groups = siteGroups.iterator();

                        while (groups.hasNext()) {
                            SiteGroup group = groups.next();
                            // The group being edited is skipped, so re-adding one of its own sites
                            // is not reported here.
                            if (pCurrentSiteGroup.getId().equals(group.getId())) {
                                continue;
                            }
                            ShareableMessageInfo smi = new ShareableMessageInfo();
                            SiteAffected sa = new SiteAffected(getSiteManager().getSite(siteToAdd).getItemDisplayName(), group.getItemDisplayName());

                            smi.setSiteAffected(sa);
                            smi.getConflictingGroups().add(group.getItemDisplayName()); // No need to check if this is a temporary group when adding it
                            // A transient (not yet saved) group is named by its id
                            String currentGroupName = "";
                            if (pCurrentSiteGroup.isTransient()) {
                                currentGroupName = pCurrentSiteGroup.getId();
                            } else {
                                currentGroupName = pCurrentSiteGroup.getItemDisplayName();
                            }
                            smi.getConflictingGroups().add(currentGroupName);
                            smi.setReason(ResourceUtils.getUserMsgResource("sitegroup.conflict.reason.siteInOtherGroup", RESOURCE_NAME, this.mResourceBundle));

                            pShareableMessageInfos.add(smi);
                        }
                    }
                }
            }
        }
    }

    /**
     *check if a potential site group can accept sites associated with different realm
     *
     * @param pSiteIds - sites' uris for the dialog being validated
     * @param pExistingSites - sites' uris associated with the current site group in edit mode
     * @param pSiteGroupId - the current site group's id
     * @param pShareableMessageInfos - message information if there is a conflict consisting of site, realms involved and reason
     * @param pShareableTypes - shareable types for the dialog being validated
     * @param pCurrentSiteGroup - the current site group
     */
    protected void checkIfSitesInTheSameRealm(Collection<String> pSiteIds, Collection<String> pExistingSites, String pSiteGroupId,
            List<ShareableMessageInfo> pShareableMessageInfos,
            HashSet<ShareableType> pShareableTypes, SiteGroup pCurrentSiteGroup) throws RepositoryException {
        String realmId = null;

        // This is true only for a group that has no existing sites but does have shareable types
        // selected. In that case the realm held by most of the incoming sites becomes the required
        // realm.
        boolean isEditorEmptyOrGroupDoesNotHaveShareable = pShareableTypes != null && pShareableTypes.size() > 0 && pExistingSites.size() == 0;

        //if adding new group with realm shareable, we have to find out what is the most popular realm among the sites
        if (isEditorEmptyOrGroupDoesNotHaveShareable) {
            realmId = determineRealmIdRepeatedMaxTimes(pSiteIds);
        }

        //go through sites and check if they all have the same realm associated
        for (String siteId : pSiteIds) {
            String currentRealmId = this.getProfileRealmManager().getRealmIdForSite(siteId);
            // A site with no realm counts as the default realm. When realmId is null, only the
            // realm manager's join rule decides.
            boolean isSiteAssociatedWithWrongRealm = realmId != null && !(currentRealmId == null ? DEFAULT_REALM : currentRealmId).equals(realmId);

            // The realm manager check runs for every site whatever realmId is. A site fails if
            // either that check or the majority-realm check fails.
            boolean valid = getProfileRealmManager().canSiteJoinSiteGroup(siteId, pSiteGroupId, convertUriToSites(pExistingSites, getSiteManager()), pShareableTypes)
                    && !isSiteAssociatedWithWrongRealm;
            if (!valid) {
                ShareableMessageInfo smi = new ShareableMessageInfo();
                RepositoryItem site = this.getSiteManager().getSite(siteId);
                SiteAffected sa = new SiteAffected(site.getItemDisplayName(), "");
                List<String> profileRealms = new ArrayList<String>();

                RepositoryItem realm = site != null ? getProfileRealmManager().getRealmForSite(site.getRepositoryId()) : null;
                // The message names the site's own realm, or the default realm's display name when
                // the site has none.
                profileRealms.add(realm != null ? realm.getItemDisplayName() : SiteAdminUtils.getDefalutRealmDisplayName());

                smi.setSiteAffected(sa);
                smi.setConflictingProfileRealms(profileRealms);
                smi.setReason(ResourceUtils.getUserMsgResource("sitegroup.conflict.reason.siteNotInTheSameRealmAsTheRestOnes", RESOURCE_NAME, this.mResourceBundle));
                pShareableMessageInfos.add(smi);
            }
        }
    }

    /**
     * Convert uris of sites to sites
     * @param pExistingSites - existing sites
     * @param pSiteManager - a manager
     * @return list of sites
     * @throws RepositoryException
     */
    private List<Site> convertUriToSites(Collection<String> pExistingSites, SiteManager pSiteManager) throws RepositoryException {
        // A null input gives an immutable empty list; callers must not add to it.
        if (pExistingSites == null) {
            return Collections.<Site> emptyList();
        }
        List<Site> sites = new ArrayList<Site>();
        for (String uri : pExistingSites) {
            // Each entry is a URI that is turned into an id before the site lookup.
            RepositoryItem siteItem = pSiteManager.getSite(SiteAdminUtils.getIdFromUri(uri));
            SiteRepositoryImpl site = new SiteRepositoryImpl(siteItem, getRepositorySiteStorageAdapter(), "");

            sites.add(site);
        }
        return sites;
    }

    /**
     * Determine the most popular realm id among the sites
     * @param pSiteIds - list of site ids
     * @return the most popular realm
     */
    private String determineRealmIdRepeatedMaxTimes(Collection<String> pSiteIds) {
        String realmId = "";

        // Site ids are grouped by realm id, and a site whose lookup throws is counted under the
        // default realm. For example, sites A and B in r1 and C with no realm give {r1:[A,B],
        // default:[C]}, and r1 is chosen.
        Map<String, List<String>> sitesInRealm = new HashMap<String, List<String>>();

        for (String siteId : pSiteIds) {
            Object realm = null;
            try {
                realm = getSiteManager().getSite(siteId).getPropertyValue("realmId");
            } catch (RepositoryException e) {
                e.printStackTrace();
            }
            String currentRealmId = realm == null ? DEFAULT_REALM : realm.toString();

            List<String> sites = sitesInRealm.get(currentRealmId);
            if (sites == null) {
                sites = new ArrayList<String>();
                sitesInRealm.put(currentRealmId.toString(), sites);
            }
            sites.add(siteId);
        }
        // Only a strictly larger group replaces the current pick. On a tie the winner is whichever
        // realm the HashMap iterates first, and empty input returns "".
        int size = 0;
        for (String realm : sitesInRealm.keySet()) {
            if (sitesInRealm.get(realm).size() > size) {
                size = sitesInRealm.get(realm).size();
                realmId = realm;
                pSiteIds = sitesInRealm.get(realm);
            }
        }
        return realmId;
    }

    /**
     * Retrieves the ID-editor associated with the current session and property.
     */
    public AssetEditorInfo getEditorInfo(String pUID) {
        ApplicationInfo applicationInfo;
        // This never returns null: missing application info or an unknown editor id both throw
        // RuntimeException.
        applicationInfo = (ServiceUtils.getSessionInfo() != null) ? ServiceUtils.getSessionInfo().getCurrentApplicationInfo() : null;
        if (applicationInfo == null)
            throw new RuntimeException("No ApplicationInfo exists for application '" + ServiceUtils.getSessionInfo().getApplicationKey());

        AssetEditorInfo editorInfo = applicationInfo.getAssetEditorInfo(pUID);
        if (editorInfo == null)
            throw new RuntimeException("Invalid editor ID: " + pUID);

        return editorInfo;
    }

    /**
     * Returns the element states for a range of the cached values of a collection property.
     * @param pEditorInfo
     * @param pPropertyName
     * @param pInfo
     * @param pIndex
     * @param pMaxValues
     * @return the element states, or null if no values are cached or the index is out of range
     */
    protected List<Map> getCollectionPropertyValues(AssetEditorInfo pEditorInfo, String pPropertyName, CollectionPropertyServiceInfo pInfo, int pIndex, int pMaxValues) {

        // Reads of the cached collection are serialised on the shared service info, so the size
        // check and the element reads see one consistent list.
        synchronized (pInfo) {

            List value = pInfo.propertyValue;

            if (value == null) {
                if (isLoggingDebug()) {
                    logDebug("No cached collection editor values found");
                }
                return null;
            }

            int length = value.size();
            // This also covers an empty cache, where index 0 is not less than size 0. Both cases
            // return null rather than an empty list.
            if (pIndex >= length) {
                if (isLoggingDebug()) {
                    logDebug("Index out of bounds found in cached collection of items.");
                }
                return null;
            }

            // The range is clamped to the cached size. For example, with 5 cached values, index 3
            // and max 10 give end 5 and 2 values (indexes 3 and 4). Index 0 and max 999 give all
            // 5.
            int endIndexPlus1 = Math.min(pIndex + pMaxValues, length);
            int numValues = endIndexPlus1 - pIndex;

            List<Map> result = new ArrayList<Map>();
            for (int i = 0; i < numValues; i++) {
                int index = pIndex + i;
                // mapKeys, when present, runs parallel to the values by index, so each element
                // gets the key at the same position.
                Object key = (pInfo.mapKeys != null) ? pInfo.mapKeys.get(index) : null;
                result.add(createElementState(pEditorInfo, pPropertyName, pInfo.columnInfo, index, value.get(index), key));
            }
            return result;
        }
    }

    /**
     * Creates the state map for one element of a collection property.
     */
    protected Map createElementState(AssetEditorInfo pEditorInfo, String pPropertyName, List<CollectionPropertyColumnState> pColumnData, int pIndex, Object pValue, Object pKey) {

        Map state = new HashMap();
        int numColumns = pColumnData.size();
        for (int i = 0; i < numColumns; i++) {
            CollectionPropertyColumnState column = pColumnData.get(i);
            Object value;
            // Type 1 stores the 1-based position, 2 the map key, 3 the repository id, 4 the
            // display name and 6 the property value. Type 5 adds no entry, and any other type
            // aborts the whole read.
            switch (column.getType()) {
            case CollectionPropertyColumnState.LIST_INDEX:
                value = Integer.valueOf(pIndex + 1);
                break;

            case CollectionPropertyColumnState.ITEM_ID:
                value = ((RepositoryItem) pValue).getRepositoryId();
                break;

            case CollectionPropertyColumnState.ITEM_DISPLAY_NAME:
                value = ((RepositoryItem) pValue).getItemDisplayName();
                break;

            case CollectionPropertyColumnState.VALUE:
                value = getPropertyColumnValue(pEditorInfo, pPropertyName, pValue, column);
                break;

            case CollectionPropertyColumnState.MAP_KEY:
                value = pKey;
                break;

            case CollectionPropertyColumnState.SUB_PROPERTY:
                continue;

            default:
                throw new RuntimeException("Unknown column type " + column.getType());
            }
            // The map key is the sub-property name if there is one, else the property name. Two
            // columns resolving to the same name overwrite each other.
            String key = column.getSubPropertyName();
            if (key == null) {
                key = column.getPropertyName();
            }
            state.put(key, value);
        }

        // A repository item element also gets a "uri" entry, written after the columns so it
        // overrides any column of that name. If URI creation fails the entry is simply absent, and
        // readers that need the URI skip such elements.
        try {
            if (pValue instanceof RepositoryItem) {
                String uri = AssetUtils.createAssetURI(pValue);

                state.put("uri", uri);
            }
        } catch (Exception e) {
        }

        return state;

    }

    /**
     * Returns the value of a collection column, converted to display names when the property is read-only.
     */
    protected Object getPropertyColumnValue(AssetEditorInfo pEditorInfo, String pPropertyName, Object pValue, CollectionPropertyColumnState pColumnState) {
        Object objvalue = pValue;
        CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
        CollectionPropertyDescriptorState descState = info.collectionDescriptorInfo;

        // Only read-only collection properties have their id values converted to display names. If
        // conversion fails, the raw value is returned after logging.
        if (descState.getReadOnly()) {
            RepositoryItem item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
            try {
                objvalue = ServiceUtils.convertStringIdPropertyValueToDisplayName(pValue, item, pPropertyName);
            } catch (RepositoryException re) {
                if (isLoggingError()) {
                    logError("Exception occured while trying to get propertyColumnValue" + re);
                }
            }
        }
        return objvalue;

    }

    /**
     * Validates the workflow when associating with site group.
     * The site should not be associated with another shareable
     * that is contained by a site group the site group is also contained by.
     * @param pShareableTypeId - the id of the shareable we are trying to add
     * @param pShareableTypeIdDisplayName - the display name of the shareable we are trying to add
     * @param pCurrentAssetId - the id of the current site group
     * @param pUID - the id of the asset editor
     * @return List<ShareableMessageInfo> - the conflicts encountered
     * @throws SiteGroupException
     * @throws RepositoryException
     */
    public List<ShareableMessageInfo> validateAddShareable(String pShareableTypeId, String pShareableTypeIdDisplayName, String pCurrentAssetId, String pUID) throws SiteGroupException,
            RepositoryException {
        if (isLoggingDebug()) {
            logDebug("validateAddShareable: pShareableTypeId = " + pShareableTypeId);
        }
        List<ShareableMessageInfo> shareableErrorInfos = new ArrayList<ShareableMessageInfo>();

        // An unknown group id throws SiteGroupException before any check runs.
        SiteGroup currentSiteGroup = this.getSiteGroupManager().getSiteGroupById(pCurrentAssetId);
        if (currentSiteGroup == null) {
            if (isLoggingDebug()) {
                logDebug("pCurrentAssetId: " + pCurrentAssetId + " does not relate to any SiteGroup");
            }
            throw new SiteGroupException("The current site group could not be found: " + pCurrentAssetId);
        }

        HashSet<Site> currentSiteGroupSites = getCurrentSiteGroupSites(getEditorInfo(pUID), getSiteManager());

        // The realm check runs before the early returns below. Its message is therefore reported
        // even when no other group holds the shareable.
        validateSitesInSameRealmAddingShareable(pShareableTypeId, pCurrentAssetId, shareableErrorInfos, currentSiteGroupSites);

        if (currentSiteGroupSites == null) {
            return shareableErrorInfos;
        }

        HashSet<SiteGroup> siteGroups = (HashSet<SiteGroup>) this.getSiteGroupManager().getSiteGroups(pShareableTypeId);
        if (siteGroups == null) {
            if (isLoggingDebug()) {
                logDebug("No other SiteGroups (apart from the current Site Group " + currentSiteGroup.getId() + ") contain pShareableTypeId: " + pShareableTypeId + ". Adding "
                        + pShareableTypeId + "is a valid operation.");
            }
            return shareableErrorInfos; // No SiteGroups contain the Shareable
        }

        Iterator<Site> currentSiteGroupSitesIterator = currentSiteGroupSites.iterator();
        while (currentSiteGroupSitesIterator.hasNext()) {
            Site currentSiteGroupSite = currentSiteGroupSitesIterator.next();
            Iterator<SiteGroup> siteGroupIterator = siteGroups.iterator();
            while (siteGroupIterator.hasNext()) {
                SiteGroup siteGroup = siteGroupIterator.next();
                // The current group may already list this shareable; matching against itself is
                // not a conflict.
                if (currentSiteGroup.getId().equals(siteGroup.getId())) {
                    if (isLoggingDebug()) {
                        logDebug("The shareable type has been reselected in the SiteGroup we are evaluating. Continuing to next SiteGroup.");
                    }
                    continue; // shareable has been re-selected
                }
                HashSet<Site> sites = (HashSet<Site>) siteGroup.getSites();
                if (sites == null) {
                    if (isLoggingDebug()) {
                        logDebug("No sites found in SiteGroup: " + siteGroup.getId() + ". Continuing to next SiteGroup");
                    }
                    continue; // current SiteGroup has no sites
                }
                Iterator<Site> siteIterator = sites.iterator();
                while (siteIterator.hasNext()) {
                    Site site = siteIterator.next();
                    // Sites are matched by id here, unlike the add-sites checks, which compare
                    // display names.
                    if (currentSiteGroupSite.getId().equals(site.getId())) {
                        if (isLoggingDebug()) {
                            logDebug("Site: " + site.getId() + " is already in another SiteGroup containing " + pShareableTypeId);
                        }
                        // One message is produced for each pair of current-group site and other
                        // group containing both that site and the shareable.
                        ShareableMessageInfo smi = new ShareableMessageInfo();
                        SiteAffected sa = new SiteAffected(site.getItemDisplayName(), siteGroup.getItemDisplayName());

                        smi.setSiteAffected(sa);
                        smi.getConflictingGroups().add(siteGroup.getItemDisplayName()); // No need to check if this is a temporary group when adding it
                        // A transient (not yet saved) group is named by its id
                        String currentGroupName = "";
                        if (currentSiteGroup.isTransient()) {
                            currentGroupName = currentSiteGroup.getId();
                        } else {
                            currentGroupName = currentSiteGroup.getItemDisplayName();
                        }
                        smi.getConflictingGroups().add(currentGroupName);
                        smi.getConflictingShareables().add(pShareableTypeIdDisplayName);
                        smi.setReason(ResourceUtils.getUserMsgResource("sitegroup.conflict.reason.siteInOtherGroupWithSameShareables", RESOURCE_NAME,
                                this.mResourceBundle));
                        shareableErrorInfos.add(smi);
                    }
                }
            }
        }
        return shareableErrorInfos;

    }

    /**
     * Returns the existing sites associated with the current site group
     * @param pEditorInfo the current site group
     * @param pSiteManager
     * @return
     * @throws RepositoryException
     */
    private HashSet<Site> getCurrentSiteGroupSites(AssetEditorInfo pEditorInfo, SiteManager pSiteManager) throws RepositoryException {
        HashSet<Site> currentSiteGroupSites = new HashSet<Site>();

        AssetEditorInfo editorInfo = pEditorInfo;

        if (editorInfo == null) {
            return null;
        }
        CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) editorInfo.getAssetPropertyServiceData().get("sites");
        List<Map> sitesInfo = getCollectionPropertyValues(editorInfo, "sites", info, 0, 999);

        // No cached sites gives an empty set, not null; null is returned only for missing editor
        // info.
        if ((sitesInfo == null) || (sitesInfo.size() == 0)) {
            return currentSiteGroupSites;
        }
        Iterator siteInfoIterator = sitesInfo.iterator();
        while (siteInfoIterator.hasNext()) {
            Map siteInfo = (Map) siteInfoIterator.next();
            String siteURI = (String) siteInfo.get("uri");
            // Elements without a "uri" entry are skipped, since a URI is the only way to resolve
            // the site here. At most 999 cached entries are read.
            if ((siteURI != null) && (siteURI.length() != 0)) {
                SiteModel siteItem = new SiteModel(getSiteManager().getSite(SiteAdminUtils.getIdFromUri(siteURI)));
                currentSiteGroupSites.add(siteItem);
            }
        }
        return currentSiteGroupSites;
    }

    /**
     * Verifies the selected shareable can accept associated with current site group
     * @param pShareableId - id of the shareable associated with the dialog
     * @param pSiteGroupId - id associated with current site group
     * @param pShareableErrorInfos - array with descriptions of potential conflicts
     */
    private void validateSitesInSameRealmAddingShareable(String pShareableId, String pSiteGroupId, List<ShareableMessageInfo> pShareableErrorInfos, HashSet<Site> pCurrentSiteGroupSites) {

        if (!getProfileRealmManager().canShareableJoinSiteGroup(pShareableId, pSiteGroupId, pCurrentSiteGroupSites)) {

            ShareableMessageInfo smi = new ShareableMessageInfo();
            List<String> siteGroups = new ArrayList<String>();

            // The caller has already confirmed that this group exists, so the lookup result is
            // used directly.
            siteGroups.add(getSiteGroupManager().getSiteGroupById(pSiteGroupId).getItemDisplayName());

            smi.setConflictingGroups(siteGroups);
            smi.setReason(ResourceUtils.getUserMsgResource("sitegroup.conflict.reason.siteNotInTheSharable", RESOURCE_NAME, this.mResourceBundle));
            pShareableErrorInfos.add(smi);
        }
    }

    /**
     * 
     * @param pSiteId - site being validated
     * @param pRealmId  - realm which association is validated
     * @return ShareableMessageInfo containing info about conflict
     * @throws RepositoryException
     */
    public List<ShareableMessageInfo> validateSiteRealmAssociation(String pSiteId, String pRealmId) throws RepositoryException {
        List<ShareableMessageInfo> shareableMessageInfos = new ArrayList<ShareableMessageInfo>();
        // The result is an empty list when the site may join the realm, or exactly one message
        // when it may not.
        boolean valid = getProfileRealmManager().canSiteJoinRealm(pSiteId, pRealmId);

        if (!valid) {
            ShareableMessageInfo smi = new ShareableMessageInfo();

            List<String> siteGroupNames = new ArrayList<String>();
            // The message lists every group that currently holds the site, so the user can see
            // which groups block the realm change.
            Iterator siteGroupIterator = getProfileRealmManager().getSiteGroupManager().getSiteGroupsBySite(pSiteId).iterator();
            while (siteGroupIterator.hasNext()) {

                RepositoryItem siteGroup = (SiteGroup) siteGroupIterator.next();

                siteGroupNames.add(siteGroup.getItemDisplayName());
            }
            SiteAffected sa = new SiteAffected(getProfileRealmManager().getSiteRepository().getItem(pSiteId, "siteConfiguration").getItemDisplayName(), "");
            smi.setSiteAffected(sa);
            List<String> realms = new ArrayList<String>();

            // The realm argument is passed through getIdFromUri before its display name is looked
            // up.
            realms.add(SiteAdminUtils.getProfileRealmDisplayName(SiteAdminUtils.getIdFromUri(pRealmId)));

            smi.setConflictingProfileRealms(realms);
            smi.setConflictingGroups(siteGroupNames);
            smi.setReason(ResourceUtils.getUserMsgResource("site.conflict.reason.realmAssociation", RESOURCE_NAME, this.mResourceBundle));
            shareableMessageInfos.add(smi);
        }

        return shareableMessageInfos;
    }

    /******************************************
     *
     * Site Configuration Asset Service Methods
     *
     ******************************************/

    /**
     * Method overriden to validate open and close date operations.
     */
    @Override
    public void preValidateUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // The superclass checks run first, then the date checks, then each configured validator.
        // All of them add errors rather than stop the chain.
        super.preValidateUpdateAsset(pEditorInfo, pUpdates);
        // Validate that open/close date operations are being handled correctly.
        validateOpenCloseDateProperties(pEditorInfo, pUpdates);

        // Run the additional site asset validators.
        if (getSiteAssetValidators() != null && getSiteAssetValidators().length > 0) {
            // Entries that are not SiteAssetServiceValidator instances are silently ignored.
            for (Object val : getSiteAssetValidators()) {
                if (val instanceof SiteAssetServiceValidator) {
                    SiteAssetServiceValidator validator = (SiteAssetServiceValidator) val;
                    validator.validate(pEditorInfo, pUpdates);
                }
            }
        }
    }

    /**
     * Method overriden to validate that open and close date operations are being handled correctly.
     */
    @Override
    public void preValidateNewAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // The order matches the update path: superclass checks, date checks, then configured
        // validators.
        super.preValidateNewAsset(pEditorInfo, pUpdates);
        // Validate that open/close date operations are being handled correctly.
        validateOpenCloseDateProperties(pEditorInfo, pUpdates);

        // Run the additional site asset validators.
        if (getSiteAssetValidators() != null && getSiteAssetValidators().length > 0) {
            for (Object val : getSiteAssetValidators()) {
                if (val instanceof SiteAssetServiceValidator) {
                    SiteAssetServiceValidator validator = (SiteAssetServiceValidator) val;
                    validator.validate(pEditorInfo, pUpdates);
                }
            }
        }
    }

    /**
     * Validates open/close date operation for creating/updating a site.
     *
     * If both dates are set, ensure that the open date is not after the close date. If only one date is
     * set, ensure that it does not conflict with the existing value of the other date.
     */
    public void validateOpenCloseDateProperties(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        Date openDate = null;
        Date closeDate = null;
        List<PropertyUpdate> updates = getPropertyUpdates(pUpdates);

        if (updates != null) {
            Iterator<PropertyUpdate> propIter = updates.iterator();
            PropertyUpdate propUpdate;

            while (propIter.hasNext()) {
                propUpdate = propIter.next();
                String name = propUpdate.getPropertyName();

                // If the same property appears more than once in the updates, the last value wins.
                // An empty string counts as a cleared date and is not parsed.
                if (name.equals(getSiteManager().getOpenDatePropertyName())) {
                    String od = propUpdate.getPropertyValue().toString();
                    if (!StringUtils.isEmpty(od)) {
                        // Timestamp.valueOf accepts only the JDBC escape form "yyyy-[m]m-[d]d
                        // hh:mm:ss[.f...]". Any other form throws IllegalArgumentException out of
                        // this method.
                        openDate = Timestamp.valueOf(od);
                    }
                } else if (name.equals(getSiteManager().getCloseDatePropertyName())) {
                    String cd = propUpdate.getPropertyValue().toString();
                    if (!StringUtils.isEmpty(cd)) {
                        closeDate = Timestamp.valueOf(cd);
                    }
                }
            }

            // after() is strict, so equal open and close instants pass. When they conflict, both
            // messages are added so that each date field shows an error.
            if (openDate != null && closeDate != null) {
                if (openDate.after(closeDate)) {
                    // Error: The open date occurs after the close date.
                    if (isLoggingDebug()) {
                        logDebug("The open and close dates were updated in the SiteAdmin UI but the open date was set to open after the close date. Adding error.");
                    }
                    pEditorInfo.getAssetService().addError(ResourceUtils.getUserMsgResource("siteDate.error.openDateAfterCloseDate", RESOURCE_NAME, this.mResourceBundle));
                    pEditorInfo.getAssetService().addError(ResourceUtils.getUserMsgResource("siteDate.error.closeDateBeforeOpenDate", RESOURCE_NAME, this.mResourceBundle));
                }
            }

            // Only the open date was submitted, so it is checked against the stored close date. If
            // the site lookup fails, closeDate stays null and no error is added.
            if (openDate != null && closeDate == null) {
                // The open date was updated, but not the close date. Check to make sure the open date 
                // is not past the existing close date.
                Object asset = pEditorInfo.getAssetWrapper().getAsset();
                if (asset instanceof RepositoryItem) {
                    try {
                        RepositoryItem currentSite = getSiteManager().getSite(((RepositoryItem) asset).getRepositoryId());
                        closeDate = (Date) currentSite.getPropertyValue(getSiteManager().getCloseDatePropertyName());
                    } catch (RepositoryException re) {
                        if (isLoggingDebug()) {
                            logDebug("Exception getting current site from repository using id: " + ((RepositoryItem) asset).getRepositoryId());
                        }
                    }

                    if (closeDate != null) {
                        // Only validate the existing close date if it is set. 
                        if (openDate.after(closeDate)) {
                            // Error: The open date was updated in the SiteAdmin UI but is set to open 
                            // after the (current) close date.
                            if (isLoggingDebug()) {
                                logDebug("The open and was updated in the SiteAdmin UI but is set to open after the close date. Adding error.");
                            }
                            pEditorInfo.getAssetService().addError(ResourceUtils.getUserMsgResource("siteDate.error.openDateAfterCloseDate", RESOURCE_NAME, this.mResourceBundle));
                        }
                    }
                }
            }

            // These blocks never both run. The block above may fill closeDate from the repository,
            // but it only runs when openDate is non-null, so this condition is then false.
            if (closeDate != null && openDate == null) {
                // The close date was updated, but not the open date. Check to make sure the close date 
                // is not prior to the existing open date.
                Object asset = pEditorInfo.getAssetWrapper().getAsset();
                if (asset instanceof RepositoryItem) {
                    try {
                        RepositoryItem currentSite = getSiteManager().getSite(((RepositoryItem) asset).getRepositoryId());
                        openDate = (Date) currentSite.getPropertyValue(getSiteManager().getOpenDatePropertyName());
                    } catch (RepositoryException re) {
                        if (isLoggingDebug()) {
                            logDebug("Exception getting current site from repository using id: " + ((RepositoryItem) asset).getRepositoryId());
                        }
                    }

                    if (openDate != null) {
                        // Only validate the existing open date if it is set. 
                        if (openDate.after(closeDate)) {
                            // Error: The close date was updated in the SiteAdmin UI but is set to close 
                            // prior to the (current) open date.
                            if (isLoggingDebug()) {
                                logDebug("The close and was updated in the SiteAdmin UI but is set to close before the close date. Adding error.");
                            }
                            pEditorInfo.getAssetService().addError(ResourceUtils.getUserMsgResource("siteDate.error.closeDateBeforeOpenDate", RESOURCE_NAME, this.mResourceBundle));
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to return a list of only property-updates from the updates to be made (does not include
     * updates that occur through collections, etc).
     */
    public List<PropertyUpdate> getPropertyUpdates(Collection pUpdates) {
        // This returns null, not an empty list, when there are no property updates, so callers
        // must null-check. Update kinds other than PropertyEditorAssetViewUpdate are ignored.
        List<PropertyUpdate> result = null;

        for (Iterator iter = pUpdates.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof PropertyEditorAssetViewUpdate) {
                Collection<PropertyUpdate> updates = ((PropertyEditorAssetViewUpdate) obj).getPropertyUpdates();
                for (Iterator<PropertyUpdate> propIter = updates.iterator(); propIter.hasNext();) {
                    if (result == null) {
                        result = new ArrayList<PropertyUpdate>();
                    }
                    PropertyUpdate update = propIter.next();
                    result.add(update);
                }
            }
        }
        return result;
    }

    /**
     * A site configuration is only persisted when a "save" operation has been performed,
     * so site template default values can only be set when the item has been instantiated.
     * <br><br>
     * The session user is stored as the value for the item "created by" property.
     */
    @Override
    public void updateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // The cast is taken before any processing, so every later step works on this same item
        // instance. The enum cleanup must run before the superclass update so that stale values
        // don't fail validation during it.
        MutableRepositoryItem item = (MutableRepositoryItem) pEditorInfo.getAssetWrapper().getAsset();

        // Repository-level StringEnum values are saved by value, which is an array of Strings if multi-valued
        // or a String if single-valued.  It is possible for the Repository to change the valid values and
        // allowed values for a StringEnum without warning, causing old values to become invalid.  Such invalid
        // values are not editable, and registered values are also invisible to the user, but remain in the
        // item in the repository, which causes validation issues on update.  So here the old values are cleaned up.
        removeInvalidStringEnumValues(pEditorInfo, item);

        // pEditorInfo.initializeItemMapping() is dependent on the property values for ItemDescriptors
        // that are not yet populated on creation, so super.updateAsset(pEditorInfo, pUpdates) must always be called here.
        super.updateAsset(pEditorInfo, pUpdates);

        // If the newly created item descriptor is transient, initialise the codepaths to view the new asset's item mapping.
        if (item.isTransient()) {
            pEditorInfo.initializeItemMapping(null);
        }

        if (pEditorInfo.getAssetWrapper().getType().equals(getSiteManager().getSiteConfigurationItemDescriptorName())) {
            try {
                // When the site is created/updated, store the user in the transient item's created by property.
                // If the item is not transient, then it is being updated (NOT created), so a default values are not
                // applied.
                if (item.isTransient()) {
                    item.setPropertyValue(getSiteManager().getCreatedByPropertyName(), ServletUtil.getCurrentUserProfile().getRepositoryId());
                } else {
                    // Only newly created items get createdBy and template defaults. Edits to saved
                    // sites stop here.
                    return;
                }

                // On site creation, update the transient item with the _defaultValues created within the template.
                if (isLoggingDebug()) {
                    logDebug("Adding default values for site: " + item);
                }
                Map<String, Object> defaultValues = getSiteManager().getTemplatePropertyDefaultValues(item);
                if (defaultValues != null && defaultValues.size() != 0) {
                    Set<String> properties = defaultValues.keySet();
                    String[] validProperties = item.getItemDescriptor().getPropertyNames();
                    // binarySearch below requires this sort; on an unsorted array it can miss
                    // names that exist.
                    Arrays.sort(validProperties);
                    for (String property : properties) {
                        // Do not override the description or name or id.
                        if (property.equals("description") || property.equals("name") || property.equals("id")) {
                            continue;
                        }

                        // A default is applied only if the descriptor defines that property;
                        // unknown names from the template are skipped.
                        if (Arrays.binarySearch(validProperties, property) > -1) {
                            if (isLoggingDebug()) {
                                logDebug("Adding default value: " + property + " = " + defaultValues.get(property));
                            }

                            // apply the default value, unless this will cause a type conversion exception.
                            try {
                                // A value that cannot be converted becomes a warning, and the
                                // remaining defaults are still applied. A RepositoryException, by
                                // contrast, ends the loop and is only logged.
                                item.setPropertyValue(property, defaultValues.get(property));
                            } catch (IllegalArgumentException iae) {
                                // Add a warning if the default value cannot be applied.
                                this.addWarning(ResourceUtils.getMsgResource("defaultValues.warning.cannotApply", RESOURCE_NAME, this.mResourceBundle, defaultValues.get(property),
                                        property));
                            }
                        }
                    }
                }
            } catch (RepositoryException e) {
                if (isLoggingError()) {
                    logError(e);
                }
            }
        }

    }

    /**
     * Method overriden to set the 'modified by' value to the session user where applicable.
     */
    @Override
    public void postUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // The item is captured before the superclass runs, and the same instance is written below.
        MutableRepositoryItem site = (MutableRepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
        super.postUpdateAsset(pEditorInfo, pUpdates);

        // Every save of a site configuration records the current user as last modifier.
        if (pEditorInfo.getAssetWrapper().getType().equals(getSiteManager().getSiteConfigurationItemDescriptorName())) {
            // Always update the modified by property with the current user.
            site.setPropertyValue(getSiteManager().getLastModifiedByPropertyName(), ServletUtil.getCurrentUserProfile().getRepositoryId());
        }

        // The template check runs only for items not yet saved.
        if (site.isTransient()) {
            MappedItem mappedItem = ServiceUtils.getItemMapping(pEditorInfo.getAssetWrapper().getContainerPath(), pEditorInfo.getAssetWrapper().getType(), pEditorInfo.getAssetWrapper());
            validateSiteTemplate(site, mappedItem);
        }
    }

    /**
     * Method to set the 'modified by' property to the session user prior a save operation.
     */
    public void preAddAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {

        MutableRepositoryItem item = (MutableRepositoryItem) pEditorInfo.getAssetWrapper().getAsset();

        try {
            // A RepositoryException only logs, and the asset is added without the modifier being
            // set.
            if (item.getItemDescriptor().getItemDescriptorName().equals(SiteManager.getSiteManager().getSiteConfigurationItemDescriptorName())) {
                if (isLoggingDebug()) {
                    logDebug("Updating 'modified by' value to: " + ServletUtil.getCurrentUserProfile().getRepositoryId());
                }
                // Always ensure that the 'modified by' property is set to the current session user.
                item.setPropertyValue(SiteManager.getSiteManager().getLastModifiedByPropertyName(), ServletUtil.getCurrentUserProfile().getRepositoryId());
            }
        } catch (RepositoryException re) {
            if (isLoggingError()) {
                logError("There was an error retrieving the item descriptor name for item: " + item.getItemDisplayName());
            }
        }
    }

    /*****************************
     *
     * AssetService Validate Methods
     *
     ******************************/
    /**
     * Validates the template of the site being edited.
     */
    public void validateGetSite(AssetEditorInfo pEditorInfo) {
        MappedItem mappedItem = ServiceUtils.getItemMapping(pEditorInfo.getAssetWrapper().getContainerPath(), pEditorInfo.getAssetWrapper().getType(), pEditorInfo.getAssetWrapper());
        RepositoryItem item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
        validateSiteTemplate(item, mappedItem);
    }

    /**
     * Validates the asset being retrieved; site configurations get their template checked.
     */
    public void validateGetAsset(AssetEditorInfo pEditorInfo) {
        String assetType = pEditorInfo.getAssetWrapper().getType();

        if (assetType.equals(getSiteManager().getSiteConfigurationItemDescriptorName())) {
            validateGetSite(pEditorInfo);
        }
    }

    /**
     * Method to validate that a site's assigned template is not null.
     */
    public void validateSiteTemplate(RepositoryItem pSite, MappedItem pMappedItem) {
        try {
            RepositoryItem templateValue = null;
            Object obj = null;

            // A null site adds no warning. A template value that is not a repository item,
            // including null, adds the no-template warning.
            if (pSite != null) {
                obj = pSite.getPropertyValue(getSiteManager().getSiteTemplatePropertyName());
                if (obj instanceof RepositoryItem) {
                    templateValue = (RepositoryItem) obj;
                } else {
                    // Add a warning if this site has no template value defined, and exit the operation. 
                    if (isLoggingDebug()) {
                        logDebug("The site being validated - " + pSite.getItemDisplayName() + " - doesn't have a template value defined, Adding warning.");
                    }
                    this.addWarning(ResourceUtils.getUserMsgResource("siteTemplate.warning.noTemplateDefined", RESOURCE_NAME, this.mResourceBundle));
                }
            }

            if (templateValue != null) {
                obj = templateValue.getPropertyValue(getSiteManager().getSiteTemplateItemMappingIdPropertyName());
                // A mapping id that is not a String is not compared and adds no warning.
                if (obj instanceof String) {
                    String templateItemMappingValue = (String) obj;
                    if (!pMappedItem.getName().equals(templateItemMappingValue)) {
                        // Add a warning if the site's view mapping does not contain the template's viewmapping displayed as the assetType.
                        if (isLoggingDebug()) {
                            logDebug("The site being validated - " + pSite.getItemDisplayName() + " - " + "template viewmapping is not configured correctly. Check that the "
                                    + "template's itemViewMapping exists and is correct. " + "Adding warning.");
                        }
                        this.addWarning(ResourceUtils.getUserMsgResource("siteTemplate.warning.noTemplateViewMappingDefined", RESOURCE_NAME, this.mResourceBundle));
                    }
                }
            }
        } catch (ItemMappingException ime) {
            if (isLoggingDebug()) {
                logDebug("Exception occurred when trying to receive item mapping name - " + ime.getMessage());
            }
        }
    }

    /**
     * Overridden to make the large/smallIconURLs dependent on the current site's enabled state.
     */
    @Override
    public AssetState createAssetState(AssetEditorInfo pEditorInfo) {

        AssetState state = super.createAssetState(pEditorInfo);

        // A null state from the superclass is passed through untouched.
        if (state == null)
            return null;

        RepositoryItem item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
        try {
            if (item != null) {
                if (item.getItemDescriptor().getItemDescriptorName().equals(getSiteManager().getSiteTemplatePropertyName())) {
                    state.setDataEditable(true);
                }
            }
        } catch (RepositoryException e) {
            e.printStackTrace();
        }

        try {
            if (item != null) {
                if (item.getItemDescriptor().getItemDescriptorName().equals(getSiteManager().getSiteConfigurationItemDescriptorName())) {
                    // The enabled and disabled icon URLs come from the resource bundle, so they
                    // follow the bundle's locale.
                    boolean isSiteEnabled = getSiteManager().isSiteEnabled(item);

                    // Set the large/small Icon URL based on whether the site is enabled.
                    if (isSiteEnabled) {
                        state.setLargeImageURL(ResourceUtils.getUserMsgResource("node.siteConfigurationEnabled.iconLarge", RESOURCE_NAME, this.mResourceBundle));
                        state.setSmallImageURL(ResourceUtils.getUserMsgResource("node.siteConfigurationEnabled.iconSmall", RESOURCE_NAME, this.mResourceBundle));
                    } else {
                        state.setLargeImageURL(ResourceUtils.getUserMsgResource("node.siteConfigurationDisabled.iconLarge", RESOURCE_NAME, this.mResourceBundle));
                        state.setSmallImageURL(ResourceUtils.getUserMsgResource("node.siteConfigurationDisabled.iconSmall", RESOURCE_NAME, this.mResourceBundle));
                    }
                }
            }
        } catch (RepositoryException re) {
            if (isLoggingDebug()) {
                logDebug("Exception occurred when trying to get the current asset repository item. " + re.getMessage());
            }
        }

        return state;
    }

    /**
     * Removes string enum values that are no longer valid from the item and the cached collection values.
     * 
     * @return the removed values, or null if none were found
     */
    protected Set<String> removeInvalidStringEnumValues(AssetEditorInfo pEditorInfo, MutableRepositoryItem pItem) {
        Set<String> invalidValues = new HashSet<String>();

        try {
            String[] propertyNames = pItem.getItemDescriptor().getPropertyNames();

            for (String propertyName : propertyNames) {

                boolean error = false;

                DynamicPropertyDescriptor desc = pItem.getItemDescriptor().getPropertyDescriptor(propertyName);

                if (desc instanceof StringEnumPropertyDescriptor) {
                    String[] codes = ((StringEnumPropertyDescriptor) desc).getStringCodes();
                    // A null code list is treated as empty, so every stored value of that property
                    // counts as invalid.
                    if (codes == null) {
                        codes = new String[] {};
                    }
                    List<String> validCodes = Arrays.asList(codes);
                    if (desc.isMultiValued()) {
                        // remove invalid values from the collection info
                        CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) pEditorInfo.getAssetPropertyServiceData().get(
                                pItem.getItemDescriptor().getPropertyDescriptor(propertyName).getName());
                        if ((info != null) && (info.propertyValue != null)) {
                            // The loop iterates over a copy because it removes from
                            // info.propertyValue. Removing while iterating the cached list itself
                            // would break the iteration.
                            Collection values = new ArrayList(info.propertyValue.size());
                            Collections.addAll(values, info.propertyValue.toArray());
                            for (Object value : values) {
                                if (!validCodes.contains(value)) {
                                    info.propertyValue.remove(value);
                                }
                            }
                        }
                    }

                    // This reads the stored value, not the editor cache. A single String, a
                    // String[] and a Collection are each handled below; any other type is left
                    // untouched.
                    Object savedCodes = pItem.getPropertyValue(propertyName);
                    if (savedCodes != null) {

                        Object cleanedCodes = null;

                        // A single invalid value on an optional property is cleared to null,
                        // because cleanedCodes stays null on this path. A required property keeps
                        // its invalid value: the continue skips the write below, though the value
                        // is still reported in the result.
                        if (savedCodes instanceof String) {
                            if (!validCodes.contains(savedCodes)) {
                                error = true;
                                invalidValues.add((String) savedCodes);
                                if (desc.isRequired()) {
                                    // A required value is left as it is
                                    continue;
                                }
                            }
                        } else if (savedCodes instanceof String[]) {
                            Set<String> cleanedCodesSet = new HashSet<String>();
                            for (String val : (String[]) savedCodes) {
                                if (!validCodes.contains(val)) {
                                    error = true;
                                    invalidValues.add(val);
                                } else {
                                    cleanedCodesSet.add(val);
                                }
                            }
                            cleanedCodes = cleanedCodesSet.toArray(new String[cleanedCodesSet.size()]);
                        } else if (savedCodes instanceof Collection) {
                            // A Collection is rewritten as a HashSet of only its valid codes, so
                            // element order is not kept and duplicates collapse. For example, [a,
                            // x, a] with only "a" valid becomes {a}, and "x" is reported.
                            cleanedCodes = new HashSet<String>();
                            Iterator<String> it = ((Collection<String>) savedCodes).iterator();
                            while (it.hasNext()) {
                                String val = it.next();
                                if (!validCodes.contains(val)) {
                                    error = true;
                                    invalidValues.add(val);
                                } else {
                                    ((Set) cleanedCodes).add(val);
                                }
                            }
                        }

                        // The item is written only when at least one invalid code was found, so
                        // clean properties are never touched.
                        if (error) {
                            if (isLoggingDebug()) {
                                logDebug("Setting " + propertyName + " with value = " + cleanedCodes + ", having removed: " + invalidValues);
                            }
                            pItem.setPropertyValue(propertyName, cleanedCodes);
                        }
                    }
                }
            }
        } catch (RepositoryException e) {
            if (isLoggingError()) {
                logError(e);
            }
        }
        // The result is null rather than an empty set when nothing was removed. Values from all
        // properties are pooled into the one set.
        return invalidValues.size() > 0 ? invalidValues : null;
    }

    @Override
    public void doValidateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {

        // Only a site configuration validated with no updates takes the custom path; all other
        // cases go to the superclass.
        if (pUpdates == null || pUpdates.size() == 0) {

            if (pEditorInfo.getAssetType().equals(getSiteManager().getSiteConfigurationItemDescriptorName())) {
                MappedItem mi = ServiceUtils.getItemMapping(pEditorInfo.getAssetWrapper());
                MappedItemView miv = null;
                try {
                    // Only the first view mapping is used. If it cannot be read, miv stays null
                    // and no validation runs for this asset.
                    miv = mi.getViewMappings().get(0);
                } catch (ItemMappingException ime) {
                    if (isLoggingError()) {
                        logError("There was an error retrieving the view mappings for asset: " + pEditorInfo.getAssetWrapper().getId(), ime);
                    }
                }

                DynamoHttpServletRequest request = atg.servlet.ServletUtil.getCurrentRequest();

                if (miv != null) {
                    // Look up the custom asset view service, which houses custom validation endeavours.
                    SiteAdminPropertyEditorAssetViewService assetViewService = (SiteAdminPropertyEditorAssetViewService) request.resolveName((String) miv.getAttributes().get(
                            "customAssetViewService"));

                    // Validate the asset view with an empty set of property updates.
                    PropertyEditorAssetViewUpdate propEditorAssetViewUpdate = new PropertyEditorAssetViewUpdate();
                    // An empty update list makes the view service validate the asset's current
                    // state.
                    List<PropertyUpdate> updates = new ArrayList<PropertyUpdate>();
                    propEditorAssetViewUpdate.setPropertyUpdates(updates);

                    assetViewService.validateAssetView(pEditorInfo, propEditorAssetViewUpdate);
                }
            } else {
                super.doValidateAsset(pEditorInfo, pUpdates);
            }
        } else {
            super.doValidateAsset(pEditorInfo, pUpdates);
        }
    }
}
