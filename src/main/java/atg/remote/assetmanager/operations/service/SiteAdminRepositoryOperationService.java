package atg.remote.assetmanager.operations.service;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.multisite.SiteManager;
import atg.remote.assetmanager.common.service.RefreshUtils;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;
import atg.versionmanager.VersionManager;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.versionmanager.impl.WorkspaceRepositoryImpl;
import atg.web.util.AssetUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

//------------------------------------------------------------------------------
/**
 * An an extension of the RepositoryOperationService for Site Admin.
 * The main functionality of this service is to update site configuration
 * items.
 *
 **/

public class SiteAdminRepositoryOperationService extends RepositoryOperationService
{ 

    /**
     * mResourceBundle is static, so each new instance replaces the bundle for every instance with
     * the current user's locale or the licensed default.
     */
    public SiteAdminRepositoryOperationService() 
    {
        //First try the user's locale.  
        //The ResourceBundle will be reset (below) to the licensed default
        //locale if the original attempt to initialize it fails. 
        Locale locale = ServletUtil.getUserLocale();
        if (null != locale)
        {
            mResourceBundle = LayeredResourceBundle.getBundle
                      (RESOURCE_NAME, locale);
        }
        // Falls back to the licensed default locale when there is no user locale or no bundle was
        // found for it.
        if (locale == null || null == mResourceBundle)
        {
            mResourceBundle = LayeredResourceBundle.getBundle
                      (RESOURCE_NAME, LangLicense.getLicensedDefault());
        }
    }

    public static String CLASS_VERSION =
        "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/assetmanager/operations/service/SiteAdminRepositoryOperationService.java#3 $$Change: 788278 $";
    
    /**
     * Status value in a per-URI status map whose key is a localized warning message; it sends that
     * URI into the warnings map instead of failures.
     */
    public static String STATUS_SUCCESS_WITH_WARNING = "success_with_warning";
    
    //This constant stores the name of the resource bundle that contains
    //the localized user messages for this class.
    private static final String RESOURCE_NAME = "atg.remote.multisite.Resources";
    
    //This constant stores the operation name associated with enabling a site. 
    private static String ENABLE_OP_NAME = "enable";
    
    //This constant stores the operation name associated with disabling a site. 
    private static String DISABLE_OP_NAME = "disable";
    
    //This constant stores the key for trying to enable an enabled site.
    private static String FAILURE_ENABLE_NO_CHANGE = "site.enable.failure.nochange";
    
    //This constant stores the key for trying to disable an disabled site.
    private static String FAILURE_DISABLE_NO_CHANGE = "site.disable.failure.nochange";
 
    //This instance variable holds the ResourceBundle for localized user messages.
    //The ResourceBundle is set in the constructor.
    private static ResourceBundle mResourceBundle = null;
     
    /**
     * Must be set before any operation runs: every type check, property name and site lookup below
     * reads from it.
     */
    private SiteManager mSiteManager = null;
    
    public SiteManager getSiteManager()
    {
      return mSiteManager;
    }
  
    public void setSiteManager(SiteManager pSiteManager)
    {
      mSiteManager = pSiteManager;
    }

    /**
     * Returns null when the update succeeded without a warning, when the asset is not a site
     * configuration, or when the operation is neither enable nor disable. Otherwise it returns a
     * one-entry map of message or failure code to status.
     */
    public Map<String,String> customOperation(String pAssetURI, 
            RepositoryOperationInvocationState pInvocationState)
    {
      Map<String,String> status = null;
      if (isSiteConfiguration(pAssetURI))
      {
        if (isOperationEnable(pInvocationState))
        {
          if (isLoggingDebug())
            logDebug("Updating the " + getSiteManager().getEnabledPropertyName() +
                " property for " + pAssetURI + " to true");
          status = updateProperty(pAssetURI, 
              getSiteManager().getEnabledPropertyName(), true);
        }
        else if (isOperationDisable(pInvocationState))
        {
          if (isLoggingDebug())
            logDebug("Updating the " + getSiteManager().getEnabledPropertyName() +
                " property for " + pAssetURI + " to false");
          status = updateProperty(pAssetURI, 
              getSiteManager().getEnabledPropertyName(), false);
        }
      }
      return status;
    }

