package atg.portal.framework.servlet;

import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Utilities;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.userprofiling.Profile;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * This is a base droplet class for droplets that enforce an identity
 * based access restriction. That is, it checks whether the user has the
 * identity required to render the content enclosed by the droplet tags.
 * If the user has the required identity a service call is made to the
 * "output" oparam, otherwise a redirect is made to the page specified
 * with acccessDeniedURI. 
 * Note that this class is abstract. Different subclasses perform 
 * different identity checks. 
 * 
 */
abstract class IdBarrierDroplet extends DynamoServlet {

  //---------------------------------------
  /**
  * Class version string
  */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/IdBarrierDroplet.java#2 $$Change: 768828 $";

  //-------------------------------------

  /** output parameter */
  static final String OUTPUT_OPARAM = "output";

  private boolean mHasIdentity;
  /**
  * holds the portal environment
  */
  protected Environment mEnvironment;

  protected abstract boolean hasIdentity();

  /**
   * Service method for this droplet. This base class sets up the
   * PAF Environment and determines whether the user has the required
   * identity. It then calls the abstract method hasIdentity() to perform
   * the derived class' identity check.
   */
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Cleared first so that a failed lookup leaves no environment from an earlier call in the
    // field.
    mEnvironment = null;

    try
    {
      mEnvironment = EnvironmentFactory.getEnvironment(pRequest, pResponse);
    }
    catch (EnvironmentException e)
    {
      try
      {
        // If sending the error fails, that failure is ignored; the method returns either way and
        // nothing inside the tags is rendered.
        pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
      catch (IOException ex)
      {
      }
      return;
    }
    
    Profile profile = Utilities.getProfile(pRequest);
    // Transient profiles are sent to the login page before hasIdentity is consulted, so subclasses
    // only ever see non-transient users.
    if (profile.isTransient())
    {
      try
      {
        pResponse.sendRedirect(pResponse.encodeRedirectURL(
                               mEnvironment.getLoginURI()));
      }
      catch (IOException ex)
      {
      }
      return;
    }
    
    mHasIdentity = hasIdentity();
    
    if (mHasIdentity)
    {
      pRequest.serviceLocalParameter(OUTPUT_OPARAM,
                                     pRequest,
                                     pResponse);
    }
    else
    {
      // Users who fail the check are redirected to the access-denied page; a failed redirect is
      // ignored.
      try
      {
        pResponse.sendRedirect(pResponse.encodeRedirectURL(
                               mEnvironment.getAccessDeniedURI()));
      }
      catch (IOException ex)
      {
      }
    }
  }
}
