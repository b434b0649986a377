/*
 * Defines what workspaces and branches share: an id, a name, a parent branch and the deleted asset
 * versions. The deleted versions default to an empty set, so a line that keeps no versions need
 * not override that method.
 */
package atg.versionmanager;

/** A line of development (a workspace or a branch) whose versions of assets are read. */
public interface DevelopmentLine
{
  /** @return the id of this line */
  public String getID();

  /** @return the name of this line */
  public String getName();

  /** @return the branch this line was made from, or null for the main branch */
  public DevelopmentLine getParentBranch() throws atg.versionmanager.exceptions.VersionException;

  /** @return the versions of this line that mark their asset deleted and are its newest (none for a line that keeps no versions) */
  public default java.util.Set getDeletedAssetVersions() throws atg.versionmanager.exceptions.VersionException {
    // A new set on each call, so callers may change it freely.
    return new java.util.LinkedHashSet();
  }
}