    /**
     * Run a custom operation for the specified repository items. Default behavior
     * is to invoke the operation on each item specified by {@link RepositoryOperationInvocationState#getSubjectAssetURIs() }
     * and not modify context at all. This method can be overridden by subclasses to provide additional functionality
     * or alternative processing.
     *
     * @param pInvocationState the {@link RepositoryOperationInvocationState} holding the data which is necessary to perform
     *                         the requested operation on this item.
     *
     * @return the {@link RepositoryOperationResultState} containing the result of the
     * custom operation performed for the given {@link RepositoryOperationInvocationState}.
     **/
	public RepositoryOperationResultState customOperation(
	        RepositoryOperationInvocationState pInvocationState)
	{
        //Optional delay before the operation is processed.
        try
        {
            // getDelaySeconds() is in seconds, so 2 sleeps 2000 ms. An interruption is swallowed
            // and the operation proceeds.
            if(getDelaySeconds() > 0) Thread.sleep(1000 * getDelaySeconds());
        }
        catch (InterruptedException intExc) {}

	    //Create the results object.
        RepositoryOperationResultState result =
                        new RepositoryOperationResultState();
        //Create Maps for tracking the success/failure of the individual transactions being
        // processed.  Note that the keys contain localized error strings and start empty.
        Map<String,List<String>> failures = new HashMap<String,List<String>>();
        Map<String, String> states = new HashMap<String, String>();
        Map<String,List<String>> warnings = new HashMap<String,List<String>>();
        Map<String,List<String>> infos = new HashMap<String,List<String>>();
        List<String> successes = new ArrayList<String>();
        
        // A non-null code from beforeCustomOperation stops the whole request: no URI is processed,
        // and the code is reported with an empty URI list.
        String beforeFailureCode = beforeCustomOperation(pInvocationState);
        if (beforeFailureCode != null)
        {
            //Record the failure code without any URIs. 
            failures.put(beforeFailureCode, new ArrayList<String>());
        }
        else
        {
            //Number of uncommitted transactions since the last commit.
            int transactionCount = 0;
            for (String uri : pInvocationState.getSubjectAssetURIs())
            {
                // The delete pre-check runs for every URI, whatever the operation. It returns null
                // for items that are neither site templates nor site groups.
                String failureCode = beforeDeleteItem(uri);
                if (StringUtils.isBlank(failureCode))
                    states = customOperation(uri, pInvocationState);
                else
                    states = new HashMap<String, String>();
                //Skip URIs that failed the pre-check.
                if (!StringUtils.isBlank(failureCode) 
                        && !states.containsValue(STATUS_SUCCESS_WITH_WARNING) 
                        && !states.containsKey(FAILURE_ENABLE_NO_CHANGE)) 
                    continue;
                // Only the first key of states is used. Maps built by updateProperty hold a single
                // entry, so that key is the message or failure code.
                if ((states!= null) && (states.containsKey(FAILURE_ENABLE_NO_CHANGE) || states.containsKey(FAILURE_DISABLE_NO_CHANGE)))
                {
                    List<String> failureUris = null;
                    Set<String> failuresKeySet = states.keySet();
                    Iterator<String> failuresKeySetIterator = failuresKeySet.iterator();
                    if (failuresKeySetIterator.hasNext())
                    {
                        String failure = failuresKeySetIterator.next(); 
                        if (!failures.containsKey(failure))
                            failures.put(failure, new ArrayList<String>());
                        failureUris = failures.get(failure);
                        failureUris.add(uri);
                    }
                    
                }
                else if ((states != null) && (states.containsValue(STATUS_SUCCESS_WITH_WARNING)))
                {
                    List<String> warningUris = null;
                    Set<String> warningsKeySet = states.keySet();
                    Iterator<String> warningsKeySetIterator = warningsKeySet.iterator();
                    if (warningsKeySetIterator.hasNext())
                    {
                        String warning = warningsKeySetIterator.next(); 
                        if (!warnings.containsKey(warning))
                            warnings.put(warning, new ArrayList<String>());
                        warningUris = warnings.get(warning);
                        warningUris.add(uri);
                    }
                }
                else if (states == null)
                {
                    successes.add(uri);
                }
                else if (!failures.containsKey(failureCode))
                {
                    // Any other status map is filed as a failure under its first key.
                    List<String> failureUris = null;
                    Set<String> failuresKeySet = states.keySet();
                    Iterator<String> failuresKeySetIterator = failuresKeySet.iterator();
                    if (failuresKeySetIterator.hasNext())
                    {
                        String failure = failuresKeySetIterator.next(); 
                        if (!failures.containsKey(failure))
                            failures.put(failure, new ArrayList<String>());
                        failureUris = failures.get(failure);
                        failureUris.add(uri);
                    }
                }
                //Add a description of the change to the refreshInfo object so 
                //that the appropriate components are refreshed in the AssetManager UI.
                RefreshUtils.addChangeDetails(result.getRefreshInfo(), uri);
                // Counts every URI that reaches this point, including failures and warnings. With
                // a batch size of 50, batchTransaction runs after the 50th and 100th URI, and a
                // remainder under 50 is not batched here.
                transactionCount++;
                if (transactionCount >= getTransactionBatchSize())
                {
                    batchTransaction();
                    transactionCount = 0;
                }
            }
        }
        //Finalize and return the result.
        afterCustomOperation(pInvocationState, result, successes, failures, warnings, infos);
        return result;
	}

