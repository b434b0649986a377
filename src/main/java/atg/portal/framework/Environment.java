/*
 * The read-only portal context of a request, built by EnvironmentFactory; community, page and
 * profile are null when the request names or has none.
 */
package atg.portal.framework;

import atg.userprofiling.Profile;

/** What a portal request is about: the portal, community, page and gear it addresses, and who asks. */
public interface Environment
{
  public Portal getPortal();

  public Community getCommunity();

  public Page getPage();

  public Profile getProfile();

  /** Where a visitor who is not logged in is sent. */
  public String getLoginURI();

  /** Where a visitor who lacks the needed role is sent. */
  public String getAccessDeniedURI();

  /** True when the visitor administers the portal. */
  public boolean isPortalAdministrator();
}
