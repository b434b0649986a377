/*
 * Renders a single gear: it works out its three mode names, resolves them through the gear
 * definition to a page URL and dispatches there. Request parameters naming this gear can override
 * the gear mode. The display mode falls back to a request attribute and then "shared", and the
 * device output to the one DeviceOutputFactory reports. While dispatching it sets the gear request
 * and portal request attributes, plus optional D5-style ones. Afterwards it always restores each
 * of those attributes to its earlier value or removes it.
 */
package atg.portal.framework.rendergear;

import atg.nucleus.Nucleus;
import atg.portal.framework.DeviceOutput;
import atg.portal.framework.DeviceOutputFactory;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearMode;
import atg.portal.servlet.GearServletRequest;
import atg.portal.servlet.GearServletRequestFactory;
import atg.portal.servlet.GearServletResponseFactory;
import atg.portal.servlet.PortalServletRequest;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One gear of a page prepared for rendering: the gear, the modes it renders in and how its
 * request is made. Rendering dispatches to the page its gear definition names for the gear mode,
 * display mode and device output, with the gear's request in the request attribute
 * {@link GearServletRequest#ATTRIBUTE} (and, with D5-style attributes, the gear and its modes in
 * "atg.paf.Gear", "atg.paf.GearMode" and "atg.paf.DisplayMode").
 */
public class GearInvocation implements GearRenderer
{
  Gear mGear;
  /**
   * A null device output or display mode is worked out from each request. The prepared gear mode
   * applies whenever the request names no other.
   */
  String mDeviceOutput;
  String mDisplayMode;
  String mGearMode;
  String mRegionName;
  Nucleus mNucleus;
  DynamoHttpServletRequest mRequest;
  DynamoHttpServletResponse mResponse;
  boolean mInclude;
  GearServletRequestFactory mGearServletRequestFactory;
  GearServletResponseFactory mGearServletResponseFactory;
  /**
   * When false, the gear's page gets the page's own request and response and reaches the gear
   * request only through the request attribute.
   */
  boolean mWrapping;
  /**
   * Both parameter names must be set for a request to override the gear mode.
   */
  String mGearIdParameterName;
  String mGearModeParameterName;
  boolean mInitD5StyleAttributes;

  /**
   * @param pInclude true to include the gear's page in the page being rendered, false to forward
   */
  public GearInvocation(Gear pGear, String pDeviceOutput, String pDisplayMode, String pGearMode,
                        String pRegionName, Nucleus pNucleus, DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse, boolean pInclude,
                        GearServletRequestFactory pGearServletRequestFactory,
                        GearServletResponseFactory pGearServletResponseFactory, boolean pWrapping,
                        String pGearIdParameterName, String pGearModeParameterName,
                        boolean pInitD5StyleAttributes) {
    mGear = pGear;
    mDeviceOutput = pDeviceOutput;
    mDisplayMode = pDisplayMode;
    mGearMode = pGearMode;
    mRegionName = pRegionName;
    mNucleus = pNucleus;
    mRequest = pRequest;
    mResponse = pResponse;
    mInclude = pInclude;
    mGearServletRequestFactory = pGearServletRequestFactory;
    mGearServletResponseFactory = pGearServletResponseFactory;
    mWrapping = pWrapping;
    mGearIdParameterName = pGearIdParameterName;
    mGearModeParameterName = pGearModeParameterName;
    mInitD5StyleAttributes = pInitD5StyleAttributes;
  }

  public Gear getGear() { return mGear; }

  public String getRegionName() { return mRegionName; }

  /** The gear mode: the one requested for this gear by the request's parameters, else the prepared one */
  public String getGearMode(HttpServletRequest pRequest) {
    // The override applies only to the gear whose id the id parameter holds. If that parameter is
    // "g1" and the mode parameter is "edit", gear g1 renders in edit while g2 keeps its prepared
    // mode.
    if (mGearIdParameterName != null && mGearModeParameterName != null
        && mGear.getId().equals(pRequest.getParameter(mGearIdParameterName))
        && pRequest.getParameter(mGearModeParameterName) != null)
      return pRequest.getParameter(mGearModeParameterName);
    return mGearMode;
  }

