/*
 * Maps display mode names to what one title bar part renders.
 */
package atg.portal.framework;

/** One part of a gear title bar, per display mode. */
public interface GearTitleBarMode
{
  public DisplayMode getDisplayMode(String pDisplayModeName);
}
