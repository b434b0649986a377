/*
 * Returned by Page.getRegion; CommunityTemplateImpl writes out these gears in array order.
 */
package atg.portal.framework;

/** A region of a page layout, holding gears in order. */
public interface Region
{
  public Gear[] getGears();
}
