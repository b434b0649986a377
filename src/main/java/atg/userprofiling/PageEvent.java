package atg.userprofiling;

import atg.core.net.URLUtils;
import atg.repository.RepositoryItem;
import atg.service.event.GenericEvent;
import atg.servlet.DynamoHttpServletRequest;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/** This is a representation of When a page is accessed by a user.
 */

public class PageEvent
  extends GenericEvent
  implements RepositoryUpdateEvent
{
//--------------------------------------------------------------------
// Static variables
//--------------------------------------------------------------------
  static final long serialVersionUID = -2640383413247253803L;

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/PageEvent.java#2 $$Change: 768647 $";

  /** View type */
  public static final int TYPE_VIEW = 1;

  /** Types supported by this event */
  public static int[] ALL_TYPES = {
    TYPE_VIEW,
    };

  /** Each event-channel for page events is prefixed with this string, thus */
  /** "/page/foo" is listened to by "/page/foo/".                            */
  public static final String PAGE_PREFIX = "/page/";

  /** Same thing as above, but no trailing slash.                        */
  public static final String PAGE_PREFIX_NO_SLASH = "/page";

  /** Cache from page-names to channel-strings.                          */
  static Dictionary sChannelCache =
    new Hashtable(89);


//--------------------------------------------------------------------
// Member variables
//--------------------------------------------------------------------
  /** Request for this event */
  protected DynamoHttpServletRequest mRequest;

  /** HttpSession for this event */
  HttpSession mSession;

  /** Designated profile */
  RepositoryItem mProfile;

  /** Path being accessed */
  String mPath;

  /** Profile being updated */
  RepositoryItem mUpdatedItem;

//--------------------------------------------------------------------
// Constructors
//--------------------------------------------------------------------
  /** Construct for the given source */
  public PageEvent (Object pSource)
  {
    super(pSource);
  }

  //------------------------------------------------------------------

  /** Construct for the given source and type */
  public PageEvent (Object pSource, int pEventType)
  {
    super(pSource, pEventType);
  }

  //------------------------------------------------------------------
  // Property: Request
  //------------------------------------------------------------------

  /** Sets current request */
  public void setRequest (DynamoHttpServletRequest pValue)
  {
    mRequest = pValue;
  }

  //------------------------------------------------------------------

  /** Returns current request */
  public DynamoHttpServletRequest getRequest ()
  {
    return mRequest;
  }

  //------------------------------------------------------------------
  // Property: Session
  //------------------------------------------------------------------

  /** Sets current session */
  public void setSession (HttpSession pValue)
  {
    mSession = pValue;
  }

  //------------------------------------------------------------------

  /** Returns current session */
  public HttpSession getSession ()
  {
    return mSession;
  }

  //------------------------------------------------------------------
  // Property: Profile
  //------------------------------------------------------------------

  /** Sets current profile */
  public void setProfile (RepositoryItem pValue)
  {
    mProfile = pValue;
  }

  //------------------------------------------------------------------

  /** Returns current profile */
  public RepositoryItem getProfile ()
  {
    return mProfile;
  }

  //------------------------------------------------------------------
  // Property: Path
  //------------------------------------------------------------------

  /** Sets current path */
  public void setPath (String pValue)
  {
    mPath = pValue;
  }

  //------------------------------------------------------------------

  /** Returns current path */
  public String getPath ()
  {
    return mPath;
  }

  //------------------------------------------------------------------
  // Property: UpdatedItem
  //------------------------------------------------------------------

  /** Sets updated item (the item that can be persisted in a repository. */
  public void setUpdatedItem (RepositoryItem pValue)
  {
    mUpdatedItem = pValue;
  }

  //------------------------------------------------------------------

  /** Returns updated item; will be current profile if none is explicitly
      set */
  public RepositoryItem getUpdatedItem ()
  {
    // The updated item falls back to the profile, so this is null only when neither has been set.
    return (mUpdatedItem == null) ? getProfile() : mUpdatedItem;
  }

  //------------------------------------------------------------------
  // Methods
  //------------------------------------------------------------------

  /** Utility method for constructing a channel string */
  static public String buildEventChannel (String pPath) {

    // if the path is null, return the global channel.
    if (pPath == null)
      return PAGE_PREFIX;

    // string version of path
    pPath = URLUtils.stripURIArgs(pPath);

    // an empty path also maps to the global channel
    if (pPath.length() == 0)
      return PAGE_PREFIX;

    // Check out cache first.
    // Note:  no extra locking is needed here, since the cache
    // is a synchronized Hashtable.  Worst that can happen is that two threads will
    // get a cache-miss and will both cache the result.  No problem.
    String channelString = null;
    // The cache key is the path after stripURIArgs, not the caller's original argument.
    channelString = (String) sChannelCache.get(pPath);
    if (channelString != null) {

      // return the cache response
      return channelString;

    }

    // Otherwise let's form the actual channel.
    // If the original string had leading or trailing slashes, we
    // don't need to add new ones.
    if (pPath.charAt(0) == '/' &&
        pPath.charAt(pPath.length() - 1) == '/') {

      // Both ends are already slashed, e.g. "/foo/" becomes "/page" + "/foo/" = "/page/foo/". A
      // lone "/" gives "/page/".
      channelString = PAGE_PREFIX_NO_SLASH + pPath;

    } else if (pPath.charAt(0) == '/' &&
               pPath.charAt(pPath.length() - 1) != '/') {

      // For "/foo", only the trailing slash is added, giving "/page/foo/".
      channelString = PAGE_PREFIX_NO_SLASH + pPath + '/';

    } else if (pPath.charAt(0) != '/' &&
               pPath.charAt(pPath.length() - 1) == '/') {

      // For "foo/", the slashed prefix supplies the leading slash, giving "/page/foo/".
      channelString = PAGE_PREFIX + pPath;

    } else if (pPath.charAt(0) != '/' &&
               pPath.charAt(pPath.length() - 1) != '/') {

      // For "foo", both slashes are supplied, giving "/page/foo/". All four forms of a path
      // therefore share one channel, and every channel ends in "/".
      channelString = PAGE_PREFIX + pPath + '/';

    } else {

      // fallback: the global channel
      channelString = PAGE_PREFIX;

    }

    // Cache the new value
    // Note:  it's possible that another thread already did this
    // while we were extracting; no problem.
    sChannelCache.put (pPath, channelString);
    // Repeated calls for the same stripped path return the cached string, and null or empty paths
    // bypass the cache entirely.
    return channelString;

  }

  //------------------------------------------------------------------

  /** Clears channel cache */
  static public void clearEventChannelCache () {

    // Assigning a fresh empty table with the same initial capacity clears the cache. Channels are
    // rebuilt on demand by later buildEventChannel calls.
    sChannelCache = new Hashtable(89);

  }

  //------------------------------------------------------------------

  /** Returns current size of channel cache */
  static public int getEventChannelCacheSize () {

    // This counts distinct stripped paths seen since the last clear. This class removes entries
    // only through clearEventChannelCache.
    return sChannelCache.size();

  }

  //------------------------------------------------------------------

}   // end of class PageEvent
