package atg.remote.controlcenter.service;

import atg.nucleus.GenericService;
import atg.remote.controlcenter.model.ApplicationState;
import atg.security.StandardAccessRights;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This component is used to retrieve all of the BCC applications that the current users access rights permits him/her to see.
 */

public class ApplicationManagerImpl extends GenericService implements ApplicationManager {
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/controlcenter/service/ApplicationManagerImpl.java#3 $$Change: 788278 $";

  /** Object containing a list of the ApplicationState objects for applications authorized in each category for the current user.  */
  private Map<String, List<ApplicationState>> mCategorizedAccessibleApplicationStates;

  
  {
    mCategorizedAccessibleApplicationStates = new HashMap<String, List<ApplicationState>> ();
  }

  
  /** Gets the ApplicationConfigurationManager used to configure BCC applications. */
  ApplicationConfigurationManager mApplicationConfiguration;

  /**
   * Sets the property ApplicationConfiguration
   * @param pApplicationConfiguration Application configuration
   */
  public void setApplicationConfiguration(ApplicationConfigurationManager pApplicationConfiguration) {
      mApplicationConfiguration = pApplicationConfiguration;
  }

  /**
   * Gets the property ApplicationConfiguration
   * @return Application configuration
   */
  public ApplicationConfigurationManager getApplicationConfiguration() {
      return mApplicationConfiguration;
  } // end ApplicationConfiguration
  
  /**
   * Id of the initial application.  If the service parameter setInitialApplication hasn't been set, the ApplicationManager will
   * retrieve the initial application from the ApplicationConfigurationManager.
   */
  protected String mInitialApplication = null;

  
  /**
   * Sets the ID of the initial application.
   * 
   * @param pInitialApplication The ID of the initial application.  This is the application that will come up by default
   * when the user first loads the URL of the tool.
   */
  public void setInitialApplication(String pInitialApplication) {
      mInitialApplication = pInitialApplication;
  }
  
  /**
   * Retrieves the ID of the initial application.  If the service parameter setInitialApplication hasn't been set, this 
   * method will retrieve the initial application from the ApplicationConfigurationManager.
   * 
   * @return The ID of the initial application.  This is the application that will come up by default
   * when the user first loads the URL of the tool.
   */
  public String getInitialApplication() {
    // The first call caches the manager's value. Later changes in the manager are not seen. If the
    // manager returns null, it is asked again on the next call.
    if (mInitialApplication == null) {
      mInitialApplication = mApplicationConfiguration.getInitialApplication();
    }
      return mInitialApplication;
  }

