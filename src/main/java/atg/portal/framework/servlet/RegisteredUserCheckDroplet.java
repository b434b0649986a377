package atg.portal.framework.servlet;

/**
 * This droplet ensures that the contents of the subelements of this tag are only rendered if the current
 * user is a registered user of the Portal.
 * <p>
 *
 * This droplet is used in JSP pages or Scripted Templates for the purpose of
 * identifying if the User is a Registered User.The droplet will service the 
 * output parameter if the user is a Registered User.
 * 
 * <p>
 * <ul>
 * <li> User has no identity : "Anonymous User".Not allowed to execute the droplet 
 *   output parameter.
 * <li> User has identity : "Registered User".Allowed to execute 
 *   the droplet output parameter.
 * </ul>
 * 
 */
public class RegisteredUserCheckDroplet extends IdCheckDroplet {

  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/RegisteredUserCheckDroplet.java#2 $$Change: 768828 $";
  //-------------------------------------

  
  /**
   * Check if user is the Registered User.
   */
  protected boolean hasIdentity()
  {
   // Always true because IdCheckDroplet has already returned for a null or transient profile.
   // Reaching this point means the profile is non-transient, which is the whole test.
   return true;
  }
  
}
