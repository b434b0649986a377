/*
 * Wraps each HTTP request so that code asking for the user principal or roles sees the session's
 * profile when the container has no authenticated user. The filter reads one init parameter at
 * start. The wrapper is an inner class, so it reads that parameter on each role check and looks up
 * the session profile through the Dynamo request on each call. Container authentication always
 * wins: both overrides defer to the wrapped request when it already has a principal.
 */
package atg.userprofiling;

import atg.nucleus.Nucleus;
import atg.servlet.ServletUtil;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectoryTools;

import java.io.IOException;
import java.security.Principal;
import java.util.Iterator;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Servlet filter that makes each request carry the user the session's profile is logged in as,
 * when the container authenticated nobody: the request's user principal is the profile's login,
 * and the user is in the roles that the user directory gives the profile's id (the user directory
 * tools are the component the init parameter userDirectoryTools names; without it, in none).
 */
public class ProfileUserFilter
  implements Filter
{
  String mUserDirectoryToolsPath;

  //-------------------------------------
  public void init(FilterConfig pConfig) throws ServletException {
    mUserDirectoryToolsPath = pConfig.getInitParameter("userDirectoryTools");
  }

  //-------------------------------------
  public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
    throws IOException, ServletException
  {
    // Requests that are not HTTP requests pass through unwrapped.
    if (pRequest instanceof HttpServletRequest)
      pRequest = new ProfileUserRequest((HttpServletRequest) pRequest);
    pChain.doFilter(pRequest, pResponse);
  }

  //-------------------------------------
  public void destroy() {
  }

  /** A request whose user is the logged-in profile of its session, unless the container's */
  class ProfileUserRequest extends HttpServletRequestWrapper
  {
    ProfileUserRequest(HttpServletRequest pRequest) {
      super(pRequest);
    }

    /** The session's profile if it is logged in, else null */
    Profile getLoggedInProfile() {
      Object profile = ServletUtil.getDynamoRequest(this).resolveName(ServletUtil.PROFILE_PATH);
      // Transient profiles are anonymous visitors, so they give no user.
      return (profile instanceof Profile && !((Profile) profile).isTransient()) ? (Profile) profile : null;
    }

    public Principal getUserPrincipal() {
      Principal principal = super.getUserPrincipal();
      Profile profile = (principal == null) ? getLoggedInProfile() : null;
      if (profile == null)
        return principal;
      // String.valueOf turns a missing login value into the text "null" rather than a null name.
      final String login = String.valueOf(profile.getPropertyValue(
        profile.getProfileTools().getPropertyManager().getLoginPropertyName()));
      return new Principal() {
        public String getName() { return login; }
      };
    }

    public boolean isUserInRole(String pRole) {
      // Checks the container's own principal, not the overridden one, so container roles are used
      // unchanged.
      if (super.getUserPrincipal() != null)
        return super.isUserInRole(pRole);
      Profile profile = getLoggedInProfile();
      Nucleus nucleus = Nucleus.getGlobalNucleus();
      // Without a logged-in profile, a configured tools path or a global Nucleus, every role check
      // answers false.
      if (profile == null || mUserDirectoryToolsPath == null || nucleus == null)
        return false;
      UserDirectoryTools tools = (UserDirectoryTools) nucleus.resolveName(mUserDirectoryToolsPath);
      for (Iterator i = tools.getAllRolesForUser(profile.getRepositoryId()).iterator(); i.hasNext(); ) {
        // Role names are compared exactly, including case.
        if (((Role) i.next()).getName().equals(pRole))
          return true;
      }
      return false;
    }
  }
}
