package atg.userprofiling;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.naming.NameResolver;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.targeting.RuleSetService;
import atg.targeting.TargetingSourceMap;
import atg.targeting.rules.RuleException;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSetException;

import java.util.ResourceBundle;

/**
 * This class is the default implementation of a configurable 
 * access controller.
 * <p>
 * It acts as a wrapper around the <code>RuleSetService</code>,
 * and uses it to do all access control evaluations.
 *
 */

public class RuleAccessController 
  extends GenericService
  implements ConfigurableAccessController
{
  
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/RuleAccessController.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  
  
  //-------------------------------------
  // property: Enabled
  boolean mEnabled = true;

  /**
   * Whether this access controller is enabled.
   **/
  public boolean isEnabled() { return mEnabled; }
  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }
  
  //-------------------------------------
  // property: RuleSetService
  RuleSetService mRuleSetService = null;
  
  /**
   * The RuleSetService contains the rules that do the evaluation of access.
   **/
  public RuleSetService getRuleSetService() { return mRuleSetService; }
  public void setRuleSetService(RuleSetService pRuleSetService){mRuleSetService = pRuleSetService; }

  //-------------------------------------
  //property: SourceMap
  TargetingSourceMap mSourceMap = null;

  /**
   * The SourceMap is used to look up context variable that can be used in the rules.
   * If not set, no context objects will be passed into the rule evaluation.
   **/
  public TargetingSourceMap getSourceMap() { return mSourceMap; }
  /**
   * When no source map is set, rules are evaluated with a null name resolver, so no context
   * variables are available to them.
   */
  public void setSourceMap(TargetingSourceMap pSourceMap) { mSourceMap = pSourceMap; }

  //-------------------------------------  
  // property: DeniedAccessURL
  String mDeniedAccessURL;
  /**
   *  The URL to redirect to if access to a page is denied in this session.
   * 
   *  This is what gets returned when getDeniedAccessURL(Profile profile) 
   *  is called.
   **/
  public String getDeniedAccessURL() { return mDeniedAccessURL; }
  public void setDeniedAccessURL(String pDeniedAccessURL) { 
    mDeniedAccessURL = pDeniedAccessURL;
  }
  
  //-------------------------------------  
  // property: DenyAnonymousUsers
  boolean mDenyAnonymousUsers = false;
  
  /**
   * Denies access to anonymous (transient) shoppers even if the access rules would normally allow access to them.
   * 
   * The default is to allow anonymous users access. 
   * If there is a register/logged-in user distinction, then those users must be denied in the access control rules.
   * To change the default behavior so that anonymous users get access denied,
   * use the DenyAnonymousUsers property.
   */
  public void setDenyAnonymousUsers(boolean pDenyAnonymousUsers) {mDenyAnonymousUsers = pDenyAnonymousUsers;}
  public boolean isDenyAnonymousUsers() {return mDenyAnonymousUsers;}

  //-------------------------------------
  // Methods
  //-------------------------------------
  
  //-------------------------------------    
  // method: allowAccess
  /**
   *  This returns true if the access control rules accept the profile.
   *  It returns false if anonymous users are denied and the profile is
   *  transient, if there are no rules, or if the rules cannot be evaluated.
   **/
  public boolean allowAccess(Profile pProfile, 
         atg.servlet.DynamoHttpServletRequest pRequest)
  {
    // If denyAnonymousUsers is enabled and the user is temporary
    // (anonymous) we always return false so that they cannot access
    // the page.
    if (isDenyAnonymousUsers() && pProfile.isTransient()) {
      // Transient profiles are refused before any rule runs. The profile is dereferenced here only
      // when denyAnonymousUsers is true.
      return false; 
    } 

    try
    {
      // This relies on doStartService having rejected a null rule set service.
      RuleNode rules = mRuleSetService.getRules();

      if (rules == null) {
        if (isLoggingError()) {
          logError(ResourceUtils.getMsgResource("noAccessControlRules", 
            MY_RESOURCE_NAME, sResourceBundle));
        }
        // Missing rules deny access rather than grant it, and the cause is logged as an error.
        return false;
      }

      if (isLoggingDebug()) {
        logDebug("access control rules:\n" + rules.toString("  "));
      }

      // The name resolver supplies context variables named in the rules; it may be null.
      return rules.testTarget(pProfile, getNameResolver(pRequest));
    }
    catch (RuleException e)
    {
      if (isLoggingError()) {
        logError(e);
      }
      // An error in evaluating a rule denies access.
      return false;
    }
    catch (RuleSetException e)
    {
      if (isLoggingError()) {
        logError(e);
      }
      // An error in loading the rule set also denies access.
      return false;
    }
  }
  
  //---------------------------------------------------------------------------
  /**
   *  This method returns the name resolver from the registered source map.
   *  If no source map is registered, it returns null.
   **/
  protected NameResolver getNameResolver(DynamoHttpServletRequest pRequest)
  {
    if (mSourceMap == null) return null;
    // The resolver is looked up per request, so context values reflect the current request.
    return mSourceMap.getNameResolver(pRequest);
  }
  
  /**
   *  This method is used to retrieve the location that the Browse handler
   *  should redirect to if the attempt to access a secure page is 
   *  not allowed.
   *
   * @param pProfile an instance of Profile assigned to the current session
   * @return the deniedAccessURL property
   */
  public String getDeniedAccessURL(Profile pProfile)
  {
    // The configured URL is returned regardless of the profile; null when none is configured.
    if (mDeniedAccessURL != null) {
      return mDeniedAccessURL;
    }
    
    // no URL is configured
    return null;
  }

  //---------------------------------------------------------------------------
  /**
   * Ensure the rule set service has been configured.
   */
  public void doStartService() throws ServiceException
  {
    // Make sure rule set service is set, which tells us where to get rules 
    // for evaluating whether content is accessible to the current profile.
    if (mRuleSetService == null) {
      // Startup fails without a rule set service, which is what lets allowAccess use
      // mRuleSetService without a null check.
      throw new ServiceException(
        ResourceUtils.getMsgResource("noRuleSetService", 
          MY_RESOURCE_NAME, sResourceBundle));
    }
  }

  //---------------------------------------------------------------------------  
  // Variables
  //---------------------------------------------------------------------------  
  
  // Resource Bundle
  /** The name of the resource bundle that contains all the messages in this class */
  static final String MY_RESOURCE_NAME = "atg.userprofiling.ProfileResources";
  /** keep a handle to our resources */
  private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(
    MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
    
  
}