  /** 
   * Retrieve all of the BCC applications that the current users access rights permits him/her to see.
   * If you want to further refine which BCC applications are presented for a particular client
   * application, then use the pRequestParameters to make that decision. The boolean variable 
   * "ignoreCategorization" controls whether the category set for a given BCC application is used
   * in determining whether it is displayed. If the value of this variable is false, the category set for
   * the BCC application will be used to determine where it is displayed. In any case, the "ALL" category
   * will always be used to determine which applications are authorized to be displayed.
   * @param pApplicationId The id of the application requesting the list of applications.
   * @param pRequestParameters The request parameters from the client application.
   * @return A list of the ApplicationState objects for applications authorized for the current user,
   * sorted by sort priority.
   */
  public List<ApplicationState> getApplications(String pApplicationId, Map pRequestParameters)
    throws ApplicationConfigurationException
  {
    // The pRequestParameters parameter is not used currently as BCC applications are not client application dependent.
    // If they need differentiate them, use the pRequestParameters parameter.
    Collection<Application> applications = null;
    
    boolean blnIgnoreCategorization = mApplicationConfiguration.getIgnoreCategorization();

    String category;
    // The category is looked up only for a non-null id with categorization enabled. Otherwise it
    // is DEFAULT_APP_CATEGORY, which is never null. So the misconfigured placeholder arises only
    // for a non-null id whose category lookup returns null.
    if(pApplicationId != null && !blnIgnoreCategorization)
		{
    	category = mApplicationConfiguration.getApplicationCategory(pApplicationId);
		}
    else
    {
        category = ApplicationConstants.DEFAULT_APP_CATEGORY;
    }
    
    if (category == null)
    {
      if (isLoggingError())
      {
        logError("There is no application configured with ID '" + pApplicationId + "'.");
      }
      category = ApplicationConstants.MISCONFIGURED_APP_CATEGORY;
    }
    
    // The list is fetched by application id whatever the category. The category only decides
    // whether the placeholder is added.
    applications = mApplicationConfiguration.getApplications(pApplicationId);
    
    List<ApplicationState> accessibleApplicationStates = new ArrayList<ApplicationState>();
    List<Application> accessibleApplications = new ArrayList<Application>();
    

    
    // A null result is treated as empty. The user then gets an empty list, or just the
    // placeholder.
    if (applications == null) {
    	applications = new HashSet<Application> ();
    }
    
    /*
     * Get a list of all of the bcc application that are accessible to this client app.
     */
    for (Application bccApp: applications) {
      try
      {
          // An application with no security context is visible to everyone. One with a context
          // needs READ access. Both must also have display set. A SecurityException drops only
          // this application, and the loop continues.
          if ((bccApp.getSecurityContext() != null && bccApp.hasAccess(StandardAccessRights.READ)) 
                  ||
              bccApp.getSecurityContext() == null){
              if (bccApp.isDisplay()) {
                  accessibleApplications.add(bccApp);
                  
              }
			}
      }
      catch (atg.security.SecurityException se) 
      {
        // Do nothing.  Just don't include the application in the list.
        if (isLoggingError())
        {
          logError(se);
        }
      }
      
      
    } // end 
    
    /*
     * If there is at least one app that was accessible, then let's bring in all of the apps in the "ALL" category
     */
    if (!accessibleApplications.isEmpty())
    {
        // If no other application is accessible, ALL-category applications are not added either.
        // The same access and display checks apply to them.
        Collection<Application> allCategoryApps = mApplicationConfiguration.getApplicationsByCategory(ApplicationConstants.ALL_CATEGORY);
        
        List<Application> accessibleAllCategoryApplications = new ArrayList<Application>();
        if (allCategoryApps != null)
        {
            /*
             * We iterate through the list of all apps in the "ALL" category and add the apps accessible by the 
             * current user to a list of accessible "ALL" category apps
             */
            for (Application bccApp: allCategoryApps) {
                try {
                    if ((bccApp.getSecurityContext() != null && bccApp.hasAccess(StandardAccessRights.READ)) 
                            ||
                        bccApp.getSecurityContext() == null)
                    {
                        if (bccApp.isDisplay()) {
                          accessibleAllCategoryApplications.add(bccApp);
                        }
                    }
                }
                catch (atg.security.SecurityException se) {
                    // Do nothing.  Just don't include the application in the list.
                    if (isLoggingError()) {
                        logError(se);
                    }
                } // end try-catch  
            } // end for loop.
        } // end if (allCategoryApps != null)
        
        // We add the accessible objects in the "ALL" category to the applications that are accessible to the user.
        accessibleApplications.addAll(accessibleAllCategoryApplications);
    } // end if (!accessibleApplications.isEmpty())

    // Sort apps by sort priority order
    Collections.sort(accessibleApplications);

    
    if (accessibleApplications != null) {
      for (Application bccApp : accessibleApplications) {
        accessibleApplicationStates.add(bccApp.getApplicationState());
      }
    }
    
    // For an unknown application id, put a placeholder entry at the head of the list.
    if (category == ApplicationConstants.MISCONFIGURED_APP_CATEGORY) {
      // The identity comparison relies on category having been assigned this exact constant at the
      // null check above.
      ApplicationState misconfiguredApp = new ApplicationState();
      if (pApplicationId == null) {
          // A null id is reported as the four-character string "null", so the placeholder always
          // has an id.
          misconfiguredApp.setApplicationId("null");
      }
      else {
          misconfiguredApp.setApplicationId(pApplicationId);
      }
      
      misconfiguredApp.setDisplayName(ApplicationConstants.EMPTY_STRING);
      // The placeholder goes at index 0, ahead of the sorted entries, with an empty display name.
      accessibleApplicationStates.add(0, misconfiguredApp);
    }
    
    return accessibleApplicationStates;
	} // end getApplications
  
  public Object initializeApplication(String pApplicationId, Map pRequestParameters) {
	  /*
	   * Currently getting the BCC application, resolving the application initializer (another service) configured for this application, and then
	   * calling the initializeApplication(ApplicationState, Map) method on this service.
	   */
	  Application bccApp = mApplicationConfiguration.getApplication(pApplicationId);
	  // An unknown id is logged as an error. A missing initializer path or component is logged
	  // only at debug level. All three cases return null.
	  if (bccApp == null) {
		 if (isLoggingError()) {
			 logError("There is no BCC application with ID " + pApplicationId + " configured. Returning null.");
		}
		  return null;
	  } // end if (bccApp == null)
	  
	  String appInitializerPath = bccApp.getInitializer();
	  if (appInitializerPath == null) {
		  if (isLoggingDebug())	{
			  logDebug("There is no ApplicationInitializer configured for " + pApplicationId + ". Returning null.");
		  }
		  
		  return null;
	  } // end if (appInitializerPath == null)
	  
	  DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
	  // This requires a current Dynamo request. The component at the path must implement
	  // ApplicationInitializer.
	  ApplicationInitializer appInitializer = (ApplicationInitializer) request.resolveName(appInitializerPath);
	  if (appInitializer  == null) {
		  if (isLoggingDebug()) {
			  logDebug("There is no ApplicationInitializer configured at " + appInitializerPath + ". Returning null.");
		  }
		  return null;
	  }// end if (appInitializer == null)
	  
	  // This writes into the caller's map, so it must be non-null and modifiable. Any existing
	  // "id" entry is overwritten.
	  pRequestParameters.put(ApplicationConstants.APPLICATION_ID, pApplicationId);
	  return appInitializer.initializeApplication(bccApp.getApplicationState(), pRequestParameters);
  }
} // end ApplicationManagerImpl