  /** The URL of the page that renders the gear in its modes */
  public String getURL(HttpServletRequest pRequest) throws ServletException {
    String gearModeName = getGearMode(pRequest);
    String displayModeName = getDisplayMode(pRequest);
    String deviceOutputName = (mDeviceOutput != null) ? mDeviceOutput
      : DeviceOutputFactory.getSingleton().getDeviceOutputName(pRequest);
    // Each lookup in the chain may yield null, from a missing definition to a missing URL. Any
    // null leaves url null and ends in the exception below, which names all three modes.
    GearDefinition definition = mGear.getGearDefinition();
    GearMode gearMode = (definition == null) ? null : definition.getGearMode(gearModeName);
    DisplayMode displayMode = (gearMode == null) ? null : gearMode.getDisplayMode(displayModeName);
    DeviceOutput deviceOutput = (displayMode == null) ? null : displayMode.getDeviceOutput(deviceOutputName);
    String url = (deviceOutput == null) ? null : deviceOutput.getURL();
    if (url == null)
      throw new ServletException("The gear " + mGear.getId() + " has no page for the gear mode " + gearModeName
                                 + ", display mode " + displayModeName + " and device output " + deviceOutputName);
    return url;
  }

  String getDisplayMode(HttpServletRequest pRequest) {
    if (mDisplayMode != null)
      return mDisplayMode;
    Object displayMode = pRequest.getAttribute("atg.paf.DisplayMode");
    // An absent or non-String attribute gives "shared".
    return (displayMode instanceof String) ? (String) displayMode : "shared";
  }

  public void renderContents(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // getURL runs first, so a gear with no page for its modes fails before any request attribute
    // is touched.
    String url = getURL(pRequest);
    String gearMode = getGearMode(pRequest);
    String displayMode = getDisplayMode(pRequest);
    Environment env;
    try {
      env = EnvironmentFactory.getEnvironment(pRequest, pResponse);
    }
    catch (EnvironmentException e) {
      throw new ServletException(e);
    }
    // the gear's request wraps the container's request, which the container can dispatch
    HttpServletRequest containerRequest = (pRequest.getRequest() != null) ? pRequest.getRequest() : pRequest;
    // A configured factory may supply its own GearServletRequest; otherwise the base class is
    // built with the same arguments.
    GearServletRequest gearRequest = (mGearServletRequestFactory != null)
      ? mGearServletRequestFactory.createGearServletRequest(containerRequest, env.getPortal(), env.getCommunity(),
                                                            env.getPage(), mGear, gearMode, displayMode)
      : new GearServletRequest(containerRequest, env.getPortal(), env.getCommunity(), env.getPage(), mGear, gearMode,
                               displayMode);
    HttpServletRequest request = pRequest;
    HttpServletResponse response = pResponse;
    if (mWrapping) {
      request = gearRequest;
      if (mGearServletResponseFactory != null)
        response = mGearServletResponseFactory.createGearServletResponse(
          (pResponse.getResponse() != null) ? pResponse.getResponse() : pResponse, mGear);
    }

    // Snapshot of every attribute this method may set, taken before any is changed, so the finally
    // block can leave the request as it found it for the next gear.
    String[] names = { GearServletRequest.ATTRIBUTE, PortalServletRequest.ATTRIBUTE,
                       "atg.paf.Gear", "atg.paf.GearMode", "atg.paf.DisplayMode" };
    Object[] previous = new Object[names.length];
    for (int i = 0; i < names.length; i++)
      previous[i] = pRequest.getAttribute(names[i]);
    pRequest.setAttribute(GearServletRequest.ATTRIBUTE, gearRequest);
    // A portal request already present from an enclosing render is kept. One is made here only
    // when none exists, and the finally block removes it again.
    if (previous[1] == null)
      pRequest.setAttribute(PortalServletRequest.ATTRIBUTE,
                            new PortalServletRequest(containerRequest, env.getPortal(), env.getCommunity(), env.getPage()));
    if (mInitD5StyleAttributes) {
      pRequest.setAttribute("atg.paf.Gear", mGear);
      pRequest.setAttribute("atg.paf.GearMode", gearMode);
      pRequest.setAttribute("atg.paf.DisplayMode", displayMode);
    }
    try {
      RequestDispatcher dispatcher = pRequest.getRequestDispatcher(url);
      // The dispatcher is fetched even for an include, so a URL the container cannot dispatch
      // fails with a ServletException before any output.
      if (dispatcher == null)
        throw new ServletException("No request dispatcher for " + url);
      if (mInclude)
        ServletUtil.embed(url, request, response);
      else
        dispatcher.forward(request, response);
    }
    finally {
      // Runs even when dispatch throws. Attributes that were absent before are removed rather than
      // set to null.
      for (int i = 0; i < names.length; i++) {
        if (previous[i] == null)
          pRequest.removeAttribute(names[i]);
        else
          pRequest.setAttribute(names[i], previous[i]);
      }
    }
  }
}
