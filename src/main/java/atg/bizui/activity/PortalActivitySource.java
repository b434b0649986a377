/*
 * Attaches a portal Page to the ActivityInfo built for processes and tasks, working the page out
 * from the activity's URL. getPortalPage removes the portal context path, takes the first two path
 * segments as community and page URL names, and matches them, ignoring case, against the portal's
 * communities and then that community's pages. Pages that are found are cached by the URL as
 * passed in. The task methods get the URL from the superclass, then wrap it together with its
 * resolved page.
 */
package atg.bizui.activity;

import atg.portal.framework.Community;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;
import atg.portal.servlet.PortalServletRequest;
import atg.portal.servlet.PortalServletResponse;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.workflow.TaskInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *  An ActivitySource implementation that handles portal-based URLs.
 */
public class PortalActivitySource
   extends ActivitySourceImpl
{
  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/PortalActivitySource.java#2 $$Change: 768814 $";

  private static Portal        sPortal = null;

  /**
   * Keyed by the URL exactly as the caller passed it; only found pages are stored, so a URL that
   * matches no page is parsed again on every call.
   */
  private Map        mPageCache = new HashMap(11);

  @Override
  protected Page getPortalPage( String pURL )
  {
    Page theReturn = (Page) mPageCache.get( pURL );

    if( theReturn != null )
      return theReturn;

    // pURL is reassigned below, so the untouched value is kept for the cache key.
    String originalURL = pURL;

    Portal portal = getPortal();

    if( portal == null ) return null;

    // With context path "/portal", "/portal/home/tasks?x=1" becomes "home/tasks?x=1"; a URL not
    // starting with the path plus a slash gives null.
    if( pURL.startsWith( portal.getContextPath() + "/" ) )
    {
      pURL = pURL.substring( portal.getContextPath().length() + 1 );
    } else return null;

    // Delimiters are dropped, so "home/tasks?x=1" yields "home", "tasks" and "x=1", and only the
    // first two are read.
    StringTokenizer st = new StringTokenizer( pURL, "/?&#", false );

    if( st.countTokens() < 2 )
      return null;

    String communityStr = st.nextToken();
    String pageStr      = st.nextToken();

    Iterator iter;

    iter = portal.getCommunitySet().iterator();

    Community comm = null;
    Page page = null;

    while( iter.hasNext() )
    {
      comm = (Community) iter.next();
      if( communityStr.equalsIgnoreCase( comm.getURLName() ) )
        break;
      // Reset so that ending the loop without a match leaves comm null instead of the last
      // community checked.
      comm = null;
    }

    if( comm == null )
      return null;

    iter = comm.getPageSet().iterator();

    while( iter.hasNext() )
    {
      page = (Page) iter.next();
      if( pageStr.equalsIgnoreCase( page.getURLName() ) )
        break;
      page = null;
    }

    if( page == null ) return null;

    mPageCache.put( originalURL, page );

    return page;
  }

  @Override
  public ActivityInfo getProcessInfo( atg.epub.project.Process pProcess )
  {
    // Every process gets the same default process URL and its page.
    Page page = getPortalPage( getDefaultProcessURL() );
    return new ActivityInfo( getDefaultProcessURL(), page );
  }

  @Override
  public ActivityInfo getTaskInfo( TaskInfo pTaskInfo )
  {
    ActivityInfo ai = super.getTaskInfo( pTaskInfo );
    Page page = getPortalPage( ai.getURL() );
    return new ActivityInfo( ai.getURL(), page );
  }

  /**
   *  Returns an ActivityInfo instance that encapsulates the URL and page
   *  of the given activity.
   *
   *  @param pActivityId The activity id.
   */
  @Override
  public ActivityInfo getTaskInfo( String pActivityId )
  {
    ActivityInfo ai = super.getTaskInfo( pActivityId );
    if( ai == null ) return null;
    Page page = getPortalPage( ai.getURL() );
    return new ActivityInfo( ai.getURL(), page );
  }


  private Portal getPortal()
  {
    // The portal is kept in a static field once found; a null lookup result is retried on the next
    // call.
    if( sPortal != null )
      return sPortal;

    sPortal = (Portal)resolveName( "/atg/portal/framework/Portal" );

    return sPortal;
  }

  private PortalServletRequest getPortalServletRequest()
  {
    DynamoHttpServletRequest dynRequest = ServletUtil.getCurrentRequest();
    return (PortalServletRequest) dynRequest.getAttribute("atg.portal.servlet.portalservletrequest");
  }

  private PortalServletResponse getPortalServletResponse()
  {
    DynamoHttpServletRequest dynRequest = ServletUtil.getCurrentRequest();
    return (PortalServletResponse) dynRequest.getAttribute("atg.portal.servlet.portalservletresponse");
  }
}
