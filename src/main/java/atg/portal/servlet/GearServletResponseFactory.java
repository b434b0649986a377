/*
 * A Nucleus service whose one method wraps the given response and gear in a new
 * GearServletResponse on every call.
 */
package atg.portal.servlet;

import atg.nucleus.GenericService;
import atg.portal.framework.Gear;

import javax.servlet.http.HttpServletResponse;

/** Makes the responses that gears are rendered into. */
public class GearServletResponseFactory extends GenericService
{
  public GearServletResponse createGearServletResponse(HttpServletResponse pResponse, Gear pGear) {
    return new GearServletResponse(pResponse, pGear);
  }
}
