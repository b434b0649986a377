/*
 * Converts between repository items and their version manager URIs. One method builds the URI text
 * from the item's repository, type and id, and the other resolves such text back into a versioned
 * asset through the version manager of AssetUtils.
 */
package atg.epub.util;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.versionmanager.Asset;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.exceptions.VersionException;

/**
 * The versioned asset of a repository item, through its version manager URI.
 */
public class RepositoryUtils
{
  /** The version manager URI of a repository item: repository:/RepositoryName/itemType/id */
  public static String getURIFromAsset(RepositoryItem pItem) throws RepositoryException {
    // For repository ProductCatalog, type product and id p100 this gives the family prefix from
    // VersionManagerURI followed by :/ProductCatalog/product/p100.
    return VersionManagerURI.REPOSITORY_FAMILY + ":/" + pItem.getRepository().getRepositoryName() + "/"
      + pItem.getItemDescriptor().getItemDescriptorName() + "/" + pItem.getRepositoryId();
  }

  /**
   * The versioned asset of a version manager URI, or null when there is no version manager.
   *
   * @exception RepositoryException if the URI names no asset
   */
  public static Asset getAssetFromURI(String pURI) throws RepositoryException {
    VersionManager vm = AssetUtils.getVersionManager();
    if (vm == null)
      return null;
    try {
      return vm.getAsset(VersionManagerURI.getURI(pURI, vm));
    }
    catch (VersionException e) {
      // Version errors are rethrown as RepositoryException with the cause kept.
      throw new RepositoryException("No asset " + pURI, e);
    }
  }
}
