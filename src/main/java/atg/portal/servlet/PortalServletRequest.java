/*
 * Wraps a servlet request and forwards every servlet call to it. It adds the portal, community and
 * page passed in, all fixed at construction.
 */
package atg.portal.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request for a portal page, with the portal, community and page it is for; kept in the
 * request attribute "atg.portal.servlet.portalservletrequest".
 */
public class PortalServletRequest extends HttpServletRequestWrapper implements PortalContext
{
  public static final String ATTRIBUTE = "atg.portal.servlet.portalservletrequest";

  Portal mPortal;
  Community mCommunity;
  Page mPage;

  /**
   * None of the three portal values is checked, so any of them may be stored as null.
   */
  public PortalServletRequest(HttpServletRequest pRequest, Portal pPortal, Community pCommunity, Page pPage) {
    super(pRequest);
    mPortal = pPortal;
    mCommunity = pCommunity;
    mPage = pPage;
  }

  public Portal getPortal() { return mPortal; }
  public Community getCommunity() { return mCommunity; }
  public Page getPage() { return mPage; }
}
