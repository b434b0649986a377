/*
 * Wraps a servlet request as a portal request and adds the gear together with its gear and display
 * modes. All three are fixed at construction and read through the gear context getters.
 */
package atg.portal.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;

import javax.servlet.http.HttpServletRequest;

/**
 * The request a gear's page is rendered with: the portal request with the gear and the modes it
 * renders in; kept in the request attribute "atg.portal.servlet.gearservletrequest" while the
 * gear renders.
 */
public class GearServletRequest extends PortalServletRequest implements GearContext
{
  public static final String ATTRIBUTE = "atg.portal.servlet.gearservletrequest";

  Gear mGear;
  String mGearMode;
  String mDisplayMode;

  public GearServletRequest(HttpServletRequest pRequest, Portal pPortal, Community pCommunity, Page pPage,
                            Gear pGear, String pGearMode, String pDisplayMode) {
    // The portal, community and page go to the superclass, and every plain servlet call reaches
    // the wrapped pRequest.
    super(pRequest, pPortal, pCommunity, pPage);
    mGear = pGear;
    mGearMode = pGearMode;
    mDisplayMode = pDisplayMode;
  }

  public Gear getGear() { return mGear; }
  public String getGearMode() { return mGearMode; }
  public String getDisplayMode() { return mDisplayMode; }
}
