package atg.userprofiling;

import atg.repository.RepositoryItem;
import atg.service.event.GenericEvent;
import atg.servlet.DynamoHttpServletRequest;

import javax.servlet.http.HttpSession;

/**
 * This is an event object describing session activity for a profile.
 * <p>
 * A SessionEvent is sent when one of the following actions are taken by a
 * component. This event does not have a null constructor.
 * <ul>
 * <li>A new session has been started (SessionEvent.TYPE_NEW_SESSION)
 * <li>An existing session has expired (SessionEvent.TYPE_EXPIRE_SESSION)
 * <li>A user has cleanly logged into the site. (SessionEvent.TYPE_LOGIN)
 * <li>A user has cleanly logged out of the site. (SessionEvent.TYPE_LOGOUT)
 * <li>A user has registered for the first time. (SessionEvent.TYPE_REGISTER).
 * </ul>
 * <p>
 */
public class SessionEvent
  extends GenericEvent
  implements RepositoryUpdateEvent
{
  //---------------------------------------------------------------------------
  // constants

  /**
   * This is defined for serializable classes.
   */
  static final long serialVersionUID = -1998025957976882219L;

  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/SessionEvent.java#2 $$Change: 768647 $";

  // The session has been started.
  public static final int TYPE_NEW_SESSION = 1;

  //The session has expired.
  public static final int TYPE_EXPIRE_SESSION = 2;  

  // The user has logged in.
  public static final int TYPE_LOGIN = 3;

  // The user has cleanly logged out.
  public static final int TYPE_LOGOUT = 4;

  // The user has registered for the first time.
  public static final int TYPE_REGISTER = 5;

  /**
   * This should list every TYPE_ constant above; any new type must be added here too.
   */
  static public int[] ALL_TYPES = {
                TYPE_NEW_SESSION,
                TYPE_EXPIRE_SESSION,
		TYPE_LOGIN,
		TYPE_LOGOUT,
		TYPE_REGISTER,
	};

  // Channel prefix
  public static final String SESSION_PREFIX = "/session/";

  //---------------------------------------------------------------------------
  // properties

  /**
   * The DynamoHttpServletRequest from which to derive session http session.
   */
  protected DynamoHttpServletRequest mRequest;

  /**
   * The HttpSession that is being modified.
   */
  HttpSession mSession;

  /**
   * The Profile object corresponding to the request or session.
   */
  RepositoryItem mProfile;


  /**
   * The RepositoryItem that has been updated.
   */
  RepositoryItem mUpdatedItem;
  
  //---------------------------------------------------------------------

  /*
   * Constructor
   */

  public SessionEvent(Object pSource) {
    // This constructor takes no type argument; the type is left to GenericEvent.
    super(pSource);
  }

  /*
   * Constructor
   */

  public SessionEvent(Object pSource, int pEventType) {
    super(pSource, pEventType);
  }
  
  //---------------------------------------------------------------------

  // property: Request
  /**
   * The request object.
   */
  public void setRequest(DynamoHttpServletRequest pValue) {
    mRequest = pValue;
  }

  /**
   * Gets the request object.
   */
  public DynamoHttpServletRequest getRequest() {
    return mRequest;
  }

  //---------------------------------------------------------------------
  // property: Session
  /**
   * Set the HttpSession that is being modified.
   */
  public void setSession(HttpSession pValue) {
    mSession = pValue;
  }

  /**
   * Get the HttpSession that is being modified.
   */
  public HttpSession getSession() {
    return mSession;
  }


  //---------------------------------------------------------------------
  // property: Profile
  /**
   * Set the Profile associated with the request or session
   */
  public void setProfile(RepositoryItem pValue) {
    mProfile = pValue;
  }

  /**
   * Get the Profile associated with the request or session
   */
  public RepositoryItem getProfile() {
    return mProfile;
  }


  //---------------------------------------------------------------------
  // property: UpdatedItem
  /**
   * Set the RepositoryItem that has been updated
   */
  public void setUpdatedItem(RepositoryItem pValue) {
    mUpdatedItem = pValue;
  }

  /**
   * Get the RepositoryItem that has been updated, or the Profile if none is set
   */
  public RepositoryItem getUpdatedItem() 
  {
    // Null only when neither an updated item nor a profile has been set. Listeners using
    // RepositoryUpdateEvent therefore get the profile by default.
    return (mUpdatedItem == null) ? getProfile() : mUpdatedItem; 
  }


  //---------------------------------------------------------------------
  /** return the eventChannel name for this type of event */
  public static String buildEventChannel() {
    // All session events share one channel whatever their type; listeners tell them apart by event
    // type.
    return SESSION_PREFIX;
  }

}
