/*
 * Holds the version number of an item record and leaves the storing of per-version values to
 * subclasses, which VersionItemUtils reaches through its setter wrapper.
 */
package atg.adapter.version;

/**
 * The record that a version of an asset keeps of its item: the item's values at check-in and
 * the values stored for that version alone (a file asset's checksum, for example), which only
 * VersionItemUtils.getVersionItem changes.
 */
public abstract class RepositoryVersionItemImpl implements RepositoryVersionItem
{
  /**
   * Null until setVersion is called.
   */
  Integer mVersion;

  public Integer getVersion() {
    return mVersion;
  }

  public void setVersion(int pVersion) {
    mVersion = Integer.valueOf(pVersion);
  }

  /** Stores a value in this version's record */
  protected abstract void setVersionPropertyValue(String pPropertyName, Object pPropertyValue);
}
