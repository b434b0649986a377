/*
 * A page found through Portal.getPageById; its gears are reached through getRegion and then
 * Region.getGears.
 */
package atg.portal.framework;

/** A page of a community, laid out in regions holding gears. */
public interface Page
{
  public String getId();

  public String getName();

  public Layout getLayout();

  /** The region of the page's layout with the given name, or null. */
  public Region getRegion(String pRegionName);

  /** The name of the page in the portal's URLs */
  public String getURLName();
}
