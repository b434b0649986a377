/*
 * Describes one version of an asset: the line it belongs to, its number, the version it was made
 * from, and the item or file content together with a deleted flag. Most getters return fields set
 * by the constructor; Asset.checkIn also sets the creator and the comment directly. The derived
 * views, namely display name, type name and status, fall back through item, file and URI in turn.
 * Status is worked out from the deleted flag and from whether a parent exists.
 */
package atg.versionmanager;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.VirtualFile;

/**
 * One version of an asset in a development line: the repository item (or
 * file) as it was when the version was made.
 */
public class AssetVersion
{
  Asset mAsset;
  DevelopmentLine mDevelopmentLine;
  int mVersion;
  AssetVersion mParentVersion;
  RepositoryItem mRepositoryItem;
  /**
   * Non-null for file assets; getResourceType and getDisplayName test this field to tell a file
   * from an item.
   */
  VirtualFile mVirtualFile;
  boolean mDeleted;
  String mCreator;
  String mCheckinComment;

  public AssetVersion(Asset pAsset, DevelopmentLine pDevelopmentLine, int pVersion, AssetVersion pParentVersion,
                      RepositoryItem pRepositoryItem, VirtualFile pVirtualFile, boolean pDeleted)
  {
    mAsset = pAsset;
    mDevelopmentLine = pDevelopmentLine;
    mVersion = pVersion;
    mParentVersion = pParentVersion;
    mRepositoryItem = pRepositoryItem;
    mVirtualFile = pVirtualFile;
    mDeleted = pDeleted;
  }

  /** @return the asset this is a version of */
  public Asset getAsset() {
    return mAsset;
  }

  /** @return the URI of the asset */
  public VersionManagerURI getURI() {
    return mAsset.getURI();
  }

  /** @return the line this version belongs to */
  public DevelopmentLine getDevelopmentLine() {
    return mDevelopmentLine;
  }

  /** @return the version number (0 for a version not yet checked in) */
  public int getVersion() {
    return mVersion;
  }

  /** @return the version this one was made from, or null */
  public AssetVersion getParentVersion() {
    return mParentVersion;
  }

  /** @return the repository item of this version: for a checked-in version, its item as it was at check-in */
  public RepositoryItem getRepositoryItem() throws VersionException {
    return mRepositoryItem;
  }

  /** @return the file of this version of a file asset, or null for an asset that is no file */
  public atg.vfs.repository.RepositoryVirtualFile getVirtualFile() throws VersionException {
    // A file of any other VirtualFile class is wrapped in a new RepositoryVirtualFile on each
    // call, so two calls need not return the same object.
    if (mVirtualFile == null || mVirtualFile instanceof atg.vfs.repository.RepositoryVirtualFile)
      return (atg.vfs.repository.RepositoryVirtualFile) mVirtualFile;
    return new atg.vfs.repository.RepositoryVirtualFile(mVirtualFile);
  }

  /** @return the user who checked this version in, or null */
  public String getCreator() {
    return mCreator;
  }

  /** @return the comment given at check-in, or null */
  public String getCheckinComment() {
    return mCheckinComment;
  }

  /** @return true if this version marks the asset deleted */
  public boolean isDeleted() {
    return mDeleted;
  }

  /** @return the display name of the item or file, else the id or URI of the asset */
  public String getDisplayName() {
    if (mRepositoryItem != null) {
      String name = mRepositoryItem.getItemDisplayName();
      // An item without a display name shows its repository id instead.
      return (name != null) ? name : mRepositoryItem.getRepositoryId();
    }
    if (mVirtualFile != null)
      return mVirtualFile.getVirtualPath().getPath("/");
    return getURI().getURIString();
  }

  /** @return the class of the versioned resource: the file class, or RepositoryItem */
  public Class getResourceType() {
    // An asset with neither a file nor an item still reports RepositoryItem.
    return (mVirtualFile != null) ? mVirtualFile.getClass() : RepositoryItem.class;
  }

  /** @return the item type name, else the file family, of the asset */
  String getTypeName() {
    if (mRepositoryItem != null) {
      try {
        // A failure to read the descriptor is ignored, and the name falls back to the URI's type,
        // then to its family.
        return mRepositoryItem.getItemDescriptor().getItemDescriptorName();
      }
      catch (RepositoryException e) {
      }
    }
    return (getURI().getType() != null) ? getURI().getType() : getURI().getFamily();
  }

  public static final int STATUS_CODE_ADDED = 10;
  public static final int STATUS_CODE_MODIFIED = 20;
  public static final int STATUS_CODE_DELETED = 30;

  /** @return true if the asset had no version before this one */
  public boolean isAdded() {
    // Only a version made without a parent counts as added; in Asset.checkIn that is the first
    // version.
    return mParentVersion == null;
  }

  /** @return STATUS_CODE_ADDED, STATUS_CODE_MODIFIED or STATUS_CODE_DELETED */
  public int getStatusCode() {
    // Deleted is tested first, so a first version that is already deleted reports deleted, not
    // added.
    if (isDeleted())
      return STATUS_CODE_DELETED;
    return isAdded() ? STATUS_CODE_ADDED : STATUS_CODE_MODIFIED;
  }

  /** @return "added", "deleted" or "modified" */
  public String getStatus() {
    switch (getStatusCode()) {
      case STATUS_CODE_DELETED: return "deleted";
      case STATUS_CODE_ADDED: return "added";
      // Any code other than deleted or added reads as modified.
      default: return "modified";
    }
  }

  public String toString() {
    // Uses the runtime class's simple name, so a working version prints under its own class name.
    return getClass().getSimpleName() + "[" + getURI() + " v" + mVersion + " in " + mDevelopmentLine + "]";
  }
}
