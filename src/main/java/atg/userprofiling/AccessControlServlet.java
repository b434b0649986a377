/*
 * Guards request paths in a servlet pipeline: service looks up the controller for the current URI,
 * resolves the session profile from profilePath and asks the controller whether to allow access. A
 * refusal ends the request with a redirect or a 403, and the rest of the pipeline never runs;
 * otherwise the request passes on. Controller lookup tries the exact path, then the wildcard entry
 * of each enclosing directory.
 */
package atg.userprofiling;

import atg.nucleus.ServiceMap;
import atg.nucleus.naming.ComponentName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.servlet.pipeline.InsertableServletImpl;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * A pipeline servlet that guards URLs with access controllers. <code>accessControllers</code> maps
 * (a ServiceMap of components) a request path without the context path to the AccessController that decides whether the
 * current profile may see it; a path ending in "/*" guards every path under it. A refused request
 * is redirected to the controller's denied-access URL, or answered 403 when it has none; every
 * other request is passed on down the pipeline.
 */
public class AccessControlServlet extends InsertableServletImpl
{
  //-------------------------------------
  // property: accessControllers
  ServiceMap mAccessControllers;

  public void setAccessControllers(ServiceMap pAccessControllers) {
    mAccessControllers = pAccessControllers;
  }

  public ServiceMap getAccessControllers() {
    return mAccessControllers;
  }

  //-------------------------------------
  // property: profilePath
  ComponentName mProfileName = ComponentName.getComponentName(ServletUtil.PROFILE_PATH);

  public void setProfilePath(String pProfilePath) {
    // A null path turns profile lookup off, and controllers then receive a null profile.
    mProfileName = (pProfilePath == null) ? null : ComponentName.getComponentName(pProfilePath);
  }

  public String getProfilePath() {
    return (mProfileName == null) ? null : mProfileName.getName();
  }

  //-------------------------------------
  /** A short description of this servlet */
  public String getServiceInfo() {
    return "Checks each request for a guarded URL against its access controller";
  }

  //-------------------------------------
  /**
   * Returns the access controller guarding a request path: the one listed under the path itself,
   * else the one of the nearest enclosing "/*" entry.
   */
  public AccessController getAccessController(String pPath) {
    Map controllers = getAccessControllers();
    if (controllers == null || pPath == null)
      return null;
    Object c = controllers.get(pPath);
    String path = pPath;
    while (c == null && path.length() > 0) {
      int slash = path.lastIndexOf('/');
      if (slash < 0)
        break;
      path = path.substring(0, slash);
      c = controllers.get(path + "/*");
    }
    // A map entry that is not an AccessController counts as no guard.
    return (c instanceof AccessController) ? (AccessController) c : null;
  }

  //-------------------------------------
  /** Passes a plain servlet request on to the next servlet as a Dynamo request */
  public void passRequest(ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    // Converts to a Dynamo request and response and hands them to the Dynamo-typed passRequest.
    passRequest(ServletUtil.getDynamoRequest(pRequest),
                ServletUtil.getDynamoResponse(pRequest, pResponse));
  }

  //-------------------------------------
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String path = ServletUtil.getCurrentRequestURI(pRequest);
    AccessController controller = getAccessController(path);
    if (controller != null) {
      // When the name does not resolve, or resolves to something other than a Profile, the profile
      // stays null and the controller must handle that.
      Object o = (mProfileName == null) ? null : pRequest.resolveName(mProfileName);
      Profile profile = (o instanceof Profile) ? (Profile) o : null;
      if (!controller.allowAccess(profile, pRequest)) {
        String url = controller.getDeniedAccessURL(profile);
        if (isLoggingDebug())
          logDebug("access to " + path + " denied; sending to " + url);
        // A controller without a denied-access URL gets a 403; a redirect URL is encoded first, so
        // a session id can go with it when cookies are off.
        if (url == null)
          pResponse.sendError(HttpServletResponse.SC_FORBIDDEN);
        else
          pResponse.sendRedirect(pResponse.encodeRedirectURL(url));
        // Returning here keeps a refused request from reaching the rest of the pipeline.
        return;
      }
    }
    passRequest(pRequest, pResponse);
  }
}
