/*
 * Wraps a servlet response as a portal response and records which gear renders into it; the gear
 * is only stored.
 */
package atg.portal.servlet;

import atg.portal.framework.Gear;

import javax.servlet.http.HttpServletResponse;

/** The response a gear's page is rendered into. */
public class GearServletResponse extends PortalServletResponse
{
  Gear mGear;

  public GearServletResponse(HttpServletResponse pResponse, Gear pGear) {
    super(pResponse);
    mGear = pGear;
  }

  public Gear getGear() { return mGear; }
}
