package atg.remote.multisite.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.multisite.SiteGroup;
import atg.multisite.SiteGroupManager;
import atg.multisite.SiteManager;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.CollectionPropertyServiceInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 *
 * SiteAdminAssetPropertyService validates updates for Site Configuration assets.
 * It also formats the URLs that are entered during property updates.
 *
 **/
@SuppressWarnings("unchecked")
public class SiteAdminAssetPropertyService extends RepositoryAssetPropertyServiceImpl
{
  //-------------------------------------
  //
  // Class variables...
  //
  //-------------------------------------
 
  public static String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/service/SiteAdminAssetPropertyService.java#3 $$Change: 788278 $";
  
  protected static final String RESOURCE_NAME = "atg.remote.multisite.Resources";

  private static final String SITE_REPOSITORY_TEMPLATE_RESOURCES =
    "atg.multisite.SiteRepositoryTemplateResources";

  //-------------------------------------
  //
  // Member variables...
  //
  //-------------------------------------

  protected ResourceBundle mResourceBundle = null;
  
  protected ResourceBundle mRepositoryResourceBundle = null;
  
  private SiteManager mSiteManager = null;
  
  private SiteGroupManager mSiteGroupManager = null;
  
  private SiteAdminURLManager mSiteAdminURLManager = null;

  /** List of the URL property updates */
  private List<String> mURLUpdates = new ArrayList<String>();

  //-------------------------------------
  //
  // Constructors...
  //
  //-------------------------------------

  /**
   * Default constructor.
   **/
  public SiteAdminAssetPropertyService(){
    
    // Use the resource bundles of the user's locale, if there is one.
    Locale locale = ServletUtil.getUserLocale();
    // Each bundle falls back on its own to the licensed default locale when there is no user
    // locale or when its own lookup returned null.
    if (locale != null){
      
      mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME, locale);
      mRepositoryResourceBundle = LayeredResourceBundle.getBundle(
                                     SITE_REPOSITORY_TEMPLATE_RESOURCES, locale);
    }

