package atg.versionmanager;

import atg.repository.RepositoryItem;
import atg.vfs.VirtualFile;

/**
 * The version of an asset checked out into a workspace. It is made from the
 * head version of the main branch (its parent); check-in turns it into a new
 * version of the asset.
 */
public class WorkingVersion extends AssetVersion
{
  public WorkingVersion(Asset pAsset, Workspace pWorkspace, AssetVersion pParentVersion,
                        RepositoryItem pRepositoryItem, VirtualFile pVirtualFile)
  {
    super(pAsset, pWorkspace, 0, pParentVersion, pRepositoryItem, pVirtualFile, false);
  }

  /** @return the workspace that holds this version */
  public Workspace getWorkspace() {
    return (Workspace) getDevelopmentLine();
  }

  /** @return true if no version was checked in since this one was checked out */
  public boolean isUpToDate() {
    return mParentVersion == mAsset.getMainVersion();
  }

  /** Makes the head version of the main branch the parent, once a conflict is resolved. */
  public void resetParentVersion() {
    mParentVersion = mAsset.getMainVersion();
  }

  public void setRepositoryItem(RepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  public void setVirtualFile(VirtualFile pVirtualFile) {
    mVirtualFile = pVirtualFile;
  }

  /** Marks the asset deleted (or not) in this workspace. */
  public void setDeleted(boolean pDeleted) {
    mDeleted = pDeleted;
  }
}
