package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;

/**
 * This access controller denies permission for transient access; this is often
 * used to create an inverted rule in an AccessControlServlet controller chain.
 */

public class NonTransientAccessController
  extends GenericService
  implements AccessController
{

  //-------------------------------------
  // Class version string

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/NonTransientAccessController.java#3 $$Change: 788278 $";


  //-------------------------------------
  // Member variables

  /** Denied access redirect. */
  String mAccessDeniedURL;


  //-------------------------------------
  // Properties

  //----------------------------------------
  // AccessDeniedURL property

  /**
   * Sets the <i>AccessDeniedURL</i> property.  This property referrs
   * to the url that is to be returned from the
   * <i>getAccessDeniedURL</i> method.
   *
   * @param pAccessDeniedURL the new accessDeniedURL value
   * @beaninfo description: Sets AccessDeniedURL property
   */
  public void setAccessDeniedURL(String pAccessDeniedURL) {
    mAccessDeniedURL = pAccessDeniedURL;
  }


  /**
   * Gets the <i>AccessDeniedURL</i> property.  See description of
   * the setter for details about this property.
   *
   * @return the access denied url value
   * @beaninfo description: Returns AccessDeniedURL property
   */
  public String getAccessDeniedURL() {
    return mAccessDeniedURL;
  }


  //-------------------------------------
  // Public methods

  /**
   * Grant permission if the profile is not null and not transient.
   */

  public boolean allowAccess (Profile pProfile, DynamoHttpServletRequest pRequest) {
    /* If the profile is non-null and non-transient, we allow access.     */
    /* If the profile is either null or transient, we deny access.        */
    if ((pProfile != null) && (! pProfile.isTransient())) {
      // Access is granted only when a profile exists and is not transient.
      if (isLoggingDebug()) {
        logDebug("Allowing access to non-transient profile: " + pProfile);
      }
      return true;
    } else if (isLoggingDebug()) {
      if (pProfile == null) {
        logDebug("Denying because profile == null.");
      } else {
        logDebug("Denying because profile is transient.");
      }

    }

    // This is reached for a null or transient profile whether or not debug logging is on; the
    // else-if above only chooses the log message.
    return false;
  }

  //-------------------------------------

  /**
   * Always returns the same url -- useful for the error case.
   */

  public String getDeniedAccessURL (Profile pProfile) {
    // The profile is ignored, and the result is null when accessDeniedURL has not been set.
    return getAccessDeniedURL();
  }

  //-------------------------------------

}  // end of class NonTransientAccessController
