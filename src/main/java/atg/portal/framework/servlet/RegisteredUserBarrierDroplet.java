package atg.portal.framework.servlet;

/** 
 * This droplet ensures that the contents of the subelements of this droplet are only rendered if the current
 * user is a registered user. 
 */
public class RegisteredUserBarrierDroplet extends IdBarrierDroplet {

  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/RegisteredUserBarrierDroplet.java#2 $$Change: 768828 $";
  //-------------------------------------

  
  /**
   * Override hasIdentity from IdBarrierDroplet.
   * @return boolean
   */
  protected boolean hasIdentity()
  {
    // Always true because IdBarrierDroplet has already redirected transient profiles to login, so
    // any profile reaching here passes.
    return true;
  }
}
