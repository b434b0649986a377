package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;

/**
 * <p>
 * This access controller allows access to a profile if all of its
 * AccessControllers allow access.
 * <p>
 * Properties:
 * <UL>
 * <LI>controllers - AccessControllers for this access controller. If one
 * does not allow access, the request is denied.  If all allow access,
 * the request is allowed.
 * <LI>deniedAccessURL - URL if access is denied.
 * </UL>
 *
 */

public class MultiAccessController extends GenericService implements AccessController {
  //-----------------------------------
  // CLASS VERSION

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/MultiAccessController.java#2 $$Change: 768647 $";
  
  //-------------------------------------
  /** 
   * holds redirect url for denied access
   *
   * @beanproperty
   */
  private String mDeniedAccessURL;

  /**
   * Sets property DeniedAccessURL
   **/
  public void setDeniedAccessURL(String pDeniedAccessURL) {
    mDeniedAccessURL = pDeniedAccessURL;
  }

  /**
   * Returns redirect url for denied access
   *
   * @beaninfo
   */
  public String getDeniedAccessURL() {
    return mDeniedAccessURL;
  }
  // controllers
  
  private AccessController [] mControllers;
  /**
   * Sets property Controllers
   **/
  public void setControllers(AccessController[] pControllers) {
    mControllers = pControllers;
  }
  /**
   * Returns property Controllers
   **/
  public AccessController[] getControllers() {
    return mControllers;
  }


  
  //-------------------------------------

  /**
   * Returns the redirect url for denied access; the profile is not used.
   */
  public String getDeniedAccessURL(Profile pProfile) {
    // The profile is ignored, so every denied profile gets the same redirect.
    return getDeniedAccessURL();
  }
  
  //-------------------------------------
  /**
   * Will give access if all its AccessControllers allow access.
   *
   * @return true if there are controllers and all of them allow access
   */
  public boolean allowAccess( Profile pProfile, DynamoHttpServletRequest pRequest ) {
    // A missing or empty controller list denies access instead of allowing it.
    if ( mControllers == null || mControllers.length == 0)
      return false;

    // Controllers are asked in array order, and the first denial returns at once, so later
    // controllers are not consulted.
    for ( int i=0;  i<mControllers.length; i++ )
      if ( ! mControllers[i].allowAccess( pProfile, pRequest) )
        return false;
    return true;
  } // end of method

} // end of class