    // If we got no user-locale or resource bundle, then use the
    // licensed default locale.
    if (locale == null || mResourceBundle == null)
      mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME,
                               LangLicense.getLicensedDefault());

    if (locale == null || mRepositoryResourceBundle == null)
      mRepositoryResourceBundle = LayeredResourceBundle.getBundle(
                                     SITE_REPOSITORY_TEMPLATE_RESOURCES,
                                     LangLicense.getLicensedDefault());
    
  } // end of constructor

  //-------------------------------------
  //
  // Properties...
  //
  //-------------------------------------
  
  /**
   * Set the site manager component.
   */
  public void setSiteManager(SiteManager pSiteManager){
    mSiteManager = pSiteManager;
  }

  /**
   * Get the site manager component.
   */
  public SiteManager getSiteManager(){
    return mSiteManager;
  }

  /**
   * Set the site group manager component
   */
  public void setSiteGroupManager(SiteGroupManager pSiteGroupManager){
    mSiteGroupManager = pSiteGroupManager;
  }

  /**
   * Get the site group manager component
   */
  public SiteGroupManager getSiteGroupManager(){
    return mSiteGroupManager;
  }

  /**
   * Set the site admin url manager component.
   */
  public void setSiteAdminURLManager(SiteAdminURLManager pSiteAdminURLManager){
    mSiteAdminURLManager = pSiteAdminURLManager;
  }

  /**
   * Get the site admin url manager component.
   */
  public SiteAdminURLManager getSiteAdminURLManager(){
    return mSiteAdminURLManager;
  }

  //-------------------------------------
  //
  // Utility methods
  //
  //-------------------------------------
  
 /**
   * This method scrubs any URLs that need to be scrubbed.
   * It then calls the super invocation to perform the
   * actual properties.
   */
  protected void applyItemPropertyUpdate(AssetEditorInfo pEditorInfo,
                                         MutableRepositoryItem pItem,
                                         PropertyUpdate pUpdate)
  {
    // Only site configuration assets get URL formatting. Every other asset reaches super with the
    // update untouched.
    if(isSiteConfigurationAsset(pEditorInfo)){
      String propertyName = pUpdate.getPropertyName();
      if(getSiteAdminURLManager().isURLProperty(propertyName)){
        // We have a property that is a URL. Does it have a value?
        Object propertyValue = pUpdate.getPropertyValue();
        if(propertyValue != null){
          try{
            // Does it have a property descriptor and is that property multivalued or not?
            DynamicPropertyDescriptor propertyDescriptor = pItem.getItemDescriptor().
                                     getPropertyDescriptor(pUpdate.getPropertyName());
            // Multi-valued URL properties are skipped here, because their elements are formatted
            // in setCollectionPropertyUpdateValue.
            if((propertyValue != null) && (propertyDescriptor != null) &&
              (!propertyDescriptor.isMultiValued())){
              // Get the formatted URL
              String URL = getSiteAdminURLManager().formatURL(propertyValue.toString());
              pUpdate.setPropertyValue(URL);
            }
          }catch(RepositoryException e){
            // On a lookup failure the error is logged and the update is still applied,
            // unformatted.
            if(isLoggingError()){
              logError(e);
            }
          }
        }
      }
    }
    // Super always runs, so the update is applied even when formatting was skipped.
    super.applyItemPropertyUpdate(pEditorInfo, pItem, pUpdate);
  }

  /**
   * This method format the URLs that need formatting during a mutliple valued
   * URL property update.
   */
  protected Object setCollectionPropertyUpdateValue(AssetEditorInfo pEditorInfo, 
                                                    RepositoryItem pItem, 
                                                    PropertyUpdate pUpdate, 
                                                    boolean pCheckOnly){

    // Without a cached collection value, super is never called. Nothing is formatted or written,
    // and the caller receives null.
    if(!isCollectionValueCached(pEditorInfo, pItem, pUpdate.getPropertyName()))
      return null;
    
    Object updateValue = super.setCollectionPropertyUpdateValue(pEditorInfo, pItem, pUpdate, pCheckOnly);
    // Is it a URL property
    if(!getSiteAdminURLManager().isURLProperty(pUpdate.getPropertyName()))
      return updateValue;
    
    // Get the formated values from the URLManager
    boolean collection = (updateValue instanceof Collection);
    boolean array = (updateValue instanceof String[]);
    
    if (collection || array){
      Collection values = null;
      if(collection)
        values = (Collection) updateValue;
      else if(array)
        values = Arrays.asList((Object[])updateValue);
      
      List updatedValues = new ArrayList();
      if(values != null){
        // Loop through each value and format that value
        Iterator valueIter = values.iterator();
        while (valueIter.hasNext()) {
          Object value = valueIter.next();
          // Only String elements are formatted. Any other element is copied through unchanged.
          if (value instanceof String) {
            String URL = getSiteAdminURLManager().formatURL(value.toString());
            updatedValues.add(URL);
          }else{
            updatedValues.add(value);
          }
        }
      }
      
      
      // Array results are rebuilt as String[]. Set results become a new HashSet, which does not
      // keep element order.
      if (array)
        updateValue = updatedValues.toArray(new String[0]);
      else if (updateValue instanceof Set)
        updateValue = new HashSet(updatedValues);
    }

    // Finally set the value of the repeating property on the repository item.
    if(!pCheckOnly){
      ((MutableRepositoryItem)pItem).setPropertyValue(pUpdate.getPropertyName(), updateValue);
    }
    // The same value is returned whether or not it was written. Check-only callers therefore see
    // the formatted result.
    return updateValue;
  }
  
  /**
   * This method checks if we are updating a site configuration.
   * It uses the Site Manager to find out the name of the descriptor
   * that is used to represent site configurations.
   * 
   * @return true if the asset being updated is a site configuration, false otherwise.
   */
  protected boolean isSiteConfigurationAsset(AssetEditorInfo pEditorInfo){
    boolean siteConfiguration = false;
    Object asset = pEditorInfo.getAssetWrapper().getAsset();
    // Assets that are not repository items count as not site configuration. So does any descriptor
    // lookup failure, which is swallowed.
    if(asset instanceof RepositoryItem){
      try{
        RepositoryItem siteConfigurationItem = (RepositoryItem)asset;
        siteConfiguration = siteConfigurationItem.getItemDescriptor().getItemDescriptorName().equals(
                            getSiteManager().getSiteConfigurationItemDescriptorName());
      }catch(RepositoryException re){}
      
    }
    return siteConfiguration;
  }

  /**
   * Performs validation of updates in a series of properties (depending on the type)
   * @ see validateSiteNameUniqueness 
   * @ see validateSiteGroupNameUniqueness
   * @ see validateURLUniqueness
   */
  protected synchronized void validateItemPropertyUpdate(AssetEditorInfo pEditorInfo, List<PropertyUpdate> pUpdates) {

    Object asset = pEditorInfo.getAssetWrapper().getAsset();
    if (asset instanceof RepositoryItem){

      RepositoryItem item = (RepositoryItem) asset;
    
    //-------------------------------------------
    // Validate URL Properties
    //-------------------------------------------      
    
    // Check to use to check for URL uniqueness between 
    // the properties being updated

    validateURLUniqueness(pEditorInfo, item, pUpdates);

    // Every property name in the batch is recorded here, URL property or not, before the
    // per-update checks below run. Those checks consult this list to hold back a duplicate error
    // or warning when the other side of the match is also being changed. The list is cleared
    // first, so only the names of the current batch count.
    mURLUpdates.clear();
    for (PropertyUpdate propUpdate : pUpdates) {
      // store the URLs that are updated in the list
      mURLUpdates.add(propUpdate.getPropertyName());
    }
    
    // Call validateURLUniqueness for each property update
    // this method already does the check for errors and warnings accross the database
    for (PropertyUpdate propUpdate : pUpdates) {
      // This pass runs after the names are recorded, so the checks against the current site
      // already know which properties are changing. Running it before the loop above would report
      // matches against values that are being replaced in the same save.
      validateURLUniqueness(pEditorInfo, 
                            (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset(), propUpdate);
    }
  }
  }
  /**
   * This method validates the format of a property that has multiple values.
   * This method will put the error message in the property service if the a format
   * error was found, and return false, otherwise it returns true (no error).
   * 
   * <p>
   * 
   * The format for additional production URLs is that they must begin wtih a '/' OR
   * they must contain a '.' that is not the last character of the string.
   * 
   * @param pValues       the multiple property value
   * @return result       boolean value that returns false if there is a format error
   *                      and true if no error occurred.
   */
  protected boolean validateAdditionalURLPropertyFormat(AssetEditorInfo pEditorInfo, 
                                                        String[] pValues){
                
    // A value is valid if it starts with '/' or has a '.' that is not its last character. For
    // example, "/store" and "shop.example" pass, while "shop." and "shop" fail. Null and empty
    // values are skipped. Each bad value adds its own error on the additional production URL
    // property, and the loop keeps going.
    boolean result = true;
    for(String value : pValues){
      if ((value != null) && (!value.equals(""))) {
      // find the index of the last '.' in the value.
        int index = value.lastIndexOf('.');
        boolean isLastDotBeforeChar = false;
      
        // Check if there is a '.' and that it is not the last character.
        if (index != -1 && (value.length() - 1 - index >= 1)) {
          isLastDotBeforeChar = true;
        }
      
        // if the value has an incorrect format as described above, add an error
        // to the local property services (prop service).
        if (!value.startsWith("/") && (!isLastDotBeforeChar || index == -1)) {
          if(isLoggingDebug())
            logDebug("Format of URL property " + value + " is incorrect for " +
                      getSiteManager().getAdditionalProductionURLPropertyName());
          Object[] args = {value};
          pEditorInfo.getAssetService().addError(getSiteManager().getAdditionalProductionURLPropertyName(), 
                   ResourceUtils.getUserMsgResource("siteURL.error.incorrectFormat", 
                   RESOURCE_NAME, mResourceBundle, args)); 
          result = false;
        }
      }
    }
    return result;
  }  

  /**
   * Performs validation of a property update.
   * @ see validateSiteNameUniqueness 
   * @ see validateSiteGroupNameUniqueness
   * @ see validateURLUniqueness
   */
  protected void validateItemPropertyUpdate(AssetEditorInfo pEditorInfo, RepositoryItem pItem, PropertyUpdate pUpdate) {
    
    //-------------------------------------------
    // General Validation
    //------------------------------------------- 
    
    super.validateItemPropertyUpdate(pEditorInfo, pItem, pUpdate);
   
    //-------------------------------------------
    // Validate site name uniqueness
    //------------------------------------------- 
    
    if (pUpdate.getPropertyName().equals(
                                getSiteManager().getNamePropertyName())) {

      validateSiteNameUniqueness(pEditorInfo, pItem, pUpdate);
    }
    
    //-------------------------------------------
    // Validate site group name uniqueness
    //-------------------------------------------
    
     if (pUpdate.getPropertyName().equals(
                                getSiteGroupManager().getSiteGroupNamePropertyName())) {

      validateSiteGroupNameUniqueness(pEditorInfo, pItem, pUpdate);
    }
     
    //-------------------------------------------
    // Validate disabled site redirect URLs
    //-------------------------------------------
     
    if (pUpdate.getPropertyName().equals(
                                getSiteManager().getEnabledPropertyName()) &&
        ((Boolean) pUpdate.getPropertyValue() == false)) {
      
      // Only a change to enabled=false triggers this check. The value is unboxed, so an update of
      // this property must carry a non-null Boolean.
      checkDisabledSiteRedirectURLs(pEditorInfo, pItem, pUpdate);
      
    }
  }
  

/**
   * Analyzes the sites' other than the current site, checking for redirect
   * URLs that match the site base URL or alternative URLs of the site
   * currently being disabled. Since other sites are no longer available this
   * condition can cause a redirection loop.
   *
   * @param pEditorInfo the asset editor info object
   * @param pItem the site item being updated
   * @param pUpdate the property update
   */
  public void checkDisabledSiteRedirectURLs(AssetEditorInfo pEditorInfo,
                                            RepositoryItem pItem,
                                            PropertyUpdate pUpdate){
    
    RepositoryItem   currentSite         = pItem;
    RepositoryItem[] allSites            = null;
    
    // If the sites cannot be read, the failure is only debug-logged. allSites stays null and no
    // warning is produced.
    try {
      allSites            =
        getSiteManager().getAllSites();
    } catch (RepositoryException re) {
      
      if (isLoggingDebug()) {
        logDebug("There was a repository exception thrown when trying to "
          + "retrieve all sites from the SiteManager " +
          re.getMessage());
      }
    }
    
    StringBuilder sitesAtRiskProductionURL     = null;
    StringBuilder sitesAtRiskAlternativeURL    = null;
    // The production URL is read from the item as stored. A missing or non-String value leaves "",
    // which never matches because redirect URLs must be non-empty to compare.
    Object siteBaseObj                         = currentSite.getPropertyValue
      (getSiteManager().getProductionURLPropertyName());
    String productionURL                       = "";
    Object addURLObj                           = null;
    
    // get base and additional production URLs
    if (isCollectionValueCached(pEditorInfo,
                                pItem,
                                getSiteManager().getAdditionalProductionURLPropertyName())){
      // Additional URLs are compared only when a cached collection value exists. Otherwise none
      // are compared.
      addURLObj = currentSite.getPropertyValue
        (getSiteManager().getAdditionalProductionURLPropertyName());
    }
    
    String[] additionalURLs                    = null;
    
    if ((siteBaseObj != null) && (siteBaseObj instanceof String)) {
      productionURL = (String) siteBaseObj;
    }
    
    // Only a String[] value is used. Any other type leaves the alternative URL check empty.
    if ((addURLObj != null) && (addURLObj instanceof String[])) {
      additionalURLs = (String[]) addURLObj;
    }
    
    if (allSites != null) {
      
      if (isLoggingDebug()) {
        logDebug(
           "Number of other sites to be checked = " + (allSites.length - 1));
      }
      
      for (RepositoryItem site : allSites) {
        
        // The current site is excluded by repository id. Comparisons below are exact string
        // matches without formatURL.
        if (!site.getRepositoryId().equals(currentSite.getRepositoryId())) {
          
          // Get all the site redirect URL properties
          String siteDownURL     =
            (String) site.getPropertyValue(getSiteManager()
                .getSiteDownURLPropertyName());
          String preOpeningURL   =
            (String) site.getPropertyValue(getSiteManager()
                .getPreOpeningURLPropertyName());
          String postClosingURL  =
            (String) site.getPropertyValue(getSiteManager()
                .getPostClosingURLPropertyName());
                       
          // Compare disabled site's productionURL with this site's redirect
          // URLs.
          
          if ((productionURL != null) &&
              ((!StringUtils.isEmpty(siteDownURL) && productionURL.equals(siteDownURL)) ||
               (!StringUtils.isEmpty(preOpeningURL) && productionURL.equals(preOpeningURL)) ||
               (!StringUtils.isEmpty(postClosingURL) && productionURL.equals(postClosingURL)))){
   
            // The builders are created lazily, so a null builder afterwards means no match and no
            // warning.
            if (sitesAtRiskProductionURL == null) {
              sitesAtRiskProductionURL = new StringBuilder();
            }
   
            if (isLoggingDebug()) {
              logDebug(site.getItemDisplayName() +
                " contains a redirect URL that is same as current site's "
                 + "Site Base URL.");
            }
   
            // Each site name goes on its own line, preceded by a newline.
            sitesAtRiskProductionURL.append("\n");
            sitesAtRiskProductionURL.append(site.getItemDisplayName());
          }
   
          // Compare disabled site's alternative URLs with this site's
          // redirect URLs.
          if ((additionalURLs != null) && (additionalURLs.length != 0)) {
            
            for (String url : additionalURLs){

              if ((!StringUtils.isEmpty(siteDownURL) && url.equals(siteDownURL)) ||
                  (!StringUtils.isEmpty(preOpeningURL) && url.equals(preOpeningURL)) ||
                  (!StringUtils.isEmpty(postClosingURL) && url.equals(postClosingURL))){

                if (isLoggingDebug()) {
                  logDebug(site.getItemDisplayName() +
                    " contains a redirect URL that is same as a url in " +
                    "current site's Alternative URL list.");
                }
                // A site with several matching alternative URLs is listed once. Presence is
                // decided by searching the text built so far for its display name.
                if (sitesAtRiskAlternativeURL == null){
                  sitesAtRiskAlternativeURL = new StringBuilder();
                } 
                // check for duplicate site
                if (sitesAtRiskAlternativeURL.indexOf(site.getItemDisplayName()) == -1) {
                  sitesAtRiskAlternativeURL.append("\n");
                  sitesAtRiskAlternativeURL.append(site.getItemDisplayName());
                }
              }
            }
          }
        }
      }
      
      if (sitesAtRiskProductionURL != null) {
        String str = sitesAtRiskProductionURL.toString();
        Object[] args = {currentSite.getItemDisplayName(), str};
        // Both warnings apply to the asset as a whole, not to one property.
        pEditorInfo.getAssetService().addWarning(null,
                      ResourceUtils.getUserMsgResource(
                        "siteDisabled.warning.productionURLInOtherSiteRedirectURL",
                        RESOURCE_NAME, mResourceBundle, args));
      }
      
      if (sitesAtRiskAlternativeURL != null) {
        String str = sitesAtRiskAlternativeURL.toString();
        Object[] args = {currentSite.getItemDisplayName(), str};
        pEditorInfo.getAssetService().addWarning(null,
                      ResourceUtils.getUserMsgResource(
                        "siteDisabled.warning.alternativeURLInOtherSiteRedirectURL",
                        RESOURCE_NAME, mResourceBundle, args));
      }
    }
  }

  /**
   * This method validates that the name that a user wishes to call a site
   * does not already exist.
   *
   * @param pEditorInfo   the asset editor info object
   * @param pItem         reference to the site being updated.
   * @param pUpdate       PropertyUpdate object
   */
  public void validateSiteNameUniqueness(AssetEditorInfo pEditorInfo,
                                    RepositoryItem pItem,
                                    PropertyUpdate pUpdate){
    
    // A non-String result, either a list or null, skips the check entirely.
    Object propVal    = pUpdate.getPropertyValue();
    String name       = pUpdate.getPropertyName();
    Object obj        = getPropertyValues(pEditorInfo, pItem, pUpdate);
    
    if ((obj != null) && (obj instanceof String)) {
      
      if (isLoggingDebug() && (name != null) && (propVal != null)) {
          logDebug("Updating property name = " + name +
          " with value " + (String) obj);
      }
      String    value = (String)obj;
      try{
        RepositoryItem[] allSites = getSiteManager().getAllSites();
        
        if (allSites != null) {

          if (isLoggingDebug()) {
            logDebug("Number of other sites to be validated = " +
                                          (allSites.length - 1));
          }
          RepositoryItem currentSite = pItem;
          // The comparison is exact against other sites' display names, with the current site
          // excluded by repository id. A match only warns and cites the other site's id.
          for (RepositoryItem site : allSites) {
            if (!site.getRepositoryId().equals(currentSite.getRepositoryId()) &&
                (site.getItemDisplayName().equals(value))){
              
                if (isLoggingDebug()) {
                  logDebug(value + " already belongs to another site " +
                      "in the system, adding warning.");
                }
                Object[] args = {value, site.getRepositoryId()};
                pEditorInfo.getAssetService().addWarning(null,
                              ResourceUtils.getUserMsgResource(
                                "siteName.warning.siteNameExistsInOtherSite", 
                                RESOURCE_NAME, mResourceBundle, args));
            }
          }
        } 
      }catch(RepositoryException re){
        if (isLoggingDebug()) {
            logDebug("Exception occured whilst validating site name " +
                "uniqueness.\n" + re);
        }
        // If the sites cannot be read, a generic warning is added instead of blocking the save.
        pEditorInfo.getAssetService().addWarning(null,
                      ResourceUtils.getUserMsgResource(
                        "siteName.warning.siteNameUniquenessException", 
                        RESOURCE_NAME, mResourceBundle));
      }
    }
  }
  
  /**
   * This method validates that the name that a user wishes to call a site
   * group does not already exist.
   *
   * @param pEditorInfo   the asset editor info object
   * @param pItem         reference to the site being updated.
   * @param pUpdate       PropertyUpdate object
   */
  public void validateSiteGroupNameUniqueness(AssetEditorInfo pEditorInfo,
                                    RepositoryItem pItem,
                                    PropertyUpdate pUpdate){

    Object propVal    = pUpdate.getPropertyValue();
    String name       = pUpdate.getPropertyName();
    Object obj        = getPropertyValues(pEditorInfo, pItem, pUpdate);

    if ((obj != null) && (obj instanceof String)) {

      if (isLoggingDebug() && (name != null) && (propVal != null)) {
          logDebug("Updating property name = " + name +
          " with value " + (String) obj);
      }
      String    value = (String)obj;
      // The result is cast to HashSet, so getSiteGroups must return a HashSet here, or a
      // ClassCastException follows.
      Set<SiteGroup> allSiteGroups = (HashSet)getSiteGroupManager().
                               getSiteGroups(null);
      if (allSiteGroups != null) {

        if (isLoggingDebug()) {
          logDebug("Number of other site groups to be validated = " +
                                        (allSiteGroups.size() - 1));
        }
        // The group being edited is excluded by pItem's repository id.
        RepositoryItem currentSiteGroup = pItem;
        Iterator siteGroupIterator = allSiteGroups.iterator();

        while(siteGroupIterator.hasNext()){
          SiteGroup siteGroup = (SiteGroup)siteGroupIterator.next();
          if (!siteGroup.getRepositoryId().equals(currentSiteGroup.getRepositoryId()) &&
              (siteGroup.getItemDisplayName().equals(value))){

              if (isLoggingDebug()){
                logDebug(value + " already belongs to another site group " +
                    "in the system, adding warning.");
              }
              Object[] args = {value, siteGroup.getRepositoryId()};
              // Unlike site names, a duplicate group name is an error, attached to the group name
              // property.
              pEditorInfo.getAssetService().addError(
                            getSiteGroupManager().getSiteGroupNamePropertyName(),
                            ResourceUtils.getUserMsgResource(
                              "siteGroupName.warning.siteGroupNameExistsInOtherSiteGroup",
                              RESOURCE_NAME, mResourceBundle, args));
          }
        }
      }
    }
  }

  /**
   * This method validates a URL property update. A single valued URL
   * is passed to validateSingleValueURLProperty and a multi valued URL
   * property to validateMultipleValueURLProperty, which check the value(s)
   * for uniqueness across all sites. If no value could be found, an
   * error is added (unless the property is the additional production
   * URL property).
   * 
   * A call to validateURLUniqueness propagates 
   * to several other validate methods.
   *
   * @param pEditorInfo   the asset editor info object
   * @param pItem         reference to repository item being updated.
   * @param pUpdate       PropertyUpdate object
   */
  public void validateURLUniqueness(AssetEditorInfo pEditorInfo, 
                                    RepositoryItem pItem, 
                                    PropertyUpdate pUpdate) {
    String name          = pUpdate.getPropertyName();
    Object propVal       = pUpdate.getPropertyValue();
    Object obj           = getPropertyValues(pEditorInfo, pItem, pUpdate);
    
    // A String value is checked as a single URL and a String[] as a URL list. Any other result
    // falls through to the no-value branch.
    if ((obj != null ) && (obj instanceof String)) {
      
      if (isLoggingDebug() && (name != null) && (propVal != null)) {
          logDebug("validateURLUniqueness: Updating property name = " +
                    name + " with value " + (String) obj);
      }
      
      // The error or warning will actually be added to the property service
      validateSingleValueURLProperty(pEditorInfo, pItem, name, (String)obj);
    }else if ((obj != null) && (obj instanceof String[])) {
      
      if (isLoggingDebug() && (name != null) && (propVal != null)) {
          logDebug("validateURLUniqueness: Validating property " + name);
      }
      
      // The errors or warnings will actually be added to the property service
      validateMultipleValueURLProperty(pEditorInfo, pItem, name, (String[])obj);
    } else{
      // An empty additional URL list is allowed. Any other URL property without a value fails with
      // a generic error.
      if(name.equals(getSiteManager().getAdditionalProductionURLPropertyName()))
        return;
      
      // No value could be found for the property
      pEditorInfo.getAssetService().addError(ResourceUtils.
          getUserMsgResource("siteURL.error.URLValidationFail", 
                RESOURCE_NAME, mResourceBundle)); 
  }
  }
  /**
   * This method passes each property update, with its value(s), to
   * validateUpdateURLs, which compares it against the other property
   * updates of the same item.
   * 
   * A call to validateURLUniqueness propagates 
   * to several other validate methods.
   *
   * @param pEditorInfo       the asset editor info
   * @param pItem             reference to repository item being updated.
   * @param pUpdates          List of PropertyUpdate objects
   */
  public void validateURLUniqueness(AssetEditorInfo pEditorInfo, 
                                    RepositoryItem pItem, 
                                    List<PropertyUpdate> pUpdates) {

    // Each update is compared with every other update. For n updates that is n*(n-1) comparisons,
    // for example 12 for four updates.
    for (PropertyUpdate propUpdate : pUpdates) {

      String name = propUpdate.getPropertyName();
      Object obj = getPropertyValues(pEditorInfo, pItem, propUpdate);
      validateUpdateURLs(name, obj, pEditorInfo, pItem, pUpdates);
    }
  }

  /**
   * Compares the URL value(s) of a property against the values of the
   * other property updates that will be done on the same item.
   * 
   * @param pPropName     the property name
   * @param pPropValue    the property value (can either be a String 
   *                      or a String[])
   * @param pEditorInfo   the asset editor info
   * @param pItem         the repository item being updated (source item)
   * @param pUpdates      the List that contains property updates that 
   *                      will be done on the source item. 
   */
  protected void validateUpdateURLs(String pPropName, 
                                    Object pPropValue,
                                    AssetEditorInfo pEditorInfo, 
                                    RepositoryItem pItem, 
                                    List<PropertyUpdate> pUpdates) {
    
    String value = null;
    String[] values = null;
    
    // Only a String value is formatted up front. An array is compared element by element later.
    // Any other type leaves both value and values null, so nothing matches.
    if (pPropValue instanceof String) {
      value = getSiteAdminURLManager().formatURL((String) pPropValue);
      if (isLoggingDebug() && (pPropName != null) && (value != null)) {
        logDebug("validateUpdateURLs: Validating property " +
                  pPropName + "with value " + value);
      }
    }else if(pPropValue instanceof String[]) {
      values = (String[])pPropValue;
      if (isLoggingDebug() && (pPropName != null)) {
        logDebug("validateUpdateURLs: Validating property " + pPropName);
      }
    }

    for (PropertyUpdate update : pUpdates) {
      
      String updatePropName = update.getPropertyName();

      if (isLoggingDebug()) {
        logDebug("Validating property " + pPropName + " against "
            + updatePropName);
      }
      
      // Updates are matched by property name, so a property is never compared with itself.
      if (updatePropName.equals(pPropName)) {
        if (isLoggingDebug()) {
          logDebug("No need to validate property " + pPropName + 
            " against itself, validating next property in list...");
        }
        continue;
      }
      
      Object objVal = getPropertyValues(pEditorInfo, pItem, update);
      
      // The single-value path runs unless this property is the additional URL and its value was an
      // array. In that case each element is checked on the else path.
      if ((!pPropName.equals(getSiteManager().getAdditionalProductionURLPropertyName())) ||
          (values == null)) {
        if (objVal instanceof String) {
          // A blank value in the other update is never treated as a duplicate.
          if (StringUtils.isBlank((String) objVal)) {
            continue;
          }
          // Add the appropriate error/warning flag to the componentProp
          String propVal = getSiteAdminURLManager().
                                      formatURL((String) objVal);
          if (value != null && value.equals(propVal)) {
            
            if (isLoggingDebug()) {
              logDebug("Both validation property values match (" + value +
                ")" + ", adding appropriate error/warning message.");
            }
            
           // On the single-value path, only a production URL that matches a redirect URL update is
           // reported here, as an error. Other matches pass silently.
           if (pPropName.equals(getSiteManager().getProductionURLPropertyName()) &&
              ((updatePropName.equals(getSiteManager().getSiteDownURLPropertyName()))||
              (updatePropName.equals(getSiteManager().
                  getPreOpeningURLPropertyName()))|| (updatePropName.equals(
              getSiteManager().getPostClosingURLPropertyName())))) {
              if (isLoggingDebug()) {
                logDebug(getSiteManager().
                    getAdditionalProductionURLPropertyName() + " and a redirect " +
                    "URL match, adding error message.");
              }
             addDuplicateURLError(pEditorInfo,value, 
                                pPropName,  updatePropName);
              
            }
          }
        }else if(objVal instanceof String[]){
          String[] propVals = (String[])objVal;
          for(String addVal : propVals){
            
            addVal = getSiteAdminURLManager().formatURL(addVal);
            if(value != null && value.equals(addVal)){
              
              if (isLoggingDebug()) {
                logDebug("Both validation property values match (" + value +
                  ")" + ", adding appropriate error/warning message.");
              }
              
              // On this path pPropName can equal the additional URL name only when that property's
              // value was a single String rather than an array.
              if (pPropName.equals(getSiteManager().getAdditionalProductionURLPropertyName()) &&
              ((updatePropName.equals(getSiteManager().getSiteDownURLPropertyName()))||
              (updatePropName.equals(getSiteManager().
                  getPreOpeningURLPropertyName()))|| (updatePropName.equals(
              getSiteManager().getPostClosingURLPropertyName())))) {
              if (isLoggingDebug()) {
                logDebug(getSiteManager().
                    getAdditionalProductionURLPropertyName() + " and a redirect " +
                    "URL match, adding error message.");
              }
              addDuplicateURLError(pEditorInfo,value, 
                                pPropName,  updatePropName);
              
            }
              
              // An additional URL equal to the production URL update is recorded through
              // addDuplicateURLError, so it is an error rather than a warning. This check is
              // separate from the redirect check above.
              if(pPropName.equals(getSiteManager().
                                  getAdditionalProductionURLPropertyName()) &&
                 updatePropName.equals(getSiteManager().getProductionURLPropertyName())){
                
                if (isLoggingDebug()) {
                  logDebug(getSiteManager().
                      getAdditionalProductionURLPropertyName() + " and " + 
                      getSiteManager().getAdditionalProductionURLPropertyName()
                      + " are the same, " + "adding warning message.");
                }
                addDuplicateURLError(pEditorInfo,value, 
                                pPropName,  updatePropName);
              }
            }
          }
        }
      }else {
        // On the per-element path, non-String values of the other update are ignored. Blank
        // elements never match.
        if(objVal instanceof String){
          String propVal = getSiteAdminURLManager().formatURL((String)objVal);
          for(String addVal : values){
            addVal = getSiteAdminURLManager().formatURL(addVal);
            if (isLoggingDebug()) {
              logDebug("Validating value" + propVal + " against " + addVal);
            }
            if(!StringUtils.isBlank(addVal) && addVal.equals(propVal)){
              if (isLoggingDebug()) {
                logDebug("Both validation properties match, adding appropriate " +
                    "error/warning message.");
              }
              // In the per-element path, a production URL match is a warning and a redirect URL
              // match is an error.
              if(updatePropName.equals(getSiteManager().getProductionURLPropertyName())){
                if (isLoggingDebug()) {
                  logDebug(getSiteManager().getProductionURLPropertyName() + " and " +
                      getSiteManager().getAdditionalProductionURLPropertyName() + 
                      " match in, adding warning message.");
                }
                Object[] args = {addVal, ResourceUtils.
                    getUserMsgResource("site.property.siteBaseURL", 
                            RESOURCE_NAME, mResourceBundle),
                           ResourceUtils.getUserMsgResource("site.property.alternativeURL", 
                           RESOURCE_NAME, mResourceBundle)};
                
                pEditorInfo.getAssetService().addWarning(null,
                              ResourceUtils.getUserMsgResource("siteURL.warning.samePublicAndAdditionalURL", 
                                RESOURCE_NAME, mResourceBundle, args)); 
              }else if(updatePropName.equals(getSiteManager().getSiteDownURLPropertyName()) ||
                  updatePropName.equals(getSiteManager().getPreOpeningURLPropertyName()) ||
                  updatePropName.equals(getSiteManager().getPostClosingURLPropertyName())){
                
                if (isLoggingDebug()) {
                  logDebug(getSiteManager().getAdditionalProductionURLPropertyName()
                      + " and " + "a redirect URL match, adding error message.");
                }
                addDuplicateURLError(pEditorInfo,addVal, 
                                 pPropName,  updatePropName);
              }
            }
          }
        }
      }
    }
  }

  /**
   * This method analyzes each URL that is stored in the  
   * multi-valued property updates. This method uses 
   * the saved site properties and compares against each 
   * value of the property updates list for a given property. 
   * errors errors and warnings are added to the AssetPropertyService 
   * as appropriate
   * 
   * @param pEditorInfo   the asset editor info object
   * @param pPropName     the name of the multi valued property 
   *                      e.g. additionalProdURLsTest
   * @param pPropValues   the values of the multi valued property 
   *                      e.g. <code>String[]{"url1", "url2", "url3"} </code>
   */
  protected void validateMultipleValueURLProperty(AssetEditorInfo pEditorInfo,
                                                  RepositoryItem pItem, 
                                                  String pPropName,
                                                  String[] pPropValues){

    // Format errors are recorded on the asset service, but the uniqueness checks still run for
    // every value.
    validateAdditionalURLPropertyFormat(pEditorInfo, pPropValues);
    
    try{
      
      // Get our current site
      RepositoryItem currentSite = pItem;
      
      // The list holds the three redirect names plus the production URL. An additional URL is not
      // compared here with the site's own additional URLs other than through the pairwise check
      // below.
      String[] props = {getSiteManager().getSiteDownURLPropertyName(),
                        getSiteManager().getPreOpeningURLPropertyName(),
                        getSiteManager().getPostClosingURLPropertyName(),
                        getSiteManager().getProductionURLPropertyName()};
      
      if (isLoggingDebug() && (props.length > 0)) {
        logDebug("Properties that " + pPropName + " will be validated " +
          "against are:-");
        for (String str : props) {
          if (str != null && str.length() > 0)
            logDebug(str);
        }
      }
      
      // validating if pPropValues contains duplicate values
      
      for(int i = 0; i < pPropValues.length; i++){
        String val = pPropValues[i];
        for(int j = i + 1; j < pPropValues.length; j++){
          if(val.equalsIgnoreCase(pPropValues[j])){
            Object[] args = {val, 
                    ResourceUtils.getUserMsgResource("site.property.alternativeURL", 
                      RESOURCE_NAME, mResourceBundle),
                    pItem.getItemDisplayName()};
            pEditorInfo.getAssetService().addWarning(null,
                                ResourceUtils.getUserMsgResource("siteURL.warning.valueInOtherSitePublicURL", 
                                RESOURCE_NAME, mResourceBundle, args)); 
          }
        }
      }
      
      if (currentSite != null) {

        for (String value : pPropValues) {
          
          // Add the appropriate error/warning flag to the componentProp
          // i.e. cross check additional production URLs with site down,
          // pre opening, post closing and productionURL of current site
          
          addErrorsAndWarnings(pEditorInfo, currentSite, pPropName, 
                               value, props, true);
          
          // Analyze all the sites other than the current site
          // to see if one of the additional production URLs matches
          // one of those properties, then add the respective error or 
          // warning message
          // i.e analyze other sites, do their multi-valued additional 
          // productionURL properties match the current value, if so 
          // cross check additional production URLs against siteDown, 
          // preOpening, postClosing and production (if we are being 
          // compared) properties of other sites
          RepositoryItem[] allSites = getSiteManager().getAllSites();
          if (allSites != null) {
            
            if (isLoggingDebug()) {
              logDebug("Number of other sites to be validated = " +
                                            (allSites.length - 1));
            }
            for (RepositoryItem site : allSites) {
              if (!site.getRepositoryId().equals(currentSite.getRepositoryId())) {
                
                if (isLoggingDebug()) {
                  logDebug("Validating site " + site.getItemDisplayName());
                }
                Object obj = null;
                
                // Other sites' additional URLs are read only when the current item has a cached
                // value for that property.
                if (isCollectionValueCached(pEditorInfo,
                                            pItem,
                                            getSiteManager().getAdditionalProductionURLPropertyName())){
                  obj = site.getPropertyValue(getSiteManager().
                                                getAdditionalProductionURLPropertyName());
                }
                
                if (obj != null) {
                  // The property must hold a String[]. Anything else throws, and the catch below
                  // reports it as the generic error.
                  String[] siteAdditionalURLs = (String[]) obj;
                  
                  for (String url : siteAdditionalURLs) {
                    
                    url = getSiteAdminURLManager().formatURL(url);
                    
                    if (url.equals(value)) {
                      if (isLoggingDebug()) {
                        logDebug(value + " already belongs to site " + 
                                   site.getItemDisplayName() + " " +
                                   getSiteManager().
                                   getAdditionalProductionURLPropertyName() +
                                   ", adding warning message.");
                      }
                      Object[] args = {value, 
                                ResourceUtils.getUserMsgResource("site.property.alternativeURL", 
                                RESOURCE_NAME, mResourceBundle),
                                site.getItemDisplayName()};
                      pEditorInfo.getAssetService().addWarning(null,
                                ResourceUtils.getUserMsgResource("siteURL.warning.valueInOtherSitePublicURL", 
                                RESOURCE_NAME, mResourceBundle, args)); 
                    }
                  }
                }
                
                // Add the appropriate error/warning flag to the componentProp
                addErrorsAndWarnings(pEditorInfo, site, pPropName, value, 
                                     props, false);
              }
            }
          }
        }    
      }
    }catch(Exception e){
      if (isLoggingDebug()) {
          logDebug("Exception occurred whilst validating multi-valued " +
            "property " + pPropName + "\n" + e);
      }
      
      // Any failure ends validation of the whole property with one error. The label is null when
      // pPropName is not one of the five URL properties in the map.
      Map<String, String> redirectURLs = getURLResourceNames();
            
      Object[] args = {redirectURLs.get(pPropName)};
      
      pEditorInfo.getAssetService().addError(
                  ResourceUtils.getUserMsgResource("siteURL.error.specificURLValidationFail", 
                      RESOURCE_NAME, mResourceBundle, args));
    }
  }
 
  /**
   * This method returns a map of of redirect URL resource names and their
   * respective property names, used to construct the error message in the 
   * catch exceptions of the validate methods
   * @return          returns a map of URL resource names
   */
  protected Map<String, String> getURLResourceNames(){
    // A new map is built on each call, keyed by the configured property names. If two names were
    // configured the same, the later put would leave only one label.
    Map<String, String> redirectURLs = new HashMap<String, String>();
    redirectURLs.put(getSiteManager().getSiteDownURLPropertyName(), ResourceUtils.
        getUserMsgResource("site.property.siteDownURL", RESOURCE_NAME, mResourceBundle));
    redirectURLs.put(getSiteManager().getPreOpeningURLPropertyName(), ResourceUtils.
        getUserMsgResource("site.property.preOpeningURL", RESOURCE_NAME, mResourceBundle));
    redirectURLs.put(getSiteManager().getPostClosingURLPropertyName(), ResourceUtils.
        getUserMsgResource("site.property.postClosingURL", RESOURCE_NAME, mResourceBundle));
    redirectURLs.put(getSiteManager().getProductionURLPropertyName(), ResourceUtils.
        getUserMsgResource("site.property.siteBaseURL", RESOURCE_NAME, mResourceBundle));
    redirectURLs.put(getSiteManager().getAdditionalProductionURLPropertyName(), ResourceUtils.
        getUserMsgResource("site.property.alternativeURL", RESOURCE_NAME, mResourceBundle));   
    return redirectURLs;
  }
  
  /**
   * This just checks if there is a cached value (as opposed to loading from the database if there
   * isn't a cached value
   * @param pEditorInfo the asset editor info object
   * @param pItem the repository item being updated
   * @param pPropName the collection property that will be updated
   * 
   * @return true if there is a cached value available
   */
  public boolean isCollectionValueCached(AssetEditorInfo pEditorInfo,
                           RepositoryItem pItem,
                           String pPropName) {
    // Get the property descriptor from the item descriptor using the name
    DynamicPropertyDescriptor desc = null;
    try {
      // Any RepositoryException counts as "not cached", so callers skip reading the collection.
      desc = pItem.getItemDescriptor().getPropertyDescriptor(pPropName);
    } catch (RepositoryException e) {
      if(isLoggingDebug()){
        logDebug(e);
      }
      return false;
    }
    
    // Get the cached property info
    CollectionPropertyServiceInfo info =
      (CollectionPropertyServiceInfo) pEditorInfo.getAssetPropertyServiceData().
        get(desc.getName());
    // Make sure that the property value and descriptor are not null
    if (info == null || info.propertyValue == null || info.collectionDescriptorInfo == null){
      // All three of the entry, its propertyValue and its collectionDescriptorInfo must be
      // present. If any is missing, the value is treated as not cached.
      if(isLoggingDebug()){
        logDebug("Collection property "+pPropName+" does not have a cached value.");
      }
      return false;
    }
    return true;
  }
  
  /**
   * This method analyzes each URL that is updated in a 
   * single valued property. This method uses 
   * the saved site properties and compares against each 
   * value of the property map for a given property. 
   * The method is used in the dual capacity of 
   * scanning for errros and warnings accross the database and between properties
   * of an item.
   * errors errors and warnings are added to the AssetPropertyService 
   * as appropriate
   * 
   * @param pEditorInfo   the asset editor info object
   * @param pPropName     the name of the single valued property 
   *                      e.g. prodURLTest
   * @param pPropValue    the value of the single valued property 
   *                      e.g. "/json/alpha-prod/"
   *  
   */
  protected void validateSingleValueURLProperty( AssetEditorInfo pEditorInfo, 
                                                 RepositoryItem pItem,
                                                 String pPropName,
                                                 String pPropValue){

    try {
      RepositoryItem currentSite = pItem;

      // The value is formatted once here, and the comparisons with this site's own URLs use the
      // formatted form.
      String urlValue = getSiteAdminURLManager().formatURL(pPropValue);

      if(currentSite != null){     
        
        Object   obj                   = null;
        String[] currentAdditionalURLs = null;
        
        // cross check the production URL with the additional 
        // production URL of the current site 
        if (isCollectionValueCached(pEditorInfo,
                                    pItem,
                                    getSiteManager().getAdditionalProductionURLPropertyName())){
          obj = currentSite.getPropertyValue(getSiteManager().
                                           getAdditionalProductionURLPropertyName());
        }
        
        if (obj != null) {
          currentAdditionalURLs = (String[]) obj;

          for (String url : currentAdditionalURLs) {
            url = getSiteAdminURLManager().formatURL(url);
            if (url.equals(urlValue)) {
              
              // A match with this site's own additional URLs gives a warning for the production
              // URL and an error for a redirect URL. Both are added only while the additional URL
              // property is absent from the recorded update names.
              if (pPropName.equals(getSiteManager()
                                   .getProductionURLPropertyName()) && !mURLUpdates.contains
                (getSiteManager().getAdditionalProductionURLPropertyName())) {
                // add warning
                if (isLoggingDebug()) {
                  logDebug(urlValue + " already belongs to additional URLs in "
                      + "this site, adding warning message.");
                }
                Object[] args             = {urlValue, 
                         ResourceUtils.getUserMsgResource(
                           "site.property.alternativeURL", RESOURCE_NAME,
                           mResourceBundle)};
                pEditorInfo.getAssetService().addWarning(null,
                          ResourceUtils.getUserMsgResource(
                            "siteURL.warning.valueInPublicURL", RESOURCE_NAME,
                            mResourceBundle, args));
              } else if (
                           (pPropName.equals(getSiteManager().getSiteDownURLPropertyName()) && !mURLUpdates.contains(getSiteManager().getAdditionalProductionURLPropertyName())) ||
                           (pPropName.equals(getSiteManager().getPreOpeningURLPropertyName()) && !mURLUpdates.contains(getSiteManager().getAdditionalProductionURLPropertyName())) ||
                           (pPropName.equals(getSiteManager().getPostClosingURLPropertyName()) && !mURLUpdates.contains(getSiteManager().getAdditionalProductionURLPropertyName()))                           
                           )
                {
                // we have the case where if the url belongs to additional urls 
                // cross check with each of the redirect URLs (siteDown, preOpening, 
                // postClosing)
                if (isLoggingDebug()) {
                  logDebug(urlValue + " in " + pPropName + 
                    " already belongs to additional URLs in " + "this site"
                     + ", adding error message.");
                }
                addDuplicateURLError(pEditorInfo, urlValue, 
                                pPropName, getSiteManager().
                                getAdditionalProductionURLPropertyName());
              }
            }
          }
        }
        
        // The first three slots are filled according to which property is being validated. For
        // example, validating the site-down URL fills production, pre-opening and post-closing.
        // Slot 3 stays null for now. If pPropName is none of the four handled names, every slot
        // stays null and addErrorsAndWarnings compares nothing.
        String[] props = new String[4]; 
        
        if(pPropName.equals(getSiteManager().getProductionURLPropertyName())) {
          props[0] = getSiteManager().getSiteDownURLPropertyName();
          props[1] = getSiteManager().getPreOpeningURLPropertyName();
          props[2] = getSiteManager().getPostClosingURLPropertyName();
        }
        if(pPropName.equals(getSiteManager().getSiteDownURLPropertyName())) {
          props[0] = getSiteManager().getProductionURLPropertyName();
          props[1] = getSiteManager().getPreOpeningURLPropertyName();
          props[2] = getSiteManager().getPostClosingURLPropertyName();
        }
        if(pPropName.equals(getSiteManager().getPreOpeningURLPropertyName())) {
          props[0] = getSiteManager().getProductionURLPropertyName();
          props[1] = getSiteManager().getSiteDownURLPropertyName();
          props[2] = getSiteManager().getPostClosingURLPropertyName();
        }
        if(pPropName.equals(getSiteManager().getPostClosingURLPropertyName())) {
          props[0] = getSiteManager().getProductionURLPropertyName();
          props[1] = getSiteManager().getPreOpeningURLPropertyName();
          props[2] = getSiteManager().getSiteDownURLPropertyName();
        }
        
        if (isLoggingDebug() && (props.length > 0)) {
          logDebug("Properties that " + pPropName + 
            " will be validated " + "against are:-");
          for (String str : props) {
            if (str != null && str.length() > 0)
              logDebug(str);
          }
        }
        
        // Add the appropriate flag to the componentProp
        // i.e. check its values against those of the current site
        addErrorsAndWarnings(pEditorInfo, currentSite, pPropName, 
                             urlValue, props, true);
        
        // cross check this property against the additional URLs
        // and the URL properties of all the other sites
        RepositoryItem[] allSites = getSiteManager().getAllSites();
        if (allSites != null) {

          if (isLoggingDebug()) {
            logDebug("Number of other sites to be validated = " +
                                            (allSites.length - 1));
          }
          for (RepositoryItem site : allSites) {
            if (!site.getRepositoryId().equals(currentSite.getRepositoryId())) {
              
              obj = null;
              
             
              // This uses the same gate as above: the current item must have a cached additional
              // URL value before other sites' lists are read.
              if (isCollectionValueCached(pEditorInfo,
                                          pItem,
                                          getSiteManager().getAdditionalProductionURLPropertyName())){
                obj = site.getPropertyValue(getSiteManager().
                                              getAdditionalProductionURLPropertyName());
              }
              
              if (obj != null) {
                String[] siteAdditionalURLs = (String[]) obj;

                for (String url : siteAdditionalURLs) {
                  if (url.equals(urlValue)) {
                    // add error or warning
                    
                    // if the value is meant for the property that
                    // represents the productionURL, check with the 
                    // additional URLs of other sites and if there is 
                    // a match, then add a warning message
                    if(pPropName.equals(getSiteManager().getProductionURLPropertyName())){
                      if (isLoggingDebug()) {
                        logDebug(urlValue + " already belongs to site " + 
                                   site.getItemDisplayName() + " " +
                                   getSiteManager().
                                   getAdditionalProductionURLPropertyName() +
                                   ", adding warning message.");
                      }
                      Object[] args = {urlValue, 
                                ResourceUtils.getUserMsgResource("site.property.alternativeURL", 
                                RESOURCE_NAME, mResourceBundle),
                                site.getItemDisplayName()};
                      pEditorInfo.getAssetService().addWarning(null,
                                ResourceUtils.getUserMsgResource("siteURL.warning.valueInOtherSitePublicURL", 
                                RESOURCE_NAME, mResourceBundle, args)); 
                      
                    }else if ((pPropName.equals(getSiteManager().getSiteDownURLPropertyName())
                                || (pPropName.equals(getSiteManager().getPreOpeningURLPropertyName()))
                               || (pPropName.equals(getSiteManager().getPostClosingURLPropertyName())))
                              && !getSiteManager().isSiteEnabled(site)) {
                      // Also if the site is not enabled, check the additional URLs
                      // if there is a match add a warning message
                      if (isLoggingDebug()) {
                        logDebug(urlValue + " already belongs to additional URLs" +
                                 " in site " + site.getItemDisplayName() +
                                 " which is not " + "currently enabled." +
                                 " Adding warning message.");
                      }
                      Object[] args = {urlValue, 
                              ResourceUtils.getUserMsgResource("site.property.alternativeURL", 
                              RESOURCE_NAME, mResourceBundle),
                              site.getItemDisplayName()};
                      pEditorInfo.getAssetService().addWarning(null,
                              ResourceUtils.getUserMsgResource("siteURL.warning.redirectInOtherSitePublicURL", 
                              RESOURCE_NAME, mResourceBundle, args)); 
                      
                      
                    }
                    
                  }
                }
              }
              
              // check every site other than the current site to see if we are 
              // comparing the production url against each redirect URL,
              // if this is the case then add an appropriate error message
              // if the site is enabled
              if (!pPropName.equals(getSiteManager().
                                    getAdditionalProductionURLPropertyName())){
                // if we are updating productionURL, amend search
                // to include productionURLs of other sites
                if (pPropName.equals(getSiteManager().getProductionURLPropertyName())){
                  // Slot 3 is filled only here, only for the production URL, and only once the
                  // loop reaches another site. The earlier check against the current site ran with
                  // this slot null, so a production URL is never compared with the site's own
                  // production URL. Once set, the slot keeps its value for the remaining sites.
                  // When the additional production URL is being validated, this block is skipped
                  // and other sites' single-valued URLs are not checked from here.
                  props[3] = getSiteManager().getProductionURLPropertyName();
                }
                // we need to search the other sites
                addErrorsAndWarnings(pEditorInfo, site, pPropName, 
                                     urlValue, props, false);
              }
              
            }
          }
        }
      }
    }catch (RepositoryException re){
      if (isLoggingDebug()) {
          logDebug("Exception occured whilst validating "+ pPropName 
              + "\n" + re);

      }
      Map<String, String> URLResourceNames = getURLResourceNames();
            
      // The label is null when pPropName is not one of the five mapped URL properties.
      Object[] args = {URLResourceNames.get(pPropName)};
      
      pEditorInfo.getAssetService().addError(
                  ResourceUtils.getUserMsgResource("siteURL.error.specificURLValidationFail", 
                      RESOURCE_NAME, mResourceBundle, args));
    }
  }
  
  /**
   * This gets the property update of a collection property 
   * without doing anything else
   *
   * @param pEditorInfo the asset editor info object
   * @param pItem the repository item being updated
   * @param pUpdate the collection property update that will be done
   * 
   * @return The value of the collection property update.
   */
  public Object getGeneralCollectionPropertyUpdateValue(AssetEditorInfo pEditorInfo,
                           RepositoryItem pItem,
                           PropertyUpdate pUpdate) {
    // Get the value to update.
    Object updateValue = super.setCollectionPropertyUpdateValue(pEditorInfo, pItem, pUpdate, true);
    // The value comes from the superclass with check-only set, which bypasses this class's
    // override. There is no cache check, no URL formatting and nothing is written to the item.
    return updateValue;
  }

  /**
   * This messy method gets the value of a property update and returns
   * them in a single object being either a String[] or a String value.
   * 
   * 
   * @return                  either a String array or String value
   *                          for the associated property update.
   */
  public Object getPropertyValues(AssetEditorInfo pEditorInfo, 
                                  RepositoryItem pItem, PropertyUpdate pUpdate){
    Object                   propVal     = pUpdate.getPropertyValue();
    String                   name        = pUpdate.getPropertyName();
    
    if (isLoggingDebug() && (name != null)) {
      logDebug("getPropertyValues: Getting value(s) for property " + name);
    }
    
    RepositoryPropertyDescriptor  desc;
    String                        value      = null;
    String[]                      values     = null;
    
    // A plain String value is what gets returned, even when the property is also multi-valued. The
    // branch for the String is tested first further down.
    if (propVal != null && (propVal instanceof String)) {
      value = (String) propVal;
    }
    
    // get the property descriptor of the property
    try {
      desc = (RepositoryPropertyDescriptor) 
                 pItem.getItemDescriptor().getPropertyDescriptor(name);
    }catch (RepositoryException re) {
      if (isLoggingDebug()) {
        logDebug("Exception occurred whilst getting property descriptor " +
          "for property " + name + "\n" + re);
      }
      // A descriptor lookup failure is reported as an error on the property itself, and callers
      // receive null. validateURLUniqueness then adds its own generic failure on top, except for
      // the additional production URL property.
      Object[] args = {name};
      pEditorInfo.getAssetService().addError(name, 
             ResourceUtils.getUserMsgResource("siteURL.error.noPropertyDescriptor", 
                             RESOURCE_NAME, mResourceBundle, args));
      return null;
    }
    RepositoryItemDescriptor refDesc     = null;
    boolean                  isMultiValued = false;
    

    if (desc instanceof RepositoryPropertyDescriptor) {
      RepositoryPropertyDescriptor rpd   = desc;
      refDesc       = rpd.getPropertyItemDescriptor();
      isMultiValued = rpd.isMultiValued();
    }

    if(isMultiValued){
      // A multi-valued property must resolve to a String array, or this cast throws.
      propVal = getCollectionPropertyUpdateValue(pEditorInfo, pItem, pUpdate);
      values  = (String[])propVal;
    }
    
    if(value != null){
      if (isLoggingDebug()) {
        logDebug("Returning value: " + value + " for property " + name);
      }
      return value;
    } else if(values != null){
      if (isLoggingDebug()) {
        logDebug("Returning value(s) for property " + name);
        for(String str: values){
          logDebug(str);
        }
      }
      return values;
    }else{
      if (isLoggingDebug()) {
        logDebug("No values were found for property " + name);
      }
      // Callers treat null as "no value". validateURLUniqueness reports it as a validation
      // failure.
      return null;
    }
  }

  /**
   * looks up the value of a site object (RepositoryItem instance) at a 
   * property and calls addWarning or addError on the pEditorInfo object 
   * as appropriate. This value is cross checked against the value of the
   * current site, which is pProperty with value pPropValue.
   *
   * @param pEditorInfo       the asset editor info
   * @param pSite             a valid site with which to check for uniqueness
   *                          of property value and/or property names.
   * @param pPropName         name of property
   * @param pPropValue        value of the property
   * @param pProps            array of properties corresponding to redirect URL
   *                          properties that will be validated against.
   * @param isCurrentSite     boolean to be used in creating warnings and errors 
   *                          in the context of current site or other sites.
   *          
   *
   */
  public void addErrorsAndWarnings(AssetEditorInfo pEditorInfo, 
                                   RepositoryItem pSite, 
                                   String pPropName, 
                                   String pPropValue, 
                                   String[] pProps,
                                   boolean isCurrentSite){


    for (int i = 0; i < pProps.length; i++) {
      
      // Null slots are skipped, which is how callers leave properties out of the comparison.
      if (pProps[i] != null) {
        String URLProperty;
        Object obj = pSite.getPropertyValue(pProps[i]);
        
        if ((obj != null)) {

          // Every property named in pProps must hold a String on pSite, or the cast throws
          // ClassCastException.
          URLProperty = (String) obj;

          if (isLoggingDebug()){
            logDebug("Validating " + pPropName + " with value " + 
              pPropValue + " against " + pProps[i] + " with value " 
               + URLProperty);
          }

          // The comparison is exact and case-sensitive. The stored value is not passed through
          // formatURL here.
          if (URLProperty.equals(pPropValue)) { 
            if (isLoggingDebug()){
              logDebug("URL value is duplicate for (" + pPropName + 
                "), adding appropriate error/warning.");
            }

            // Each pair of properties on the current site is handled by the first branch below
            // that matches. The other branches are skipped for that pair.
            if(isCurrentSite){
              // if we are comparing site Down, preOpening or
              // postClosing against productionURL
              if ((pProps[i].equals(getSiteManager().getProductionURLPropertyName()))
                 && ( 
                  (pPropName.equals(getSiteManager().getSiteDownURLPropertyName())
                    && !mURLUpdates.contains(getSiteManager().
                                             getProductionURLPropertyName())) ||
                  (pPropName.equals(getSiteManager().getPreOpeningURLPropertyName())
                    && !mURLUpdates.contains(getSiteManager().
                                             getProductionURLPropertyName())) ||
                  (pPropName.equals(getSiteManager().getPostClosingURLPropertyName())
                    && !mURLUpdates.contains(getSiteManager().
                                             getProductionURLPropertyName())) ))                  
               {
                if (isLoggingDebug()) {
                  logDebug(pPropValue + " already belongs to " + 
                    getSiteManager().getProductionURLPropertyName() + 
                    " in current site, adding error message");
                }
                addDuplicateURLError(pEditorInfo, pPropValue, pPropName, 
                                     pProps[i]);
                
              }else if((pProps[i].equals(getSiteManager().
                                        getAdditionalProductionURLPropertyName()))
                      && ( 
                           (pPropName.equals(getSiteManager().getSiteDownURLPropertyName())
                           && !mURLUpdates.contains(getSiteManager().
                                                     getAdditionalProductionURLPropertyName())) ||
                           (pPropName.equals(getSiteManager().getPreOpeningURLPropertyName())
                           && !mURLUpdates.contains(getSiteManager().
                                                     getAdditionalProductionURLPropertyName())) ||
                           (pPropName.equals(getSiteManager().getPostClosingURLPropertyName())
                           && !mURLUpdates.contains(getSiteManager().
                                                     getAdditionalProductionURLPropertyName())) )
                       ){

                if (isLoggingDebug()){
                  logDebug(pPropValue + " already belongs to "
                     + getSiteManager().getAdditionalProductionURLPropertyName() 
                     + " in current site, adding error message.");
                }
                // The argument order puts the additional URL property's label before the redirect
                // property's label in the message.
                addDuplicateURLError(pEditorInfo, pPropValue, pProps[i], pPropName);

              } else if (pProps[i].equals(getSiteManager().
                                                 getProductionURLPropertyName()) && 
                         pPropName.equals(getSiteManager().
                                          getAdditionalProductionURLPropertyName()) && 
                         !mURLUpdates.contains(getSiteManager().
                                               getProductionURLPropertyName()))
              {
                
                if (isLoggingDebug()){
                  logDebug(pPropValue + " already belongs to "
                         + getSiteManager().getProductionURLPropertyName() 
                         + " in current site, adding warning message.");
                }
                Object[] args = {pPropValue,
                                 ResourceUtils.getUserMsgResource 
                                               ("site.property.siteBaseURL", 
                                                RESOURCE_NAME, mResourceBundle)};
                pEditorInfo.getAssetService().addWarning(null,
                               ResourceUtils.getUserMsgResource(
                                 "siteURL.warning.valueInPublicURL", RESOURCE_NAME,
                                 mResourceBundle, args));
              } else if ((((pPropName.equals(getSiteManager().
                                            getProductionURLPropertyName()))
                          || 
                          (pPropName.equals(getSiteManager().
                                            getAdditionalProductionURLPropertyName())))
                          && 
                          pProps[i].equals(getSiteManager().
                                            getSiteDownURLPropertyName()) 
                           && !mURLUpdates.contains(pProps[i])) 
                           || 
                            (pProps[i].equals(getSiteManager().getPreOpeningURLPropertyName())
                            && !mURLUpdates.contains(pProps[i])) 
                           || 
                           (pProps[i].equals(getSiteManager().getPostClosingURLPropertyName())
                           && !mURLUpdates.contains(pProps[i])) 
                         ){
                if (isLoggingDebug()) {
                  logDebug(pPropValue + " already belongs to a redirect URL in" +
                    " current site" + ", adding error message.");
                }
                addDuplicateURLError(pEditorInfo, pPropValue, pPropName, pProps[i]);
                
              } 
              
            } else {
              // if we are comparing a redirect url of the current site
              // against the production url of another site that is
              // not enabled
              if ((pProps[i].equals(getSiteManager().
                                    getProductionURLPropertyName()))
                  && 
                  (pPropName.equals(getSiteManager().getSiteDownURLPropertyName())
                  
                    || (pPropName.equals(getSiteManager().getPreOpeningURLPropertyName())      
                    || (pPropName.equals(getSiteManager().getPostClosingURLPropertyName()))))  
                  
                  && 
                  !getSiteManager().isSiteEnabled(pSite)) 
              {
                // This block covers a redirect URL of the current site that equals the production
                // URL of a disabled site. Enabled sites get nothing from it. It is separate from
                // the chain below, but the two never both match the same pair.
                if (isLoggingDebug()) {
                  logDebug(pPropValue + " already belongs to " + 
                    getSiteManager().getProductionURLPropertyName() + 
                    " in site " + pSite.getItemDisplayName() + 
                    ", adding warning message.");
                }

                Object[] args = {pPropValue, 
                               ResourceUtils.getUserMsgResource(
                                "site.property.siteBaseURL", RESOURCE_NAME,
                                mResourceBundle), pSite.getItemDisplayName()};
                pEditorInfo.getAssetService().addWarning(null,
                               ResourceUtils.getUserMsgResource(
                                "siteURL.warning.redirectInOtherSitePublicURL", 
                                RESOURCE_NAME, mResourceBundle, args));
              }

              // A production URL matching a redirect URL of another site warns only when that site
              // is enabled. Disabled sites stay silent. The branches below run only when this
              // condition fails.
              if (pPropName.equals(getSiteManager().
                                          getProductionURLPropertyName()) && 
                        ((pProps[i].equals(getSiteManager().
                                           getSiteDownURLPropertyName())) 
                        || 
                        (pProps[i].equals(getSiteManager().
                                          getPreOpeningURLPropertyName())) 
                        || 
                        (pProps[i].equals(getSiteManager().
                                          getPostClosingURLPropertyName())))){
                // if we are comparing production url of current site against 
                // all the redirect urls of all the other sites, if we have a 
                // match add warning if the site is enabled
                // site down URLs and pre opening URLs, 
                // post closing take precedence over site's production URL
                if(getSiteManager().isSiteEnabled(pSite)){
                  if (isLoggingDebug()) {
                    logDebug(pPropValue + " already belongs to " + 
                      getSiteManager().getProductionURLPropertyName() + 
                      " in site " + pSite.getItemDisplayName() + 
                      ", adding warning message.");
                  }

                  Object[] args = {pPropValue, pSite.getItemDisplayName()};
                  pEditorInfo.getAssetService().addWarning(null,
                                 ResourceUtils.getUserMsgResource(
                                  "siteURL.warning.valueInOtherSiteRedirectURL", 
                                  RESOURCE_NAME, mResourceBundle, args));
                }
              } else if (pProps[i].equals(getSiteManager().getProductionURLPropertyName())
                         && pPropName.equals(getSiteManager().getProductionURLPropertyName()))
              {     
                // compare the site's production URL against the other
                // site's production property and add a warning message
                if (isLoggingDebug()) {
                  logDebug(pPropValue + " already belongs to " + 
                    getSiteManager().getProductionURLPropertyName() + 
                    " in site " + pSite.getItemDisplayName() + 
                    ", adding warning message.");
                }

                Object[] args = {pPropValue, 
                             ResourceUtils.getUserMsgResource(
                               "site.property.siteBaseURL", RESOURCE_NAME, 
                               mResourceBundle), pSite.getItemDisplayName()};
                pEditorInfo.getAssetService().addWarning(null,
                               ResourceUtils.getUserMsgResource(
                                 "siteURL.warning.valueInOtherSitePublicURL",
                                 RESOURCE_NAME, mResourceBundle, args));                
              }else if (pProps[i].equals(getSiteManager().getProductionURLPropertyName())
                     && pPropName.equals(getSiteManager().getAdditionalProductionURLPropertyName()))
              {
                if (isLoggingDebug()) {
                  logDebug(pPropValue + " already belongs to " + 
                    getSiteManager().getProductionURLPropertyName() + 
                    " in site " + pSite.getItemDisplayName() + 
                    ", adding warning message.");
                }

                Object[] args = {pPropValue, 
                                 ResourceUtils.getUserMsgResource(
                                  "site.property.siteBaseURL", RESOURCE_NAME, 
                                  mResourceBundle), pSite.getItemDisplayName()};
                pEditorInfo.getAssetService().addWarning(null,
                                 ResourceUtils.getUserMsgResource(
                                  "siteURL.warning.valueInOtherSitePublicURL", 
                                  RESOURCE_NAME, mResourceBundle, args));
              }else if (pProps[i].equals(getSiteManager().
                                        getAdditionalProductionURLPropertyName()) 
                        &&
                        pPropName.equals(getSiteManager().
                                         getAdditionalProductionURLPropertyName()))
              {     
                // compare a site's additional production URL against the 
                // other site's additional production property and
                // add a warning message
                if (isLoggingDebug()) {
                  logDebug(pPropValue + " already belongs to " + 
                    getSiteManager().getAdditionalProductionURLPropertyName() 
                    + " in site " + pSite.getItemDisplayName() + 
                    ", adding warning message.");
                }

                Object[] args = {pPropValue, 
                                 ResourceUtils.getUserMsgResource(
                                  "site.property.alternativeURL", RESOURCE_NAME, 
                                  mResourceBundle), pSite.getItemDisplayName()};
                pEditorInfo.getAssetService().addWarning(null,
                                 ResourceUtils.getUserMsgResource(
                                  "siteURL.warning.valueInOtherSitePublicURL",
                                  RESOURCE_NAME, mResourceBundle, args));                
              }else if((pPropName.equals(getSiteManager().getProductionURLPropertyName()) || 
                        pPropName.equals(getSiteManager().getAdditionalProductionURLPropertyName())) &&
                         ((pProps[i].equals(getSiteManager().getSiteDownURLPropertyName())) || 
                         (pProps[i].equals(getSiteManager().getPreOpeningURLPropertyName())) 
                          || 
                         (pProps[i].equals(getSiteManager().getPostClosingURLPropertyName()))
                          || 
                         (pProps[i].equals(getSiteManager().getProductionURLPropertyName())) 
                          
                        ))
                
              {
                // The earlier branches take every production URL match and the
                // additional-versus-production match. What reaches this branch is an additional
                // URL matching another site's redirect URL.
                if (isLoggingDebug()) {
                  logDebug(pPropValue + " already belongs to a redirect URL " +
                    "in " + "site " + pSite.getItemDisplayName() 
                      + " which is not currently enabled. Adding warning message.");
                }

                // The warning is added only when the other site is enabled.
                if(getSiteManager().isSiteEnabled(pSite))
                {
                  Object[] args = {pPropValue, pSite.getItemDisplayName()};
                
                  pEditorInfo.getAssetService().addWarning(null,
                                   ResourceUtils
                                     .getUserMsgResource(
                                       "siteURL.warning.valueInOtherSiteRedirectURL",
                                       RESOURCE_NAME, mResourceBundle, args));
                }
              }
            }// end of is current site check
          }// end of match found for property
        }// end of non null check for URL
      }// end of null equals check for property string
    }// end of for loop iterating through each pProps[] element
  }// end of method

  /**
   * This method is a convenient method for creating url duplication errors
   */
    public void addDuplicateURLError(AssetEditorInfo pEditorInfo, String pDuplicatedValue,
                                   String... pPropertyNames) {
    // The first slot holds the duplicated URL and each later slot the label of one property. For
    // example, two names give args of length 3.
    Object[] args = new Object[pPropertyNames.length + 1];
    args[0] = pDuplicatedValue;

    for (int i = 0; i < pPropertyNames.length; i++) {
      // Labels are looked up in the site template resources, using the property name as the key.
      args[i + 1] = ResourceUtils.getUserMsgResource (pPropertyNames[i],
                SITE_REPOSITORY_TEMPLATE_RESOURCES, mRepositoryResourceBundle);
    }

    // The error is not bound to a single property.
    pEditorInfo.getAssetService().addError(ResourceUtils.getUserMsgResource(
                                         "siteURL.error.DuplicateURL", 
                                         RESOURCE_NAME, mResourceBundle, args)); 
  }

}
