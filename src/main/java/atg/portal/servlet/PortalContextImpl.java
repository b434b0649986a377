/*
 * Reads the three values once at construction, so later changes to the source context are not seen
 * here.
 */
package atg.portal.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;

/** A copy of the portal context of a request, for a page to keep. */
public class PortalContextImpl implements PortalContext
{
  Portal mPortal;
  Community mCommunity;
  Page mPage;

  /**
   * A null pContext throws a NullPointerException at the first getter call.
   */
  public PortalContextImpl(PortalContext pContext) {
    mPortal = pContext.getPortal();
    mCommunity = pContext.getCommunity();
    mPage = pContext.getPage();
  }

  public Portal getPortal() { return mPortal; }
  public Community getCommunity() { return mCommunity; }
  public Page getPage() { return mPage; }
}