    public void afterCustomOperation(
            RepositoryOperationInvocationState pInvocationState,
            RepositoryOperationResultState pResult, List<String> pSuccesses,
            Map<String,List<String>> pFailures, Map<String, List<String>> pWarnings, 
            Map<String, List<String>> pInfos)
    {
        String successResourceKey = null;
        if (isOperationEnable(pInvocationState)) {
            successResourceKey = "site.enable.success";
        } else if (isOperationDisable(pInvocationState)) {
            successResourceKey = "site.disable.success";
        }
        // Only enable and disable build result messages. For any other operation name, the result
        // is returned without them.
        if (successResourceKey == null)
            return;
        assembleResultMessages(pInvocationState, pResult, pFailures, pWarnings, pInfos, pSuccesses, successResourceKey);
    }
    
	/**
	 * An unresolvable URI is logged and treated as not a site configuration, so customOperation
	 * returns null for it.
	 */
	private boolean isSiteConfiguration(String pAssetURI)
	{
	  try
	  {
	    return AssetUtil.isAssetOfType(pAssetURI, getSiteManager().getSiteConfigurationItemDescriptorName());
	  }
	  catch (AssetResolverException aResExc)
	  {
	    if (isLoggingError())
	      logError("Error determining type of asset: " + pAssetURI);
	  }
	  return false;
	}
	
	private boolean isOperationEnable(RepositoryOperationInvocationState pInvocationState)
	{
	  String opName = getOperationName(pInvocationState);
	  return opName != null  && opName.equals(ENABLE_OP_NAME);
	}
	
	private boolean isOperationDisable(RepositoryOperationInvocationState pInvocationState)
	{
	  String opName = getOperationName(pInvocationState);
	  return opName != null && opName.equals(DISABLE_OP_NAME);
	}
	
	/**
	 * The operation name comes from the "operationName" additional parameter and must be a String.
	 * Returns null if the state, the parameter map or the key is missing.
	 */
	private String getOperationName(RepositoryOperationInvocationState pInvocationState)
	{
	  if (pInvocationState == null)
	    return null;
	  if (pInvocationState.getAdditionalParameters() == null)
	    return null;
	  if (pInvocationState.getAdditionalParameters().containsKey("operationName"))
	    return pInvocationState.getAdditionalParameters().get("operationName");
	  return null;
	}
	
