/*
 * Holds an asset's working state in one workspace, linked to the main-branch version it was
 * checked out from. Conflict checks compare that parent with the asset's current head version by
 * identity, and resetParentVersion moves the parent to the head. Unlike checked-in versions, it
 * reads its repository item live from the repository.
 */
package atg.versionmanager;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.versionmanager.exceptions.VersionException;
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
    // The comparison is by identity. A check-in by another workspace replaces the head, making
    // this false. An asset with no versions yet has a null parent and a null head, so it counts as
    // up to date.
    return mParentVersion == mAsset.getMainVersion();
  }

  /** Makes the head version of the main branch the parent, once a conflict is resolved. */
  public void resetParentVersion() {
    // After this, isUpToDate is true until the next check-in, which lets checkInAll proceed.
    mParentVersion = mAsset.getMainVersion();
  }

  /**
   * @return the item as its repository holds it now (the working version is
   * the current state of the item), or null for an asset that is no
   * repository item or a deleted item
   */
  public RepositoryItem getRepositoryItem() throws VersionException {
    // A transient item is not stored in the repository, so it is returned without a lookup.
    if (mRepositoryItem == null || mRepositoryItem.isTransient())
      return mRepositoryItem;
    try {
      // Looked up again by id and item type on each call, so changes made after check-out are
      // seen.
      RepositoryItem current = mRepositoryItem.getRepository().getItem(mRepositoryItem.getRepositoryId(),
                                                                       mRepositoryItem.getItemDescriptor().getItemDescriptorName());
      return current;
    }
    catch (RepositoryException e) {
      throw new VersionException("Cannot read the item of " + getURI(), e);
    }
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
