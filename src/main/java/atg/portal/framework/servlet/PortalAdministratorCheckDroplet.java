package atg.portal.framework.servlet;

/**
 * This droplet ensures that the contents of the subelements of this tag are only rendered if the current
 * user is an administrator of the portal.
 *
 */
public class PortalAdministratorCheckDroplet extends IdCheckDroplet {
  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/PortalAdministratorCheckDroplet.java#2 $$Change: 768828 $";
  
  //-------------------------------------

  /**
   * Check if user is the Portal Administrator.
   */
  
  protected boolean hasIdentity()
  {
   // mEnvironment has been set by IdCheckDroplet.service before this runs; false just leaves the
   // body unrendered.
   return  mEnvironment.isPortalAdministrator();
  }
  
}
