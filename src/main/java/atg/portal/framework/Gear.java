/*
 * A gear instance whose modes come from its GearDefinition; hasMode tests a gear mode, a display
 * mode and a device output name all together, and user parameter values are set per gear.
 */
package atg.portal.framework;

import java.util.List;

/** A gear: an instance of a gear definition placed in a community. */
public interface Gear
{
  public String getId();

  /** The name in the given locale (the default name when null). */
  public String getName(java.util.Locale pLocale);

  public GearDefinition getGearDefinition();

  /** True when the gear can render in the gear mode, display mode and device output named. */
  public boolean hasMode(String pGearMode, String pDisplayMode, String pDeviceOutput);

  /** Sets this gear's own values of the user parameter of the given name. */
  public void setGearUserParameterValues(String pName, List pValues);

  /** The alert setting the gear offers for the message type, or null */
  public atg.portal.alert.AlertParameter getGearAlertParameter(String pMessageType);
}
