/*
 * Static helpers for the asset manager's form handlers: type tests for items and assets,
 * conversion between asset URIs, assets and repository items, the current request, and a test of
 * whether a submitted form value differs from the item's stored value. Asset type tests go through
 * the item test when the asset wraps a repository item and otherwise compare the asset's type
 * name.
 */
package atg.web.assetmanager;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;

/**
 * Helpers shared by the asset manager form handlers.
 */
public class Utils {

  /**
   * @return true when the item's descriptor is the named item type or one of its sub-types
   */
  public static boolean isItemOfType(RepositoryItem pItem, String pItemType) throws RepositoryException {
    // A null item is never of any type, so the repository is not consulted.
    return pItem != null && RepositoryUtils.isTypeOfItemDesc(pItem, pItemType);
  }

  /**
   * @return the repository item the asset URI names, or null when it names none
   */
  public static RepositoryItem getRepositoryItem(String pAssetURI) throws atg.service.asset.AssetResolverException {
    return atg.web.util.AssetUtil.getRepositoryItem(pAssetURI);
  }

  /** @return the request of the current thread, or null */
  public static atg.servlet.DynamoHttpServletRequest getCurrentRequest() {
    return atg.servlet.ServletUtil.getCurrentRequest();
  }

  /** @return the asset the asset URI names */
  public static atg.service.asset.AssetWrapper getAsset(String pAssetURI) throws atg.service.asset.AssetResolverException {
    return atg.service.asset.AssetUtils.getAssetResolver().resolveAsset(pAssetURI);
  }

  /** @return the asset URI of the repository item */
  public static String getAssetURI(RepositoryItem pItem) throws atg.service.asset.AssetResolverException {
    return atg.service.asset.AssetUtils.createAssetURI(pItem);
  }

  /**
   * @return true when the asset is of the type: a repository item of the
   * item type or one of its sub-types, or another asset whose type is the type
   */
  public static boolean isAssetOfType(atg.service.asset.AssetWrapper pAsset, String pType)
    throws atg.service.asset.AssetResolverException
  {
    // A null asset or type gives false.
    if (pAsset == null || pType == null)
      return false;
    Object asset = pAsset.getAsset();
    // Repository items match by item type, sub-types included; any other asset needs its type
    // string to equal pType exactly.
    if (asset instanceof RepositoryItem) {
      try {
        return isItemOfType((RepositoryItem) asset, pType);
      }
      catch (RepositoryException e) {
        // Repository failures are rethrown as the exception type this method declares, wrapping
        // the original.
        throw new atg.service.asset.AssetResolverException(e);
      }
    }
    return pType.equals(pAsset.getType());
  }

  /**
   * @return true when the form values hold the upper-case property key pKey (not the id key
   * pIdKey) with a value other than the item's value of that property; strings are compared
   * trimmed when pTrim is set, and an empty string stands for no value
   */
  public static boolean isModifiedProperty(String pKey, java.util.Dictionary pValues, RepositoryItem pItem,
                                           String pIdKey, boolean pCleanValues, boolean pTrim) {
    // Returns false before any repository access when the key is null, is the id key, or has no
    // submitted value.
    if (pKey == null || pValues == null || pKey.equals(pIdKey) || pValues.get(pKey) == null)
      return false;
    Object value = pValues.get(pKey);
    if (value instanceof String) {
      String text = pTrim ? ((String) value).trim() : (String) value;
      // With trimming, "  " becomes "" and so null, meaning the field was cleared; without
      // trimming, "  " stays a value.
      value = text.length() == 0 ? null : text;
    }
    // With no item to compare against, any non-empty value counts as a change.
    if (pItem == null)
      return value != null;
    Object current = null;
    try {
      // Property names are upper-cased to meet the upper-case form key; if two names upper-case to
      // the same key, the last one read wins.
      for (atg.beans.DynamicPropertyDescriptor prop : pItem.getItemDescriptor().getPropertyDescriptors()) {
        if (prop.getName().toUpperCase().equals(pKey))
          current = pItem.getPropertyValue(prop.getName());
      }
    }
    catch (RepositoryException e) {
      // When the item's value can't be read, the property is reported as modified.
      return true;
    }
    // A string form value is compared with the text of a non-string stored value, so "5" equals an
    // Integer 5 but "5.0" does not.
    if (value instanceof String && current != null && !(current instanceof String))
      current = current.toString();
    // A cleared field is a change only when the item had a value; otherwise equals decides, so
    // "abc" against a stored null is a change.
    return value == null ? current != null : !value.equals(current);
  }
}
