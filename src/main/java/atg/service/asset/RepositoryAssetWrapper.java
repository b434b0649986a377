/*
 * Adapts a RepositoryItem to AssetWrapper. Each value is read from the item, its item descriptor
 * or its repository on every call; only the item and the URI are stored. Identity is the URI
 * string: two wrappers are equal only when both hold the same non-null URI, whatever their items.
 */
package atg.service.asset;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

/**
 * An AssetWrapper around a repository item.
 */
public class RepositoryAssetWrapper implements AssetWrapper {

  private RepositoryItem mItem;
  private String mURI;

  public RepositoryAssetWrapper(RepositoryItem pItem, String pURI) {
    mItem = pItem;
    mURI = pURI;
  }

  public Object getAsset() { return mItem; }

  public RepositoryItem getRepositoryItem() { return mItem; }

  public String geturi() { return mURI; }

  public String getAssetURI() { return mURI; }

  public String getId() { return mItem.getRepositoryId(); }

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException {
    return mItem.getItemDescriptor();
  }

  public String getType() {
    try {
      return mItem.getItemDescriptor().getItemDescriptorName();
    }
    catch (RepositoryException e) {
      // A descriptor failure yields null instead of an exception.
      return null;
    }
  }

  public String getTypeDisplayName() {
    try {
      return AssetUtils.getRepositoryItemDescriptorDisplayName(mItem.getItemDescriptor());
    }
    catch (RepositoryException e) {
      // On a descriptor failure the result comes from getType, which returns null if that fetch
      // fails too.
      return getType();
    }
  }

  public String getContainerPath() {
    if (mItem.getRepository() instanceof GenericService)
      return ((GenericService) mItem.getRepository()).getAbsoluteName();
    return null;
  }

  public String getContainerName() {
    return mItem.getRepository().getRepositoryName();
  }

  public String getDisplayName() { return mItem.getItemDisplayName(); }

  public String getAssetFamily() { return AssetUtils.REPOSITORY_FAMILY; }

  public Object getPropertyValue(String pPropertyName) {
    return mItem.getPropertyValue(pPropertyName);
  }

  public boolean equals(Object pOther) {
    // A null URI makes a wrapper unequal even to itself, while hashCode gives it 0.
    return pOther instanceof RepositoryAssetWrapper && mURI != null
      && mURI.equals(((RepositoryAssetWrapper) pOther).mURI);
  }

  public int hashCode() { return mURI == null ? 0 : mURI.hashCode(); }

  public String toString() { return mURI; }
}
