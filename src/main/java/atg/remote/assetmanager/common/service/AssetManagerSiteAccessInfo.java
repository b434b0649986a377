package atg.remote.assetmanager.common.service;

import atg.multisite.SiteManager;
import atg.multisite.access.SiteAccessException;
import atg.multisite.access.SiteAccessInformationFactory;
import atg.multisite.access.UserSiteAccessInformation;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * This class is responsible for translating the site access
 * information (see UserSiteAccessInformation class) for the
 * current user into the data structures most efficient for use in
 * the Asset Manager. It uses the SiteAccessInformationFactory
 * component in order to get this information.
 *
 * <p>There are 2 sets of accessors for site access information:
 * 
 * <li>One for all sites: For example, getVisibleSites(), areAllSitesVisible(), etc.</li>
 * <li>One for a site: For example, isReadOnlySite(aSiteId), ...</li>
 *
 * <p>Related here is the current user's profile so we know who the current
 * user is to be able to determine and use the site access information.
 *
 */
 public class AssetManagerSiteAccessInfo
 extends GenericService 
 implements PropertiesChangedListener
 {
  //-------------------------------------
  /**
   * Class version string
   */
   public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/AssetManagerSiteAccessInfo.java#2 $$Change: 791340 $";
  //-------------------------------------
  /**
   * the Nucleus path of this component
   */
   public static final String SITE_ACCESS_INFO_PATH =
    "/atg/remote/assetmanager/common/service/AssetManagerSiteAccessInfo";
   
  //-------------------------------------
  /**
   * user profile property name holding the site access levels
   */
   public static final String SITE_ACCESS_PROP_NAME =
    "siteAccessLevels";
    
  //-------------------------------------
  /**
   * user profile property name holding the site group access levels
   */
   public static final String SITE_GROUP_ACCESS_PROP_NAME =
    "siteGroupAccessLevels";
  
  //-------------------------------------
  // Member variables
  //-------------------------------------
  //-------------------------------------
  /**
   * Holds SiteManager (injected dependency).
   */
   protected SiteManager mSiteManager = null;
   
   /**
    * setter method for property "SiteManager".
    * 
    * @param pSiteManager a SiteManager component reference
    */
   public void setSiteManager(SiteManager pSiteManager) {
     mSiteManager = pSiteManager;
   }
   
   /**
    * getter method for property "SiteManager".
    * 
    * @return a SiteManager component reference
    */
   public SiteManager getSiteManager() {
     return mSiteManager;
   }
   
  //-------------------------------------
  /**
   * Holds SiteAccessInformationFactory.
   */
   protected SiteAccessInformationFactory mSiteAccessInformationFactory = null;
  /**
   * List of the site access property names of the user profile item.
   */
   protected List<String> mUserSiteAccessPropertyNames = null;
  /**
   * List of the site and site group property names that affect site access.
   */
   protected List<String> mSiteAccessPropertyNames = null;

   /**
    * setter method for property "SiteAccessInformationFactory".
    * 
    * @param pSiteAccessInformationFactory a SiteAccessInformationFactory
    */
    public void setSiteAccessInformationFactory(SiteAccessInformationFactory
                                                   pSiteAccessInformationFactory) {
      mSiteAccessInformationFactory = pSiteAccessInformationFactory;
   }
   
   /**
    * getter method for property "SiteAccessInformationFactory".
    * 
    * @return SiteAccessInformationFactory instance
    */
   public SiteAccessInformationFactory getSiteAccessInformationFactory() {
      return mSiteAccessInformationFactory;
   }
   //-------------------------------------
   /**
    * getter method for user site access information property names 
    * @return a List of user profile property names 
    *   (SITE_ACCESS_PROP_NAME and SITE_GROUP_ACCESS_PROP_NAME)
    */
   public List<String> getUserSiteAccessPropertyNames() {
     // Created lazily and reused afterwards. It holds exactly SITE_ACCESS_PROP_NAME and
     // SITE_GROUP_ACCESS_PROP_NAME.
     if (mUserSiteAccessPropertyNames == null) {
      mUserSiteAccessPropertyNames = new ArrayList<String>();
      mUserSiteAccessPropertyNames.add(SITE_ACCESS_PROP_NAME);
      mUserSiteAccessPropertyNames.add(SITE_GROUP_ACCESS_PROP_NAME);
     }
     return mUserSiteAccessPropertyNames;
   }
   
   /**
    * getter method for site access information property names 
    * @return a List of site and site group property names 
    *   (default access level, site group sites and created by)
    */
   public List<String> getSiteAccessPropertyNames() {
     // Built once, on first call, from the SiteManager property names. The SiteManager must
     // therefore be set before the first event is handled, and later changes to those names are
     // not picked up.
     if (mSiteAccessPropertyNames == null) {
       mSiteAccessPropertyNames = new ArrayList<String>();
       mSiteAccessPropertyNames.add(getSiteManager().getDefaultAccessLevelPropertyName());
       mSiteAccessPropertyNames.add(getSiteManager().getSiteGroupSitesPropertyName());
       mSiteAccessPropertyNames.add(getSiteManager().getCreatedByPropertyName());
     }
     return mSiteAccessPropertyNames;
   }
   
   //-------------------------------------
   /**
    * This holds the cached UserSiteAccessInformation for the current user.
    */
    protected UserSiteAccessInformation mUserSiteAccessInformationNoProject = null;
    
   
   //-------------------------------------
   // BEGIN: Methods for getting any access information
   //-------------------------------------
   /**
    * Method to get the site access information of the current user, loading
    * it on first use.
    * 
    * @return an UserSiteAccessInformation instance, or null if multisite is
    *   not enabled
    */
    public UserSiteAccessInformation getUserSiteAccessInformation() {
      // first check if multisites enabled
      if (!ServiceUtils.isMultisiteEnabled()) {
        // With multisite disabled, nothing is loaded and no listeners are registered.
        return null;
      }
      
      // The cache is filled only when it is empty and a current user profile exists. Without a
      // profile nothing is cached and null is returned, so the next call tries again. Listeners
      // are registered here rather than at startup, so changes are tracked only once access
      // information is in use.
      if (mUserSiteAccessInformationNoProject == null && 
          ServletUtil.getCurrentUserProfile() != null) 
      {
        mUserSiteAccessInformationNoProject = 
          retrieveUserSiteAccessInformation();
        
        // since we need the access information, we need to listen
        // for changes in the access information, so lets initialize the
        // listeners now that the access information is being used.
        initializePropertyChangeListener();
      }
      
      return mUserSiteAccessInformationNoProject;
    }
    
   /**
    * Method to clear the cached access information.
    */
   public void clearAllUserSiteAccessInformation() {
      // A null cache makes the next getUserSiteAccessInformation call reload the information.
      mUserSiteAccessInformationNoProject = null;
   }
   
    /**
     * This method clears the current user's access information.
     */
     public void clearCurrentUserSiteAccessInformation() {
       mUserSiteAccessInformationNoProject = null;
     }
     
   /**
    * Method to determine whether the access information has to be loaded again.
    * 
    * @return true if UserSiteAccessInformation needs to be reloaded
    */
   public boolean userSiteAccessInformationNeedsRefresh() {
     // True until the first successful load, and again after either clear method.
     return mUserSiteAccessInformationNoProject == null;
   }

  //-------------------------------------
  // END: Methods for getting any access information
  //-------------------------------------
   
  //-------------------------------------
  // BEGIN: Methods for getting overall access information
  //-------------------------------------
  /**
   * Method to get set of visible sites
   *
   * @return Set of visible sites
   */
   public Set getVisibleSites() {
     if (getUserSiteAccessInformation() != null) {
       return getUserSiteAccessInformation().getReadOnlyAndFullAccessSites();
     }
     // Null here means no access information is available. The boolean accessors instead default
     // to unrestricted access.
     return null;
   }
  //-------------------------------------
  /**
   * Method to get set of full-access sites
   *
   * @return Set of full-access sites
   */
   public Set getFullAccessSites() {
     if (getUserSiteAccessInformation() != null) {
       return getUserSiteAccessInformation().getAllFullAccessSites();
     }
     return null;
   }
  //-------------------------------------
  /**
   * Method to get set of read-only sites
   *
   * @return Set of read-only sites
   */
   public Set getReadOnlySites() {
     if (getUserSiteAccessInformation() != null) {
       return getUserSiteAccessInformation().getAllReadOnlyAccessSites();
     }
     return null;
   }
   
  //-------------------------------------
  /**
   * Method to determine if site is read-only for user
   *
   * @return true if site is read-only for user, or not visible
   */
   public boolean isReadOnlySite(String pSiteId) {
     // A site the user cannot see counts as read-only, so a caller that blocks read-only sites
     // also blocks invisible ones. Without access information (multisite off or no user), no site
     // is read-only.
     if (getUserSiteAccessInformation() != null) {
       return (getUserSiteAccessInformation().isReadOnlyAccessSite(pSiteId) || 
               !getUserSiteAccessInformation().isSiteVisible(pSiteId));
     }
     return false;
   }
   
  //-------------------------------------
  /**
   * Method to determine if site is full access for user
   *
   * @return true if site is full access for user
   */
   public boolean isFullAccessSite(String pSiteId) {
     // Without access information every site counts as full access, like the areAll methods below.
     if (getUserSiteAccessInformation() != null) {
       return getUserSiteAccessInformation().isFullAccessSite(pSiteId);
     }
     return true;
   }
   
  //-------------------------------------
  /**
   * Method to determine if site is not visible to user
   *
   * @return true if site is not visible to user
   */
   public boolean isInvisibleSite(String pSiteId) {
     if (getUserSiteAccessInformation() != null) {
       return !getUserSiteAccessInformation().isSiteVisible(pSiteId);
     }
     return false;
   }
   
  //-------------------------------------
  /**
   * Method to determine if all sites are visible to
   * the user
   *
   * @return true if all sites visible to user
   */
   public boolean areAllSitesVisible() {
     if (getUserSiteAccessInformation() != null) {
       return getUserSiteAccessInformation().areAllSitesVisible();
     }
     return true;
   }
   
  //-------------------------------------
  /**
   * Method to determine if all sites are full access 
   * to the user
   *
   * @return true if all sites full access to user
   */
   public boolean areAllSitesFullAccess() {
     if (getUserSiteAccessInformation() != null) {
       return getUserSiteAccessInformation().areAllSitesFullAccess();
     }
     return true;
   }
   
  //-------------------------------------
  /**
   * Method to get set of visible site groups
   *
   * @return Set of visible site groups
   */
   public Set getVisibleSiteGroups() {
     if (getUserSiteAccessInformation() != null) {
       // Visible groups are the union of read-only and full-access groups, so a group in both
       // appears once. A new set is built on each call.
       Set<String> allViewableSiteGroups = new HashSet<String>();
       allViewableSiteGroups.addAll(getUserSiteAccessInformation().getAllReadOnlySiteGroups());
       allViewableSiteGroups.addAll(getUserSiteAccessInformation().getAllFullAccessSiteGroups());
       return allViewableSiteGroups;
     }
     return null;
   }
  //-------------------------------------
   /**
    * Method to get set of full-access site groups
    *
    * @return Set of full-access site groups
    */
    public Set getFullAccessSiteGroups() {
      if (getUserSiteAccessInformation() != null) {
        return getUserSiteAccessInformation().getAllFullAccessSiteGroups();
      }
      return null;
    }
   //-------------------------------------
   /**
    * Method to get set of read-only site groups
    *
    * @return Set of read-only site groups
    */
    public Set getReadOnlySiteGroups() {
      if (getUserSiteAccessInformation() != null) {
        return getUserSiteAccessInformation().getAllReadOnlySiteGroups();
      }
      return null;
    }
   //-------------------------------------
    /**
     * Method to determine if all site groups are visible to
     * the user
     *
     * @return true if all site groups visible to user
     */
     public boolean areAllSiteGroupsVisible() {
       if (getUserSiteAccessInformation() != null) {
         return getUserSiteAccessInformation().areAllSiteGroupsVisible();
       }
       return true;
     }
    //-------------------------------------
     /**
      * Method to determine if all site groups are full access
      * to the user
      *
      * @return true if all site groups full access to user
      */
      public boolean areAllSiteGroupsFullAccess() {
        if (getUserSiteAccessInformation() != null) {
          return getUserSiteAccessInformation().areAllSiteGroupsFullAccess();
        }
        return true;
      }
   //-------------------------------------
   // END: Methods for getting overall access information
   //-------------------------------------
   
   //-------------------------------------
   // BEGIN: Methods for notifying of changed access information
   //-------------------------------------
   /**
    * Implementation of this interface method.
    *
    *      atg.repository.PropertiesChangedListener
    *      #propertiesChanged(atg.repository.PropertiesChangedEvent)
    */
    @Override
    public void propertiesChanged(PropertiesChangedEvent pEvent) {
      // Clears the cached access information when site access or site
      // group access of the current user, or the sites and site groups
      // themselves, have been changed.
      
      // event type 0: properties changed; types 1 and 2: items added or removed
      if (pEvent != null) {
        try {
          String profileType = null;
          // Without a current user profile, profileType stays null, so the profile branch never
          // matches and only the site and site group checks below apply.
          if (ServletUtil.getCurrentUserProfile() != null) {
            profileType = ServletUtil.getCurrentUserProfile().getItemDescriptor().
                              getItemDescriptorName();
          }
          
          // Profile events clear the cache only when they concern the current user's own item and
          // touch siteAccessLevels or siteGroupAccessLevels. Changes to any other profile are
          // ignored.
          if (pEvent.getItemDescriptorName() != null &&
              pEvent.getItemDescriptorName().equals(profileType)) 
          {
            // need to update current user's site access levels if the
            // current user's siteAccessLevels or siteGroupAccessLevels
            // property has been changed
            if (ServletUtil.getCurrentUserProfile().getRepositoryId().equals(
                   pEvent.getRepositoryId()) &&
                propertiesChangedMapContainsProperty(pEvent.getProperties(), 
                                                     getUserSiteAccessPropertyNames())) 
            { 
              clearAllUserSiteAccessInformation();
              
            }
          }
          
          // event types 1 and 2: items added or removed
          else if (pEvent.getType() == PropertiesChangedEvent.DELETE ||
                   pEvent.getType() == PropertiesChangedEvent.INSERT ) 
          {
            // need to refresh site access information regardless of what
            // site was actually added or removed.
            clearCurrentUserSiteAccessInformation();
            
          }
          
          else if (pEvent.getType() == PropertiesChangedEvent.UPDATE &&
                   propertiesChangedMapContainsProperty(pEvent.getProperties(), 
                                                        getSiteAccessPropertyNames())) 
          {
            // need to refresh site access information for user
            clearCurrentUserSiteAccessInformation();
          }
          
        } catch (RepositoryException re) {
          if (isLoggingError()) {
            logError(re);
          }
        }
      }
    }
    
   //-------------------------------------
   /**
    * This method determines if a property (in the propertyNames list) is
    * in the map of keys defined as the properties from a PropertiesChangedEvent
    *
    * @return true if property in map of elements changed
    */
    protected boolean propertiesChangedMapContainsProperty(Map pPropertiesChangedMap, 
                                                           List<String> pPropNames) 
    {
      // A null map or a null name list counts as no match.
      if (pPropertiesChangedMap != null && pPropNames != null) {
        RepositoryPropertyDescriptor propDesc;
        // Keys of the changed-properties map are expected to be RepositoryPropertyDescriptor
        // instances and are matched by name. For example, a key named siteAccessLevels matches the
        // user property list.
        for (Iterator keys = pPropertiesChangedMap.keySet().iterator(); keys.hasNext(); ) {
          propDesc = (RepositoryPropertyDescriptor) keys.next();
          if (pPropNames.contains(propDesc.getName())) { return true; }
        }
        return false;
      }
      return false;
   }
   
   //-------------------------------------
   // END: Methods for notifying of changed access information
   //-------------------------------------
   //-------------------------------------
   // BEGIN: Utility methods for actually intializing the property change listeners
   //        or reading the user site access information
   //-------------------------------------
   /**
    * This method adds itself as a property change listener to the 
    * Site Configuration, Site Group and User Profile item descriptors.
    */
    public void initializePropertyChangeListener() {
      // Runs every time the cache is rebuilt, which is why adding must tolerate an existing
      // registration. A lookup failure is logged and skips the descriptors that follow it.
      try {
        // Initialize property change listener for site config item descriptor
        RepositoryItemDescriptor itemDesc = 
          getSiteManager().getSiteRepository().getItemDescriptor(
            getSiteManager().getSiteConfigurationItemDescriptorName());
        addPropertiesChangedListener(itemDesc);
    
        // Initialize property change listener for site group item descriptor
        itemDesc = getSiteManager().getSiteRepository().getItemDescriptor(
          getSiteManager().getSiteGroupItemDescriptorName());
        addPropertiesChangedListener(itemDesc);
    
        // Initialize property change listener for user profile item descriptor
        itemDesc = ServletUtil.getCurrentUserProfile().getItemDescriptor();
        // Needs a current user profile; getUserSiteAccessInformation only calls this after
        // checking that one exists.
        addPropertiesChangedListener(itemDesc);
      } catch (RepositoryException re) {
        if (isLoggingError()) {
          logError(re);
        }
      }
   }
    
   //-------------------------------------
  /**
   * Removes this object as a property change listener from the
   * Site Configuration, Site Group and User Profile item descriptors.
   */
   public void doStopService() throws ServiceException {
      // Mirrors initializePropertyChangeListener. The profile descriptor is only unregistered if a
      // current user profile exists at stop time. Repository failures are logged and the service
      // still stops.
      try { 
      // cleanup property change listener for site config item descriptor
      RepositoryItemDescriptor itemDesc = 
        getSiteManager().getSiteRepository().getItemDescriptor(
          getSiteManager().getSiteConfigurationItemDescriptorName());
      removePropertiesChangedListener(itemDesc);
  
      // cleanup property change listener for site group item descriptor
      itemDesc = getSiteManager().getSiteRepository().getItemDescriptor(
                    getSiteManager().getSiteGroupItemDescriptorName());
      removePropertiesChangedListener(itemDesc);
  
      // cleanup property change listener for user profile item descriptor
      if (ServletUtil.getCurrentUserProfile() != null) {
        itemDesc = ServletUtil.getCurrentUserProfile().getItemDescriptor();
        removePropertiesChangedListener(itemDesc);
      }
      } catch (RepositoryException re) {
       
       if (isLoggingError()) {
        logError(re);
       }
      }
   }
   /**
    * addPropertiesChangedListener
    *
    * This utility method adds this object as a PropertiesChangedListener 
    * to the item descriptor if it is of expected type and the listener has 
    * not already been added 
    */
    protected void addPropertiesChangedListener(RepositoryItemDescriptor
                   pItemDescriptor) {
      // Only ItemDescriptorImpl descriptors get the listener; other descriptor types are skipped
      // without notice. The contains check stops each cache reload from registering this component
      // again.
      if (pItemDescriptor instanceof ItemDescriptorImpl) {
        ItemDescriptorImpl itemDescImpl = (ItemDescriptorImpl) pItemDescriptor;
        // If the descriptor has no listener list, this component is not added.
        if (itemDescImpl.getPropertiesChangedListeners() != null &&
            !itemDescImpl.getPropertiesChangedListeners().contains(this)) 
        {
          itemDescImpl.addPropertiesChangedListener(this);
        }
      }   
    }
   
  //-------------------------------------
  /**
   * removePropertiesChangedListener
   * 
   * This utility method removes this object as a PropertiesChangedListener 
   * from the item descriptor if it is of expected type and has a listener
   * list. 
   */   
    protected void removePropertiesChangedListener(RepositoryItemDescriptor
                    pItemDescriptor) {
      if (pItemDescriptor instanceof ItemDescriptorImpl) {
        ItemDescriptorImpl itemDescImpl = (ItemDescriptorImpl) pItemDescriptor;
        if (itemDescImpl.getPropertiesChangedListeners() != null) {
          itemDescImpl.removePropertiesChangedListener(this);
        }
      }   
    }
   //-------------------------------------
   /**
    * This method is responsible for actually reading in the data for 
    * the UserSiteAccessInformation of the current user.
    *
    * @return the access information, or null if there is no current user
    *   or it could not be read
    */
    protected UserSiteAccessInformation retrieveUserSiteAccessInformation() {
      UserSiteAccessInformation returnAccessInformation = null;
      try {
        // Checked again because this protected method can be called without going through
        // getUserSiteAccessInformation.
        if (ServletUtil.getCurrentUserProfile() == null) {
          // no site access information without a current user
          return null;
        }
        String currentUserId = ServletUtil.getCurrentUserProfile().getRepositoryId();
        // A factory failure is logged and null is returned, so the cache stays empty and the next
        // access retries the load.
        returnAccessInformation = (UserSiteAccessInformation)
          getSiteAccessInformationFactory().retrieveSiteAccessInformation(currentUserId);
      }
      catch (SiteAccessException sae) {
        if (isLoggingError()) {
          logError(sae);
        }
      }
      return returnAccessInformation;
    }
    //-------------------------------------
    // END: Utility methods for actually intializing the property change listeners
    //-------------------------------------
 }
