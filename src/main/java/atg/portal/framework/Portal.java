/*
 * The root that EnvironmentFactory and CommunityTool look ids up in. The community and gear
 * lookups can refuse with a SecurityException, which those callers turn into an
 * EnvironmentException or a null result, while the page lookup throws no such exception.
 */
package atg.portal.framework;

/** A portal: its communities, pages and gears, by id. */
public interface Portal
{
  /**
   * Callers treat a null result as no community with that id.
   */
  public Community getCommunityById(String pCommunityId) throws atg.security.SecurityException;

  public Page getPageById(String pPageId);

  public Gear getGearById(String pGearId) throws atg.security.SecurityException;

  /** The roles relative to the portal's communities. */
  public RelativeRoleManager getCommunityRoleManager();

  public String getLoginURI();

  public String getAccessDeniedURI();

  /** True when the given profile administers the portal. */
  public boolean isPortalAdministrator(atg.userprofiling.Profile pProfile);

  /** The context path of the portal's web application, such as "/portal" */
  public String getContextPath();

  /** The portal's communities */
  public java.util.Set getCommunitySet();

  /** The template of one of the portal's communities */
  public CommunityTemplate getCommunityTemplate(Community pCommunity);

  /** The security context that the contexts of the portal's communities, pages and gears are inside of */
  public atg.security.SecurityContext getSecurityContext();
}
