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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Base droplet class for droplets that enforce an identity based access 
 * restriction.  It checks whether the user has the identity required 
 * to render content enclosed by the droplet tags.If the user has the required 
 * identity a service call is made to the "output" oparam.
 * </p>
 * <p>
 * Note that this class is abstract.  Different subclasses perform different 
 * identity checks. This droplet is used by JSP pages and scripted templates.
 * </p>
 * 
 */
abstract class IdCheckDroplet extends DynamoServlet {

  //---------------------------------------
  /**
  * Class version string
  */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/IdCheckDroplet.java#2 $$Change: 768828 $";

  //-------------------------------------

  /** output parameter */
  static final String OUTPUT_OPARAM = "output";

  /**
  * Flag to IdCheckDroplet that indicates whether the user 
  * has the identity specified by hasIdentity() method in subclass.
  */
  private boolean mHasIdentity;
  
  /**
  * Holds the portal environment.
  */
  protected Environment mEnvironment;
  
  /**
  * Boolean indicating whether a new environement needs to be initialized.
  */
  private boolean mEnvironmentNeedsToBeInitialized = true;

  
  /**
  * Method in subclass checks if user has the appropriate identity.
  */
  protected abstract boolean hasIdentity();
  
  
  
  /**
  * Initializes the environment.
  *
  * @param pRequest DynamoHttpServletRequest
  * @param pResponse DynamoHttpServletResponse
  * @returns boolean indicating whether mEnvironment was initialized successfully. 
  */
  protected boolean initializeEnvironment(HttpServletRequest pRequest, HttpServletResponse pResponse)
  {
  
    // Stays true when an environment was already looked up, so only a failed lookup returns false.
    boolean success = true;
    
    //Set the environment if we need to look it up again - otherwise it has
    //already been set as we created it before.
    if( mEnvironmentNeedsToBeInitialized )
    {
      // Cleared before the lookup so a failure leaves no environment behind. The flag then stays
      // true, and the next call tries the lookup again.
      mEnvironment = null;
      try
      {
        // Get a PAF environment from the environment factory
        mEnvironment = EnvironmentFactory.getEnvironment(pRequest, pResponse);
        // Ok, we have successfully looked up an envionment.  If this is called again - just resuse the same env.
        mEnvironmentNeedsToBeInitialized = false;
      }
      catch (EnvironmentException e)
      {
        try
        {
          // Error getting the environment.  Send Server error.
          pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        catch (IOException ex)
        {
          // Ignore
        }
        // Callers must stop on false: the server error has already been sent, or the failure to
        // send it was ignored.
        success = false;
      }
    }
    return success;
  }
  
  

  /**
   * Service method for this droplet.
   * 
   * This method sets up the PAF Environment and determines whether the user 
   * has the required identity. It then calls the abstract method hasIdentity()
   * to perform the identity check.
   * 
   * @param pRequest     Servlet request 
   * @param pResponse    Servlet response 
   * @throw  ServletException,IOException 
   */   
  
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    
    
    //Initialize Envrionment
    if( !initializeEnvironment( pRequest, pResponse ) )
    {
      //Environment not initialized.
      return;
    }
    
    Profile profile = Utilities.getProfile(pRequest);
    
    // A null or transient profile simply skips the body. Unlike IdBarrierDroplet, this sends no
    // redirect and no error.
    if ( (profile == null) || ( profile.isTransient() ) )
    {
      
      return;
    }
    
    
    // Check if user has required identity.
    // Make call to subclass method hasIdentity.
    mHasIdentity = hasIdentity();
    
    // hasIdentity is reached only with a looked-up environment and a non-transient profile. A
    // false result renders nothing and sends no redirect.
    if (mHasIdentity)
    {
      
      pRequest.serviceLocalParameter(OUTPUT_OPARAM,
                                     pRequest,
                                     pResponse);
    }
  }
  
  
  
  
  
  
}
