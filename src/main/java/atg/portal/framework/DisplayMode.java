/*
 * Maps device output names to what a layout or title bar renders for each device.
 */
package atg.portal.framework;

/** A display mode (shared, full...) of a layout or gear title bar, with its device outputs. */
public interface DisplayMode
{
  public boolean hasDeviceOutput(String pDeviceOutputName);

  public DeviceOutput getDeviceOutput(String pDeviceOutputName);
}
