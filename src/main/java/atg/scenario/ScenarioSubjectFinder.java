package atg.scenario;

import atg.process.ProcessException;
import atg.process.SubjectFinderImpl;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import java.util.ResourceBundle;

/**
 * The default subject finder for scenarios.
 *
 * <p>
 *
 * <ul>
 *   <li> Attempts to use the current user profile associated with the request. </li>
 *   <li> If there is no user associated with the request (i.e., messages delivered
 *        asynchronously) or if {@link #getOverrideRequestProfile} returns true,
 *        then this behaves like {@link atg.process.SubjectFinderImpl}.
 *   <li> If {@link #getOverrideRequestProfile} returns true and the process-defined
 *        subject finder is unable to return a subject, this subject finder will look
 *        for the current profile associated with the request.
 * </ul>
 */

public class ScenarioSubjectFinder extends SubjectFinderImpl {
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/ScenarioSubjectFinder.java#2 $$Change: 768666 $";

  //---------------------------------------
  // Resources 
  //---------------------------------------
  /** My resources name */
  static final String MY_RESOURCE_NAME = "atg.scenario.ScenarioResources";
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault ());
  
  //---------------------------------------
  // Properties
  //---------------------------------------
  boolean mOverrideRequestProfile;
  
  //---------------------------------------
  /**
   * Sets property OverrideRequestProfile
   */
  public void setOverrideRequestProfile(boolean pOverrideRequestProfile) 
  {
    mOverrideRequestProfile = pOverrideRequestProfile;
  }

  //---------------------------------------
  /**
   * Returns property OverrideRequestProfile
   */
  public boolean getOverrideRequestProfile() 
  {
    return mOverrideRequestProfile;
  }

  //---------------------------------------
  // Subject Finder
  //---------------------------------------

  //---------------------------------------
  /**
   * Returns the applicable subject associated with the given message.
   * @exception ProcessException if an error occurs
   */
  public RepositoryItem getSubject(String pMessageType, Object pMessageBean)
    throws ProcessException 
  {
    // Stays null unless one of the lookups below finds a subject. If none does, null is returned.
    RepositoryItem subject = null;

    //
    // If overriding request profile or no request profile
    // then use SubjectFinderImpl to get the subject.
    //
    if (getOverrideRequestProfile () ||
        (subject = ServletUtil.getCurrentUserProfile()) == null)
    {
      // Reached when override is on, or when the request has no profile. Because of the
      // short-circuit, the request profile is not consulted first while override is on.
      subject = super.getSubject (pMessageType, pMessageBean);

      // The request profile is a fallback only in the override case. Without override it was
      // already looked up above and found null.
      if (subject == null && getOverrideRequestProfile ())
      {
        subject = ServletUtil.getCurrentUserProfile();
        if (subject != null)
        {
          if (isLoggingDebug())
            logDebug("using subject " + subject + " associated with current request");
        }
      }
    }
    else if (isLoggingDebug ())
      logDebug("using subject " + subject + " associated with current request");

    // A Profile is unwrapped to its underlying data source item, so a Profile wrapper is never
    // returned from here.
    if (subject instanceof Profile)
      subject = (((Profile)subject).getDataSource());

    return subject;
  }

}
