/*
 * Looks up communities for page code and turns every failure into a logged error and a null
 * result, so callers only need to test for null. The no-argument form reads the request's cached
 * environment, while the id form asks the default portal directly and ignores the request.
 */
package atg.portal.framework;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Finds the community a request addresses, or a community of the portal by id. */
public class CommunityTool
{
  HttpServletRequest mRequest;
  HttpServletResponse mResponse;

  public CommunityTool(HttpServletRequest pRequest, HttpServletResponse pResponse) {
    mRequest = pRequest;
    mResponse = pResponse;
  }

  /** The community of the request's environment, or null. */
  public Community getCommunity() {
    // An EnvironmentException here means no portal resolved, or an id parameter named an object
    // that is missing or refused.
    try {
      return EnvironmentFactory.getEnvironment(mRequest, mResponse).getCommunity();
    }
    catch (EnvironmentException e) {
      Utilities.logError(e);
      return null;
    }
  }

  /** The community of the default portal with the given id, or null. */
  public Community getCommunity(String pCommunityId) {
    Portal portal = Utilities.getPortal("default");
    try {
      return (portal == null) ? null : portal.getCommunityById(pCommunityId);
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
      return null;
    }
  }
}