	/**
	 * Checks run in order: null URI, item not found, then read-only access. Only then is anything
	 * written. Only the SiteManager's enabled property with a Boolean value is ever written; any
	 * other name or value returns null with no change.
	 */
	private Map<String,String> updateProperty(String pAssetURI, String pPropertyName, Object pPropertyValue)
	{
	  Map<String,String> status = null;
	  if (pAssetURI == null)
	  {
	    if (isLoggingDebug())
	      logDebug("Asset URI does not exist, update failed.");
	    status = new HashMap<String,String>();
	    status.put(RepositoryOperationService.FAILURE_UNEXPECTED, RepositoryOperationService.STATUS_NO_SUCCESS);
	    return status;
	  }
	  try
	  {
	    // The wrapper is resolved separately because the read-only check works on the
	    // AssetWrapper, not on the repository item.
	    AssetWrapper itemWrapper = AssetUtils.getAssetResolver().resolveAsset(pAssetURI);
	    MutableRepositoryItem itemToUpdate = getMutableRepositoryItem(pAssetURI);
	    if (itemToUpdate == null)
	    {
	      if (isLoggingDebug())
	        logDebug("Couldn't determine item from asset URI.");
	      status = new HashMap<String,String>();
	      status.put(RepositoryOperationService.FAILURE_ITEM_NOT_FOUND, RepositoryOperationService.STATUS_NO_SUCCESS);
	      return status;
	    }
	    if (SecurityUtils.isReadonlyAsset(itemWrapper))
	    {
	      if (isLoggingDebug())
	        logDebug("User doesn't have permission to update the item.");
	      status = new HashMap<String,String>();
	      status.put(RepositoryOperationService.FAILURE_NO_ACCESS, RepositoryOperationService.STATUS_NO_SUCCESS);
	      return status;
	    }
	    boolean isEnabledProperty = pPropertyName.equals(mSiteManager.getEnabledPropertyName());
	    if ((pPropertyValue instanceof Boolean) && isEnabledProperty)
	    {
	      Boolean currentValue = (Boolean) itemToUpdate.getPropertyValue(pPropertyName);
	      if (currentValue != (Boolean)pPropertyValue)
	      {
		    itemToUpdate.setPropertyValue(pPropertyName, pPropertyValue);
		    ((MutableRepository)itemToUpdate.getRepository()).updateItem(itemToUpdate);
		    // The warning check runs only when disabling and only after the update is stored. A
		    // warning therefore reports success with a message and does not undo the change.
		    if ((Boolean)pPropertyValue == false)
		    {
		      RepositoryItem item = AssetUtil.getRepositoryItem(pAssetURI);
		      String warningMessage = checkDisabledSiteRedirectURLs(item);
		      if (warningMessage != null)
		      {
		        if (isLoggingDebug())
		          logDebug("The site item's production URL or alternative URL is being " +
		              "referenced by another site's redirect URL, adding warning message.");
		        status = new HashMap<String,String>();
		        status.put(warningMessage, STATUS_SUCCESS_WITH_WARNING);
		      }
		    }
	      }
	    }
	  }
	  catch (AssetResolverException are)
	  {
		// A resolver failure is reported as item not found.
		status = new HashMap<String,String>();
		status.put(RepositoryOperationService.FAILURE_ITEM_NOT_FOUND, RepositoryOperationService.STATUS_NO_SUCCESS);
		return status;
	  }
	  catch (RepositoryException re)
	  {
		// Any repository failure, including one from updateItem, is reported as property not
		// found.
		status = new HashMap<String,String>();
		status.put(RepositoryOperationService.FAILURE_PROPERTY_NOT_FOUND, RepositoryOperationService.STATUS_NO_SUCCESS);
		return status;
	  } 
	  return status;
	}
	
