/*
 * Static checks of what the current user may do with item types, items, wrapped assets and their
 * properties. Each level delegates down: an asset check unwraps the RepositoryItem, an item check
 * fetches its item descriptor, and a type check asks whether the repository is a MutableRepository
 * and what rights the SecuredRepositoryItemDescriptor grants. Failures lean toward denial: a
 * missing item or descriptor, or a SecurityException, makes a thing read-only, invisible and not
 * listable. A descriptor that is not secured grants every right.
 */
package atg.service.asset;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.SecuredRepositoryItemDescriptor;
import atg.security.AccessRight;
import atg.security.SecurityException;
import atg.security.StandardAccessRights;

/**
 * What the current user may do with assets and their types and properties.
 * Items of secured item types are checked against the type's access rights;
 * items of a repository that cannot be changed are read-only; properties
 * that cannot be written are read-only, hidden ones invisible.
 */
public class AssetSecurityUtils {

  //-------------------------------------
  // Types
  //-------------------------------------

  static boolean hasAccess(RepositoryItemDescriptor pDesc, AccessRight pRight) {
    // Only secured descriptors can deny a right; any other descriptor passes every check.
    if (!(pDesc instanceof SecuredRepositoryItemDescriptor))
      return true;
    try {
      return ((SecuredRepositoryItemDescriptor) pDesc).hasAccess(pRight);
    }
    catch (SecurityException e) {
      // A failed security check counts as no access instead of propagating.
      return false;
    }
  }

  static boolean isMutable(Repository pRepository) {
    return pRepository instanceof MutableRepository;
  }

  public static boolean isInvisibleType(RepositoryItemDescriptor pDesc) {
    return !hasAccess(pDesc, StandardAccessRights.READ);
  }

  public static boolean isReadonlyType(RepositoryItemDescriptor pDesc) {
    // Read-only when either condition holds, so a secured type that is granted WRITE in a plain
    // Repository is still read-only.
    return !isMutable(pDesc.getRepository()) || !hasAccess(pDesc, StandardAccessRights.WRITE);
  }

  /**
   * Creating and deleting both follow write access exactly, so the two answers always agree.
   */
  public static boolean isCreatableType(RepositoryItemDescriptor pDesc) {
    return !isReadonlyType(pDesc);
  }

  public static boolean isDeletableType(RepositoryItemDescriptor pDesc) {
    return !isReadonlyType(pDesc);
  }

  //-------------------------------------
  // Items and assets
  //-------------------------------------

  static RepositoryItemDescriptor descriptor(RepositoryItem pItem) {
    // A descriptor that cannot be fetched becomes null, and every caller treats null as denial.
    try {
      return pItem.getItemDescriptor();
    }
    catch (RepositoryException e) {
      return null;
    }
  }

  static RepositoryItem item(AssetWrapper pAsset) {
    // Null when the wrapper is null or wraps something other than a RepositoryItem, for example a
    // file.
    return (pAsset != null && pAsset.getAsset() instanceof RepositoryItem) ? (RepositoryItem) pAsset.getAsset() : null;
  }

  public static boolean isReadonlyItem(RepositoryItem pItem) {
    RepositoryItemDescriptor desc = descriptor(pItem);
    // With no descriptor the item counts as read-only; the same holds for invisibility below.
    return desc == null || isReadonlyType(desc);
  }

  public static boolean isInvisibleItem(RepositoryItem pItem) {
    RepositoryItemDescriptor desc = descriptor(pItem);
    return desc == null || isInvisibleType(desc);
  }

  public static boolean isListableItem(RepositoryItem pItem) {
    RepositoryItemDescriptor desc = descriptor(pItem);
    // Listing needs the LIST right. Unlike the read-only and invisible checks, a missing
    // descriptor denies here by returning false.
    return desc != null && hasAccess(desc, StandardAccessRights.LIST);
  }

  public static boolean isReadonlyAsset(AssetWrapper pAsset) {
    RepositoryItem item = item(pAsset);
    return item == null || isReadonlyItem(item);
  }

  public static boolean isInvisibleAsset(AssetWrapper pAsset) {
    RepositoryItem item = item(pAsset);
    return item == null || isInvisibleItem(item);
  }

  public static boolean isListableAsset(AssetWrapper pAsset) {
    RepositoryItem item = item(pAsset);
    return item != null && isListableItem(item);
  }

  public static boolean isDeletableAsset(AssetWrapper pAsset) {
    // Deletable exactly when not read-only, so an asset that is not a repository item is never
    // deletable.
    return !isReadonlyAsset(pAsset);
  }

  public static boolean isDuplicatableAsset(AssetWrapper pAsset) {
    RepositoryItem item = item(pAsset);
    // Fetches the descriptor twice; a null at either fetch denies. Otherwise the type must be
    // creatable, which means writable in a mutable repository.
    return item != null && descriptor(item) != null && isCreatableType(descriptor(item));
  }

  //-------------------------------------
  // Properties
  //-------------------------------------

  public static boolean isInvisibleProperty(AssetWrapper pAsset, String pPropertyName) {
    RepositoryItem item = item(pAsset);
    RepositoryItemDescriptor desc = (item == null) ? null : descriptor(item);
    // Without a descriptor, the property counts as invisible.
    if (desc == null)
      return true;
    DynamicPropertyDescriptor pd = desc.getPropertyDescriptor(pPropertyName);
    // Any one of three reasons makes the property invisible: the type lacks the property, the
    // property is marked hidden, or READ on it is denied.
    return pd == null || pd.isHidden() || !hasPropertyAccess(desc, pPropertyName, StandardAccessRights.READ);
  }

  public static boolean isReadonlyPropertyBySecurityOnly(AssetWrapper pAsset, String pPropertyName) {
    RepositoryItem item = item(pAsset);
    RepositoryItemDescriptor desc = (item == null) ? null : descriptor(item);
    return desc == null || isReadonlyPropertyBySecurityOnly(desc, pPropertyName);
  }

  /**
   * Only the WRITE right on the property is checked here. The descriptor's own writability is
   * judged by isReadonlyPropertyByAttributesOnly, so a caller wanting both must combine the two.
   */
  public static boolean isReadonlyPropertyBySecurityOnly(RepositoryItemDescriptor pDesc, String pPropertyName) {
    return !hasPropertyAccess(pDesc, pPropertyName, StandardAccessRights.WRITE);
  }

  public static boolean isReadonlyPropertyByAttributesOnly(AssetWrapper pAsset, String pPropertyName) {
    RepositoryItem item = item(pAsset);
    RepositoryItemDescriptor desc = (item == null) ? null : descriptor(item);
    return desc == null || isReadonlyPropertyByAttributesOnly(desc, pPropertyName);
  }

  public static boolean isReadonlyPropertyByAttributesOnly(RepositoryItemDescriptor pDesc, String pPropertyName) {
    DynamicPropertyDescriptor pd = pDesc.getPropertyDescriptor(pPropertyName);
    // An unknown property name counts as read-only.
    return pd == null || !pd.isWritable();
  }

  static boolean hasPropertyAccess(RepositoryItemDescriptor pDesc, String pPropertyName, AccessRight pRight) {
    // The same rule as hasAccess, at property level: unsecured types allow everything, and a
    // SecurityException denies.
    if (!(pDesc instanceof SecuredRepositoryItemDescriptor))
      return true;
    try {
      return ((SecuredRepositoryItemDescriptor) pDesc).hasPropertyAccess(pPropertyName, pRight);
    }
    catch (SecurityException e) {
      return false;
    }
  }
}
