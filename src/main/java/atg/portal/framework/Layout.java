/*
 * A page's layout, reached by display mode name; hasDisplayMode tests whether a mode exists.
 */
package atg.portal.framework;

/** A page layout: for each display mode, the page (per device output) that renders the regions. */
public interface Layout
{
  public String getId();

  public boolean hasDisplayMode(String pDisplayModeName);

  public DisplayMode getDisplayMode(String pDisplayModeName);
}
