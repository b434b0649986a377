/*
 * Holds an asset's history as a list in which version n sits at index n-1, plus the working
 * versions that workspaces hold, keyed by development-line id. Lookups choose a workspace's
 * working version before the main branch. checkIn appends a version made from a working version
 * and drops that working version. The list and the map are guarded by the asset's own lock.
 */
package atg.versionmanager;

import atg.repository.RepositoryItem;
import atg.versionmanager.exceptions.VersionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A versioned asset: the versions checked in on the main branch, oldest
 * first, and the working versions that workspaces hold of it.
 */
public class Asset
{
  VersionManager mVersionManager;
  VersionManagerURI mURI;
  List<AssetVersion> mVersions = new ArrayList<AssetVersion>();
  /**
   * One working version per line: adding another for the same line id replaces the first.
   */
  Map<String, WorkingVersion> mWorkingVersions = new HashMap<String, WorkingVersion>();

  public Asset(VersionManager pVersionManager, VersionManagerURI pURI) {
    mVersionManager = pVersionManager;
    mURI = pURI;
  }

  public VersionManagerURI getURI() {
    return mURI;
  }

  public VersionManager getVersionManager() {
    return mVersionManager;
  }

  /** @return the newest version on the main branch, or null if none was checked in */
  public synchronized AssetVersion getMainVersion() {
    return mVersions.isEmpty() ? null : mVersions.get(mVersions.size() - 1);
  }

  /** @return the version with the given number, or null */
  public synchronized AssetVersion getVersion(int pVersion) {
    // With three versions, getVersion(3) returns index 2, while 0 or 4 give null.
    return (pVersion < 1 || pVersion > mVersions.size()) ? null : mVersions.get(pVersion - 1);
  }

  /** @return the version the line sees: the working version of a workspace, else the newest on the main branch */
  public AssetVersion getVersion(DevelopmentLine pLine) {
    // A line that is not a workspace always sees the newest checked-in version.
    if (pLine instanceof Workspace) {
      WorkingVersion wv = getWorkingVersion((Workspace) pLine);
      if (wv != null)
        return wv;
    }
    return getMainVersion();
  }

  /** @return all versions checked in, oldest first */
  public synchronized List<AssetVersion> getAllVersions() {
    // Returns a copy, so callers can neither change the history nor see later check-ins in it.
    return new ArrayList<AssetVersion>(mVersions);
  }

  /** @return the working version the workspace holds of this asset, or null */
  public synchronized WorkingVersion getWorkingVersion(Workspace pWorkspace) {
    return (pWorkspace == null) ? null : mWorkingVersions.get(pWorkspace.getID());
  }

  /** @return true if the newest version on the main branch marks the asset deleted */
  public boolean isDeleted() {
    AssetVersion main = getMainVersion();
    return main != null && main.isDeleted();
  }

  /** @return true if the asset is deleted as the workspace sees it (its working version, else the main branch) */
  public boolean isDeleted(Workspace pWorkspace) {
    WorkingVersion wv = getWorkingVersion(pWorkspace);
    // A workspace's working version overrides the main branch, so a delete there hides the asset
    // only as seen from that workspace.
    return (wv != null) ? wv.isDeleted() : isDeleted();
  }

  synchronized void addWorkingVersion(WorkingVersion pWorkingVersion) {
    mWorkingVersions.put(pWorkingVersion.getDevelopmentLine().getID(), pWorkingVersion);
  }

  synchronized void removeWorkingVersion(WorkingVersion pWorkingVersion) {
    mWorkingVersions.remove(pWorkingVersion.getDevelopmentLine().getID());
  }

  /** Adds a new version on the main branch made from the working version, keeping a copy of its item as it is now. */
  synchronized AssetVersion checkIn(WorkingVersion pWorkingVersion, DevelopmentLine pMainBranch,
                                    String pCreator, String pComment) throws VersionException {
    RepositoryItem item = pWorkingVersion.getRepositoryItem();
    // A deleted version, or one without an item, keeps the item as given, with no snapshot taken.
    if (item != null && !pWorkingVersion.isDeleted()) {
      item = new RepositoryItemSnapshot(item);
      ((RepositoryItemSnapshot) item).setVersion(mVersions.size() + 1);
    }
    // Numbers start at 1: with two versions on record the new one is 3, and its parent is version
    // 2, the current main. The first check-in has no parent and so counts as added.
    AssetVersion version = new AssetVersion(this, pMainBranch, mVersions.size() + 1, getMainVersion(),
                                            item,
                                            pWorkingVersion.mVirtualFile, pWorkingVersion.isDeleted());
    version.mCreator = pCreator;
    version.mCheckinComment = pComment;
    mVersions.add(version);
    // After check-in the workspace no longer holds a working version, so it sees the new main
    // version.
    removeWorkingVersion(pWorkingVersion);
    return version;
  }

  public String toString() {
    return "Asset[" + mURI + "]";
  }
}
