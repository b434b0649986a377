/*
 * Copies a context's values into fields, so later reads no longer depend on the source object; the
 * portal-only constructor leaves the gear and both modes null.
 */
package atg.portal.servlet;

import atg.portal.framework.Gear;

/** A copy of the gear context of a request (without a gear outside a gear request). */
public class GearContextImpl extends PortalContextImpl implements GearContext
{
  Gear mGear;
  String mGearMode;
  String mDisplayMode;

  /**
   * Only the portal part is copied, so getGear, getGearMode and getDisplayMode return null.
   */
  public GearContextImpl(PortalContext pContext) {
    super(pContext);
  }

  public GearContextImpl(GearContext pContext) {
    super(pContext);
    mGear = pContext.getGear();
    mGearMode = pContext.getGearMode();
    mDisplayMode = pContext.getDisplayMode();
  }

  public Gear getGear() { return mGear; }
  public String getGearMode() { return mGearMode; }
  public String getDisplayMode() { return mDisplayMode; }
}
