/*
 * Combines the genre set in the constructor with a configurable list of component paths.
 */
package atg.multisite;

/**
 * A shareable type made of Nucleus components: the sites of a group that shares
 * it use the same instances of the components at these paths.
 */
public class NucleusComponentShareableType extends ShareableType
{
  /** Shares session-scoped Nucleus components unless configured otherwise */
  public NucleusComponentShareableType() {
    // Set in the constructor, so every instance starts with this genre.
    setGenre("atg.SessionScopedNucleusComponent");
  }

  /**
   * Paths of the components the group's sites share; null until configured.
   */
  private String[] mPaths;
  public String[] getPaths() { return mPaths; }
  public void setPaths(String[] pPaths) { mPaths = pPaths; }
}
