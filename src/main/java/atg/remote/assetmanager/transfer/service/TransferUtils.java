/*
 * Splits and resolves asset types for export and import through ServiceUtils: the repository part
 * and item type part of the type string lead to the repository and the item descriptor.
 * getImmediateSubTypes walks a repository's item descriptors to find direct children of a type,
 * and isPropertyExportable filters which properties can take part in a CSV round trip.
 */
package atg.remote.assetmanager.transfer.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;

import java.util.ArrayList;

/**
 * Helpers of the CSV export and import for asset types, which are written
 * "repositoryPath:itemType" (the repository given by Nucleus path or name).
 */
public class TransferUtils {

  /** @return the repository part of an asset type, or null if it has none */
  public static String getRepositoryPathName(String pAssetType) {
    return ServiceUtils.getContainerPathFromFullType(pAssetType);
  }

  /** @return the item type part of an asset type */
  public static String getItemDescriptorName(String pAssetType) {
    return ServiceUtils.getTypeFromFullType(pAssetType);
  }

  /** @return the repository of an asset type, or null if it cannot be resolved */
  public static Repository getRepositoryByAssetType(String pAssetType) {
    return ServiceUtils.getRepositoryFromNameOrPath(getRepositoryPathName(pAssetType));
  }

  /**
   * @return the item descriptor of an asset type
   * @throws RepositoryException if the repository or the item type does not exist
   */
  public static RepositoryItemDescriptor getItemDescriptorByAssetType(String pAssetType) throws RepositoryException {
    return ServiceUtils.getItemDescriptor(pAssetType, true);
  }

  /**
   * @return the asset types (same repository) whose item types directly extend
   *   the item type of pAssetType; empty when there are none
   * @throws RepositoryException if the repository or the item type does not exist
   */
  public static ArrayList<String> getImmediateSubTypes(String pAssetType) throws RepositoryException {
    ArrayList<String> subTypes = new ArrayList<String>();
    Repository repository = getRepositoryByAssetType(pAssetType);
    // A type whose repository part does not resolve is reported as a RepositoryException; the
    // empty list is returned only for a type without children.
    if (repository == null)
      throw new RepositoryException("No repository for type " + pAssetType);
    RepositoryItemDescriptor base = repository.getItemDescriptor(getItemDescriptorName(pAssetType));
    if (base == null)
      throw new RepositoryException("No item type " + pAssetType);
    // Subtypes are built with the repository part of the given type, so they resolve in the same
    // repository.
    String prefix = getRepositoryPathName(pAssetType);
    for (String name : repository.getItemDescriptorNames()) {
      RepositoryItemDescriptor desc = repository.getItemDescriptor(name);
      RepositoryItemDescriptor parent = (desc == null) ? null : RepositoryUtils.getParentItemDescriptor(desc);
      // Parents are compared by item descriptor name, and only the direct parent counts: with
      // product, clothing extending product and shirt extending clothing, the result for product
      // holds clothing only.
      if (parent != null && base.getItemDescriptorName().equals(parent.getItemDescriptorName()))
        subTypes.add(prefix + ServiceUtils.TYPE_DELIMITER + name);
    }
    return subTypes;
  }

  /**
   * @return true when a property of an item type can be written to and read
   *   back from a CSV file: it exists, can be read and written, and is not the id
   */
  public static boolean isPropertyExportable(RepositoryItemDescriptor pItemDescriptor,
                                             DynamicPropertyDescriptor pPropertyDescriptor) {
    if (pItemDescriptor == null || pPropertyDescriptor == null)
      return false;
    if (!pPropertyDescriptor.isReadable() || !pPropertyDescriptor.isWritable())
      return false;
    // The id property is left out because rows carry the id in their own ID column.
    if (pPropertyDescriptor instanceof atg.repository.RepositoryPropertyDescriptor
        && ((atg.repository.RepositoryPropertyDescriptor) pPropertyDescriptor).isIdProperty())
      return false;
    return pPropertyDescriptor.getPropertyType() != null;
  }
}
