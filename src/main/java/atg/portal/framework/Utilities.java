/*
 * Every Nucleus lookup except getProfile goes through resolve, which uses the current request when
 * there is one, so request- and session-scoped components are found, and otherwise uses the global
 * Nucleus. A lookup returns null instead of throwing when nothing resolves or the component has
 * the wrong type.
 */
package atg.portal.framework;

import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

/** Static helpers of the portal framework: the portal components, the current profile, logging. */
public class Utilities
{
  /** Nucleus path of the default portal. */
  public static final String PORTAL_PATH = "/atg/portal/framework/Portal";

  /** Nucleus path of the session's profile. */
  public static final String PROFILE_PATH = "/atg/userprofiling/Profile";

  /**
   * Returns the portal of the given name: "default" (or null) is the component at
   * {@link #PORTAL_PATH}, any other name the component <code>PORTAL_PATH + name</code>.
   */
  public static Portal getPortal(String pName) {
    // Example: "default" or null gives /atg/portal/framework/Portal, while "Alt" gives
    // /atg/portal/framework/PortalAlt, because no separator is added.
    String path = (pName == null || "default".equals(pName)) ? PORTAL_PATH : PORTAL_PATH + pName;
    Object o = resolve(path);
    return (o instanceof Portal) ? (Portal) o : null;
  }

  /** Nucleus path of the tools that create portal objects in the portal repository. */
  public static final String PORTAL_REPOSITORY_TOOLS_PATH = "/atg/portal/admin/PortalRepositoryTools";

  /** The tools that create portal objects in the portal repository, or null. */
  public static atg.portal.admin.PortalRepositoryTools getPortalRepositoryTools() {
    Object o = resolve(PORTAL_REPOSITORY_TOOLS_PATH);
    return (o instanceof atg.portal.admin.PortalRepositoryTools) ? (atg.portal.admin.PortalRepositoryTools) o : null;
  }

  /** Returns the session profile of the request, or null if there is none. */
  public static Profile getProfile(DynamoHttpServletRequest pRequest) {
    // This resolves through the request it is given, not through the current request that resolve
    // uses.
    Object o = (pRequest == null) ? null : pRequest.resolveName(PROFILE_PATH);
    return (o instanceof Profile) ? (Profile) o : null;
  }

  public static void logError(String pMessage) {
    Nucleus n = Nucleus.getGlobalNucleus();
    // With no global Nucleus, the message goes to standard error.
    if (n != null)
      n.logError(pMessage);
    else
      System.err.println(pMessage);
  }

  public static void logError(Throwable pThrowable) {
    Nucleus n = Nucleus.getGlobalNucleus();
    if (n != null)
      n.logError(pThrowable);
    else
      pThrowable.printStackTrace();
  }

  static Object resolve(String pPath) {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request != null)
      return request.resolveName(pPath);
    Nucleus n = Nucleus.getGlobalNucleus();
    // Null when there is neither a current request nor a global Nucleus.
    return (n == null) ? null : n.resolveName(pPath);
  }
}
