/*
 * The URL that a display mode dispatches to for one kind of device.
 */
package atg.portal.framework;

/** What renders for one kind of device: the URL of the page to dispatch to. */
public interface DeviceOutput
{
  public String getURL();
}
