/*
 * Static helpers for the asset pages that resolve asset URIs to repository items and answer
 * questions about their item types. The URI helpers build on getRepositoryItem, which resolves the
 * asset and then takes its repository item. isAssetOfType and getTypeDisplayName add a null check
 * on top of it and turn a RepositoryException into false or an AssetResolverException. The type
 * helpers work on full types, splitting off the repository path and walking the item descriptor's
 * parents.
 */
package atg.web.util;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the asset pages for asset URIs and asset types (full types are
 * written "repositoryPath:itemType").
 */
public class AssetUtil {

  /** @return true when the text is a repository or file asset URI */
  public static boolean isAssetURI(String pURI) {
    try {
      // Only whether the URI parses is tested, and a parse failure is reported as false instead of
      // being thrown.
      AssetUtils.parseAssetURI(pURI);
      return true;
    }
    catch (AssetResolverException e) {
      return false;
    }
  }

  /**
   * @return the repository item an asset URI names, or null if the asset is no repository item
   * @throws AssetResolverException if the URI cannot be resolved
   */
  public static RepositoryItem getRepositoryItem(String pAssetURI) throws AssetResolverException {
    return ServiceUtils.getAssetRepositoryItem(ServiceUtils.getAsset(pAssetURI));
  }

  /** @return true when the item is of the item type or one of its sub-types */
  public static boolean isItemOfType(RepositoryItem pItem, String pItemType) throws RepositoryException {
    // A null item, which getRepositoryItem gives for an asset that is no repository item, is never
    // of any type.
    return pItem != null && RepositoryUtils.isTypeOfItemDesc(pItem, pItemType);
  }

  /**
   * @return true when the asset URI names a repository item of the item type
   *   (or a sub-type); false when its type cannot be read
   * @throws AssetResolverException if the URI cannot be resolved
   */
  public static boolean isAssetOfType(String pAssetURI, String pItemType) throws AssetResolverException {
    try {
      return isItemOfType(getRepositoryItem(pAssetURI), pItemType);
    }
    catch (RepositoryException e) {
      // A type that cannot be read counts as a mismatch, while an unresolvable URI still
      // propagates its AssetResolverException.
      return false;
    }
  }

  /**
   * @return the display name of the type of the repository item an asset URI names
   * @throws AssetResolverException if the URI cannot be resolved or names no repository item
   */
  public static String getTypeDisplayName(String pAssetURI) throws AssetResolverException {
    RepositoryItem item = getRepositoryItem(pAssetURI);
    if (item == null)
      throw new AssetResolverException("Not a repository item: " + pAssetURI);
    try {
      return AssetUtils.getRepositoryItemDescriptorDisplayName(item.getItemDescriptor());
    }
    catch (RepositoryException e) {
      // The RepositoryException is turned into an AssetResolverException so that callers handle a
      // single exception type.
      throw new AssetResolverException("Cannot read the type of " + pAssetURI);
    }
  }

  /** @return the display name of a full type */
  public static String getTypeDisplayNameForFullyQualifiedType(String pFullType) throws RepositoryException {
    return ServiceUtils.getTypeDisplayNameForFullyQualifiedType(pFullType);
  }

  /**
   * @return the full types that the full type extends, nearest first; empty
   *   for a type without a super-type
   * @throws RepositoryException if the type does not exist
   */
  public static List<String> getSuperTypesForType(String pFullType) throws RepositoryException {
    List<String> superTypes = new ArrayList<String>();
    // Every super-type lives in the same repository as the type, so the container path of
    // pFullType prefixes each result.
    String container = ServiceUtils.getContainerPathFromFullType(pFullType);
    RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(pFullType, true);
    // Walks up the descriptor chain until a descriptor has no parent. For a type c that extends b,
    // which extends a, the list holds the full type of b, then that of a.
    for (RepositoryItemDescriptor parent = RepositoryUtils.getParentItemDescriptor(desc); parent != null;
         parent = RepositoryUtils.getParentItemDescriptor(parent))
      superTypes.add(container + ServiceUtils.TYPE_DELIMITER + parent.getItemDescriptorName());
    return superTypes;
  }
}
