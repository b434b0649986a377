/*
 * Holds one shareable type as a configured bean: an id that site group items list, a genre naming
 * the kind of thing shared, and a display name. SiteGroupManager looks types up by their id or by
 * their genre.
 */
package atg.multisite;

import atg.nucleus.GenericService;

/**
 * Something sites of a site group can share (a cart, a set of components...),
 * known by its id; site group items list the ids of the types they share.
 */
public class ShareableType extends GenericService
{
  private String mId;
  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  /**
   * SiteGroupManager.getShareableTypesByGenre compares this with String.equals, so the match is
   * exact and case-sensitive.
   */
  private String mGenre;
  /** The kind of thing that the type shares, for example atg.SessionScopedNucleusComponent */
  public String getGenre() { return mGenre; }
  public void setGenre(String pGenre) { mGenre = pGenre; }

  private String mDisplayName;
  /** @return the display name, or the id when none is set */
  public String getDisplayName() { return (mDisplayName == null) ? mId : mDisplayName; }
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  public String toString()
  {
    return "ShareableType(" + mId + ")";
  }
}
