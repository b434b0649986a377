/*
 * Adds to the portal context the gear a request is for and the two mode strings it renders in.
 */
package atg.portal.servlet;

import atg.portal.framework.Gear;

/** What a request to one gear of a portal page is for: the page's context, the gear and its modes. */
public interface GearContext extends PortalContext
{
  public Gear getGear();

  /** The gear mode rendered (content, userConfig...) */
  public String getGearMode();

  /** The display mode rendered (shared, full...) */
  public String getDisplayMode();
}
