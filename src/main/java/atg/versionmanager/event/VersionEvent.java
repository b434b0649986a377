/*
 * Carries one version change to listeners: the manager as source, an event type code and the
 * affected version. The helper methods read the repository and the item type from the version's
 * item. When the item cannot be read, they fall back to null, or to the type in the asset URI.
 */
package atg.versionmanager.event;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.exceptions.VersionException;

import java.util.EventObject;

/** A change to a versioned asset: the version made by a check-out, check-in or revert. */
public class VersionEvent extends EventObject
{
  public static final int TYPE_CHECKOUT = 1;
  public static final int TYPE_CHECKIN = 2;
  /** The working version was dropped, restoring the asset as it is on the main branch. */
  public static final int TYPE_RESET = 5;

  int mEventType;
  AssetVersion mAsset;

  public VersionEvent(VersionManager pVersionManager, int pEventType, AssetVersion pAsset) {
    super(pVersionManager);
    mEventType = pEventType;
    mAsset = pAsset;
  }

  public VersionManager getVersionManager() {
    return (VersionManager) getSource();
  }

  public int getEventType() {
    return mEventType;
  }

  /** @return the version the change concerns */
  public AssetVersion getAsset() {
    return mAsset;
  }

  public boolean wasCheckout() {
    return mEventType == TYPE_CHECKOUT;
  }

  public boolean wasCheckin() {
    return mEventType == TYPE_CHECKIN;
  }

  /** @return the repository of a repository asset, or null */
  public Repository getAssetRepository() {
    RepositoryItem item;
    try {
      // A working version reads its item live, which can fail; that failure gives null rather than
      // an exception.
      item = (mAsset == null) ? null : mAsset.getRepositoryItem();
    }
    catch (VersionException e) {
      return null;
    }
    return (item == null) ? null : item.getRepository();
  }

  /** @return the item type of a repository asset, or null */
  public String getAssetType() {
    RepositoryItem item;
    try {
      item = (mAsset == null) ? null : mAsset.getRepositoryItem();
    }
    catch (VersionException e) {
      item = null;
    }
    if (item == null)
      return (mAsset == null) ? null : mAsset.getURI().getType();
    try {
      return item.getItemDescriptor().getItemDescriptorName();
    }
    catch (RepositoryException e) {
      // If the descriptor cannot be read, the type in the URI is used instead.
      return mAsset.getURI().getType();
    }
  }
}