    /**
     * Checks the input site's production URL and alternative URLs against
     * the redirect URLs (site down, pre-opening, post-closing) of the other
     * sites. If conflicts are found, returns a formatted message listing
     * the sites that redirect to a URL of the input site.
     */
    public String checkDisabledSiteRedirectURLs(RepositoryItem pItem)
    {
      RepositoryItem currentSite = pItem;
      RepositoryItem[] allSites = null;
      
      try 
      {
        // If the sites cannot be loaded, allSites stays null and the method returns null, so no
        // warning is produced.
        allSites = getSiteManager().getAllSites();
      }
      catch(RepositoryException re)
      {
        if (isLoggingError())
          logError("There was a repository exception thrown when trying to retrieve all " +
                "sites from the SiteManager " + re.getMessage());
      }
      
      StringBuilder sitesAtRiskProductionURL = null;
      StringBuilder sitesAtRiskAlternativeURL = null;
      
      //Get the site url and alternative url(s)
      Object siteBaseObj = currentSite.getPropertyValue(getSiteManager().getProductionURLPropertyName());
      // Starts as an empty string so the equals calls below do not throw when the production URL
      // property is missing or not a String.
      String productionURL = "";
      Object addURLObj = currentSite.getPropertyValue(getSiteManager().getAdditionalProductionURLPropertyName());
      String[] additionalURLs = null;
      
      if((siteBaseObj != null) && (siteBaseObj instanceof String))
      {
        productionURL = (String)siteBaseObj;
      }
      // Alternative URLs are used only when the property holds a String[]; any other type is
      // ignored.
      if((addURLObj != null) && (addURLObj instanceof String[]))
      {
        additionalURLs = (String[])addURLObj;
      }
      
      if(allSites != null)
      {
        if (isLoggingDebug())
          logDebug("Number of other sites to be checked = " + (allSites.length - 1));
        //loop over all the other sites and check their redirect URLs against the current site's URLs
        for(RepositoryItem site : allSites)
        {
          // The site being disabled is matched by repository id and skipped, so its own redirect
          // URLs never count as conflicts.
          if(!site.getRepositoryId().equals(currentSite.getRepositoryId()))
          {
            //retrieve the redirect urls from this site
            String siteDownURL = (String) site.getPropertyValue(getSiteManager().getSiteDownURLPropertyName());
            String preOpeningURL = (String) site.getPropertyValue(getSiteManager().getPreOpeningURLPropertyName());
            String postClosingURL = (String) site.getPropertyValue(getSiteManager().getPostClosingURLPropertyName());
            
            //check the current site's production URL against this site's redirect properties.
            if( (productionURL != null && !StringUtils.isEmpty(siteDownURL) && productionURL.equals(siteDownURL)) ||
               (!StringUtils.isEmpty(preOpeningURL) && productionURL.equals(preOpeningURL)) || 
                (!StringUtils.isEmpty(postClosingURL) && productionURL.equals(postClosingURL)))
            {
              if (sitesAtRiskProductionURL == null)
              {
                sitesAtRiskProductionURL = new StringBuilder();
              }
              if (isLoggingDebug())
                logDebug(site.getItemDisplayName() + " contains a redirect URL that is same as current site's " +
                		"Site Base URL.");
              sitesAtRiskProductionURL.append("\n");
              sitesAtRiskProductionURL.append(site.getItemDisplayName());
            }
            if(additionalURLs != null && additionalURLs.length != 0)
            {
              //Check for additional URLs.  
              for(String url : additionalURLs)
              {
                if( (!StringUtils.isEmpty(siteDownURL) && url.equals(siteDownURL)) ||
                    (!StringUtils.isEmpty(preOpeningURL) && url.equals(preOpeningURL)) ||
                    (!StringUtils.isEmpty(postClosingURL) && url.equals(postClosingURL)))
                {
                  if (isLoggingDebug())
                    logDebug(site.getItemDisplayName() + " contains a redirect URL that is same as a url in current site's " +
                        		"Alternative URL list.");
                  if(sitesAtRiskAlternativeURL == null)
                    sitesAtRiskAlternativeURL = new StringBuilder();
                  // A site is listed once even if several of its redirect URLs match several
                  // alternative URLs.
                  if (sitesAtRiskAlternativeURL.indexOf(site.getItemDisplayName()) == -1)
                  {
                	sitesAtRiskAlternativeURL.append("\n");
                	sitesAtRiskAlternativeURL.append(site.getItemDisplayName()); 
                  }             
                }
              }
            }
          } // end if(.not.equals)
        } // end for(allSites) 
        //Create the response...
        if(sitesAtRiskProductionURL != null)
        {
          // Production URL conflicts take precedence. Alternative URL conflicts are reported only
          // when no production conflict exists. For two conflicting sites A and B, the second
          // argument is "\nA\nB\n\n".
          sitesAtRiskProductionURL.append("\n\n");
          String str = sitesAtRiskProductionURL.toString();
          Object[] args = {currentSite.getItemDisplayName(), str};
          return( ResourceUtils.getUserMsgResource(
              "siteDisabled.warning.productionURLInOtherSiteRedirectURL",
              RESOURCE_NAME, mResourceBundle,  args));
        }
        else if(sitesAtRiskAlternativeURL != null)
        {
          sitesAtRiskAlternativeURL.append("\n\n");
          String str = sitesAtRiskAlternativeURL.toString();
          Object[] args = {currentSite.getItemDisplayName(), str};
          return (ResourceUtils.getUserMsgResource(
              "siteDisabled.warning.alternativeURLInOtherSiteRedirectURL",
              RESOURCE_NAME, mResourceBundle,  args));
        }
      }
      //If no conflicts are found nothing interesting happens and no response is returned.
      return null;
    }
    //------------------------------------
    /**
     * This helper method gets an uri and uses it to resolve a RepositoryItem
     * which is returned
     **/
   protected MutableRepositoryItem getMutableRepositoryItem(String pAssetURI)
          throws AssetResolverException
   {
     // Returns null for a blank URI or for an asset that is not a MutableRepositoryItem.
     // updateProperty reports either case as item not found.
     if(StringUtils.isBlank(pAssetURI))
       return null;
     
     RepositoryItem asset = 
            ServiceUtils.getAssetRepositoryItem(ServiceUtils.getAsset(pAssetURI));
     if (asset != null && asset instanceof MutableRepositoryItem) {
         return (MutableRepositoryItem) asset;
     } else {
         return null;
     }
   }

