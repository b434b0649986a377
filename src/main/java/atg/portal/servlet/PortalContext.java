/*
 * A read-only view shared by the portal requests and by the copies made of them.
 */
package atg.portal.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;

/** What a portal page request is for: the portal, community and page. */
public interface PortalContext
{
  public Portal getPortal();

  public Community getCommunity();

  public Page getPage();
}
