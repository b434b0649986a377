package atg.portal.framework.servlet;

/**
 * This droplet ensures that the contents of the subelements of this tag are only rendered if the current
 * user is the administrator.
 * Users without the required identity are redirected to the environment's
 * access denied page.
 *
 */
public class PortalAdministratorBarrierDroplet extends IdBarrierDroplet {

  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/PortalAdministratorBarrierDroplet.java#2 $$Change: 768828 $";

  //-------------------------------------

  /**
   * Checks if the User has administrator privilege.
   * @return boolean
   */
  protected boolean hasIdentity()
  {
    // mEnvironment has been set by IdBarrierDroplet.service before this runs; false causes a
    // redirect to the access-denied URI.
    return mEnvironment.isPortalAdministrator();
  }
}
