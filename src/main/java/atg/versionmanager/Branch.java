/*
 * Represents the main branch as a development line with no parent. The version manager links
 * itself in, so the branch can scan every registered asset and list the newest versions that mark
 * an asset deleted.
 */
package atg.versionmanager;

/** A branch: the line that checked-in versions of assets are added to. */
public class Branch implements DevelopmentLine
{
  String mID;
  String mName;
  VersionManager mVersionManager;

  public Branch(String pID, String pName) {
    mID = pID;
    mName = pName;
  }

  public String getID() {
    return mID;
  }

  public String getName() {
    return mName;
  }

  /** The main branch has no parent. */
  public DevelopmentLine getParentBranch() {
    return null;
  }

  /** @return the newest versions of the assets of this branch that mark the asset deleted */
  public java.util.Set getDeletedAssetVersions() {
    java.util.Set result = new java.util.LinkedHashSet();
    // Without a linked version manager the result is empty. VersionManager sets the link when it
    // makes the main branch.
    if (mVersionManager != null) {
      for (Asset asset : mVersionManager.getAllAssets()) {
        if (asset.isDeleted())
          result.add(asset.getMainVersion());
      }
    }
    return result;
  }

  public String toString() {
    return "Branch[" + mName + "]";
  }
}
