/*
 * getEnvironment and getAdminEnvironment both go through getGearEnvironment, so every caller in
 * one request shares a single RequestEnvironment. The lookups run in a fixed order: portal and
 * profile first, then community, page and gear. An id that resolves to nothing, or to an object
 * the caller may not see, stops the build with an EnvironmentException, and nothing is cached, so
 * a later call in the same request repeats the lookups.
 */
package atg.portal.framework;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Builds the portal environment of a request: the default portal, and the community, page and
 * gear whose ids the request carries in the parameters {@link #COMMUNITY_ID_PARAM},
 * {@link #PAGE_ID_PARAM} and {@link #GEAR_ID_PARAM}. The environment is kept as a request
 * attribute, so one request builds it once.
 */
public class EnvironmentFactory
{
  public static final String COMMUNITY_ID_PARAM = "paf_community_id";
  public static final String PAGE_ID_PARAM = "paf_page_id";
  public static final String GEAR_ID_PARAM = "paf_gear_id";
  static final String ENVIRONMENT_ATTRIBUTE = EnvironmentFactory.class.getName();

  public static Environment getEnvironment(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws EnvironmentException
  {
    return getGearEnvironment(pRequest, pResponse);
  }

  public static GearEnvironment getGearEnvironment(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws EnvironmentException
  {
    // A cached value is reused only if it is a RequestEnvironment; any other object stored under
    // the key is ignored and then overwritten.
    Object o = pRequest.getAttribute(ENVIRONMENT_ATTRIBUTE);
    if (o instanceof RequestEnvironment)
      return (RequestEnvironment) o;
    Portal portal = Utilities.getPortal("default");
    if (portal == null)
      throw new EnvironmentException("No portal at " + Utilities.PORTAL_PATH);
    // When no Profile resolves through the Dynamo request, the environment carries a null profile.
    DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(pRequest);
    RequestEnvironment env = new RequestEnvironment();
    env.mPortal = portal;
    env.mProfile = Utilities.getProfile(request);
    // Each id is looked up in the whole portal on its own, and an absent parameter leaves its
    // field null, so a request with only paf_gear_id yields a gear with no community or page.
    String id = pRequest.getParameter(COMMUNITY_ID_PARAM);
    if (id != null) {
      try {
        env.mCommunity = portal.getCommunityById(id);
      }
      catch (atg.security.SecurityException e) {
        throw new EnvironmentException("No access to community " + id);
      }
      if (env.mCommunity == null)
        throw new EnvironmentException("No community " + id);
    }
    id = pRequest.getParameter(PAGE_ID_PARAM);
    if (id != null) {
      env.mPage = portal.getPageById(id);
      if (env.mPage == null)
        throw new EnvironmentException("No page " + id);
    }
    id = pRequest.getParameter(GEAR_ID_PARAM);
    if (id != null) {
      try {
        env.mGear = portal.getGearById(id);
      }
      catch (atg.security.SecurityException e) {
        throw new EnvironmentException("No access to gear " + id);
      }
      if (env.mGear == null)
        throw new EnvironmentException("No gear " + id);
    }
    // The environment is stored only after every named id has resolved, so a cached environment
    // never holds a lookup that partly failed.
    pRequest.setAttribute(ENVIRONMENT_ATTRIBUTE, env);
    return env;
  }

  /** The environment of one request. */
  /** The environment of an administration request: the same as a gear environment */
  public static AdminEnvironment getAdminEnvironment(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws EnvironmentException
  {
    // The cast holds because getGearEnvironment always returns a RequestEnvironment, which
    // implements AdminEnvironment.
    return (AdminEnvironment) getGearEnvironment(pRequest, pResponse);
  }

  /**
   * A plain holder that getGearEnvironment fills in; the URIs, the template and the administrator
   * check are asked of the portal on each call rather than stored.
   */
  static class RequestEnvironment implements GearEnvironment, AdminEnvironment
  {
    Portal mPortal;
    Community mCommunity;
    Page mPage;
    Gear mGear;
    Profile mProfile;

    public Portal getPortal() { return mPortal; }
    public Community getCommunity() { return mCommunity; }
    public Page getPage() { return mPage; }
    public Gear getGear() { return mGear; }
    public Profile getProfile() { return mProfile; }
    public String getLoginURI() { return mPortal.getLoginURI(); }
    public String getAccessDeniedURI() { return mPortal.getAccessDeniedURI(); }
    public CommunityTemplate getCommunityTemplate() {
      return (mCommunity == null) ? null : mPortal.getCommunityTemplate(mCommunity);
    }
    public boolean isPortalAdministrator() {
      // A request with no profile is never an administrator; when there is a profile, the portal
      // decides.
      return mProfile != null && mPortal.isPortalAdministrator(mProfile);
    }
  }
}
