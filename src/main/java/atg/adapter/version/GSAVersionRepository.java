/*
 * Looks items up through the GSA repository and, when a version manager is set and the calling
 * thread filters deleted items, returns null for any item whose asset reports itself deleted, just
 * as for an item that does not exist. The filter flag is per thread and is read from
 * VersionRepository on every call.
 */
package atg.adapter.version;

import atg.adapter.gsa.GSARepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.versionmanager.Asset;
import atg.versionmanager.VersionManager;
import atg.versionmanager.exceptions.VersionException;

/**
 * A repository whose items are versioned assets of its version manager. While the current
 * thread filters deleted items (VersionRepository.isFilterDeleted), an item whose newest
 * version on the main branch marks it deleted is not found.
 */
public class GSAVersionRepository extends GSARepository implements VersionRepository
{
  VersionManager mVersionManager;

  public VersionManager getVersionManager() {
    return mVersionManager;
  }

  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }

  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException {
    RepositoryItem item = super.getItem(pId, pDescriptorName);
    // All three checks must hold before the asset is read; with no version manager set, every item
    // found is returned unfiltered.
    if (item != null && mVersionManager != null && VersionRepository.isFilterDeleted()) {
      try {
        Asset asset = mVersionManager.getAsset(item);
        if (asset.isDeleted())
          return null;
      }
      catch (VersionException e) {
        throw new RepositoryException("Cannot read the versions of " + item, e);
      }
    }
    return item;
  }
}