    //------------------------------------
    /**
     * This method is called before processing an item.
     * For a siteTemplate it ensures that no siteConfiguration items on the
     * main line or in active workspaces reference the siteTemplate to be
     * deleted. For a site group it ensures that the group contains no sites.
     * 
     * @param pURI String
     * @return a failure message, or null if the check passed
     */
    //------------------------------------
    public String beforeDeleteItem(String pURI)
    {
      // Returns the first failure message for a site template or a site group, otherwise null. On
      // any of the caught exceptions it falls through and returns null, the same as a passed
      // check.
      if(isLoggingDebug())
        logDebug("Checking that template: " + pURI + " is not referenced by any " +
                    "siteConfiguration items prior to delete");
  
      String siteGroupItemName = getSiteManager().getSiteGroupItemDescriptorName();
      String siteTemplateItemName = getSiteManager().getSiteTemplateItemDescriptorName();
      try
      {
        if(AssetUtil.isAssetOfType(pURI, siteTemplateItemName))
        {
          return validateSiteTemplateDelete(pURI);
        }
        else if(AssetUtil.isAssetOfType(pURI, siteGroupItemName))
        {
          return validateSiteGroupDelete(pURI);
        }
        
      } 
      catch (AssetResolverException are) {
      if (isLoggingError())
      {
        logError("Couldn't resolve assetURI: " + pURI + " - " + are.getMessage());
      }  
      }
      catch (VersionException e) {
        e.printStackTrace();
      }
      catch (RepositoryException e) {
        e.printStackTrace();
      } 
      
      if(isLoggingDebug())
        logDebug("template: " + pURI + " is not referenced by " +
                     "any siteConfiguration items.");
      return null;
    }
    
     
     /**
      * templatesInUse only ever holds this template's display name, at most once. The main line
      * loop stops at the first referencing site. The workspace loop adds the name only if it is
      * not already present.
      */
     private  String validateSiteTemplateDelete(String pURI)
     throws VersionException, RepositoryException, AssetResolverException
     {   
       List<String> templatesInUse; 
       templatesInUse = new ArrayList<String>();
       AssetWrapper template = null;
       //Get the asset wrapper
       template = ServiceUtils.getAsset(pURI);

       if(template != null)
       {
         if(isLoggingDebug())
           logDebug("Checking the main line for siteConfiguration items that " +
               "reference template: " + template.getDisplayName());
         
         //get all siteConfiguration items
         RepositoryItem[] allSites = getSiteManager().getAllSites();
         
         if (allSites != null) 
         {
           for (RepositoryItem site : allSites) 
           {
             Object obj = null;
             RepositoryItem siteTemplate = null;
             obj = site.getPropertyValue(getSiteManager().getSiteTemplatePropertyName());
             if ((obj != null) && (obj instanceof RepositoryItem)) {
               siteTemplate = (RepositoryItem) obj;
             }
             if ((siteTemplate != null) && (siteTemplate != null) && (siteTemplate.getRepositoryId().equals(template.getId())))
             {
               if(isLoggingDebug())
                 logDebug("siteTemplate: " + template.getDisplayName() + " is currently referenced by " +
                          "site: " + site.getItemDisplayName());

               templatesInUse.add(template.getDisplayName());
               break;
             }
           } // end for allSites
         }  
           
         //get all workspaces
         if(isLoggingDebug())
             logDebug("Checking all active workspaces for siteConfiguration items " +
                         "that reference template: " + template.getDisplayName());
           
         VersionManager vm = AssetUtils.getVersionManager();
         Set<Workspace> activeWorkspaces = null;
         activeWorkspaces = vm.getActiveWorkspaces();
  
         for(Iterator<Workspace> workspaceIterator = activeWorkspaces.iterator(); 
              workspaceIterator.hasNext();)
         {
           // Assumes every active workspace is a WorkspaceRepositoryImpl. Any other implementation
           // throws a ClassCastException.
           WorkspaceRepositoryImpl ws = (WorkspaceRepositoryImpl)workspaceIterator.next();
           if(isLoggingDebug())
             logDebug("Checking workspace: " + ws.getID());
              
           //Use the version manager API to determine if the template is used in another site
           Collection assets = ws.findWorkingVersionsWithReferencesToItem(
               (RepositoryItem) template.getAsset());
           if(assets != null && assets.size() > 0)
           {
             if (isLoggingDebug())
               logDebug("siteTemplate: " + template.getDisplayName() + " is currently referenced by " +
             "site: " + assets);
             if(!templatesInUse.contains(template.getDisplayName()))
             {
               templatesInUse.add(template.getDisplayName());
               break;
             }
           }
         }
       }
       if(templatesInUse != null && templatesInUse.size() > 0)
       {
         StringBuffer templates = new StringBuffer();
  
         // Entries are joined with newlines and the last has none, so ["A", "B"] becomes "  - A\n
         // - B".
         for(int i = 0; i < templatesInUse.size(); i++)
         {
           String failure = templatesInUse.get(i);
           String msg = "";
  
         if(i < (templatesInUse.size() - 1))
           msg = "  - " + failure + "\n";
         else
         msg = "  - " + failure;
         templates.append(msg);
         }
         Object[] args = {templates.toString()};
         return (ResourceUtils.getUserMsgResource(
                  "operation.delete.failure.templateReferencedInSite", 
                  RESOURCE_NAME, mResourceBundle,
                  args));
        }
        return null;
     }

    //We can not delete site groups that are not empty
    private String validateSiteGroupDelete(String pURI) throws AssetResolverException
    {
      RepositoryItem siteGroup = null;
      //Get the asset wrapper object
      siteGroup = (RepositoryItem)ServiceUtils.getAsset(pURI).getAsset();
      //get the group's sites.
      Set sites = (Set)siteGroup.getPropertyValue
                                    (getSiteManager().getSiteGroupSitesPropertyName());
                  
      // The sites property must be a non-null Set. An empty set allows the delete.
      if(!sites.isEmpty())
      {
        //return a site group display name to the user.
        Object[] args = {siteGroup.getItemDisplayName()};
        return (ResourceUtils.getUserMsgResource(
                "operation.delete.failure.siteGroupNotEmpty", 
                RESOURCE_NAME, mResourceBundle,
                args));
      }        
      return null;
    }
}
