/*
 * A Nucleus service whose one method passes its arguments straight to the GearServletRequest
 * constructor, with no checks or caching, so each call returns a new object.
 */
package atg.portal.servlet;

import atg.nucleus.GenericService;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;

import javax.servlet.http.HttpServletRequest;

/** Makes the requests that gears are rendered with. */
public class GearServletRequestFactory extends GenericService
{
  public GearServletRequest createGearServletRequest(HttpServletRequest pRequest, Portal pPortal,
                                                     Community pCommunity, Page pPage, Gear pGear,
                                                     String pGearMode, String pDisplayMode) {
    // Null arguments are passed through unchanged.
    return new GearServletRequest(pRequest, pPortal, pCommunity, pPage, pGear, pGearMode, pDisplayMode);
  }
}
