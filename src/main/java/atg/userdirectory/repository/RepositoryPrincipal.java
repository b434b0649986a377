/*
 * Base for directory principals backed by one repository item of a RepositoryUserDirectoryImpl.
 * Reads go straight to the item's properties, writes go through the directory's update, and
 * identity is the concrete class plus the repository id.
 */
package atg.userdirectory.repository;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.UserDirectory;

/** A principal of a RepositoryUserDirectoryImpl, backed by one repository item. */
public abstract class RepositoryPrincipal implements DirectoryPrincipal
{
  RepositoryUserDirectoryImpl mDirectory;
  RepositoryItem mItem;

  protected RepositoryPrincipal(RepositoryUserDirectoryImpl pDirectory, RepositoryItem pItem) {
    mDirectory = pDirectory;
    mItem = pItem;
  }

  public RepositoryItem getRepositoryItem() {
    return mItem;
  }

  public String getPrimaryKey() {
    return mItem.getRepositoryId();
  }

  public String getName() {
    Object name = mItem.getPropertyValue(mDirectory.getRepositoryUserDirectoryProperties().getNamePropertyName());
    // When the name property is null, the item's display name is used instead.
    return (name == null) ? mItem.getItemDisplayName() : name.toString();
  }

  public UserDirectory getUserDirectory() {
    return mDirectory;
  }

  RepositoryUserDirectoryProperties props() {
    return mDirectory.getRepositoryUserDirectoryProperties();
  }

  /** Sets a property of the item and stores it; the item is read again afterwards. */
  void update(String pPropertyName, Object pValue) throws DirectoryModificationException {
    // The item handed back replaces mItem, so later reads see the stored value rather than the old
    // copy.
    mItem = mDirectory.update(mItem, pPropertyName, pValue);
  }

  public boolean equals(Object pOther) {
    // The class must match exactly, so a user and an organization with the same id differ, as do a
    // RoleImpl and a RelativeRoleImpl.
    return (pOther instanceof RepositoryPrincipal)
      && getClass() == pOther.getClass()
      && getPrimaryKey().equals(((RepositoryPrincipal)pOther).getPrimaryKey());
  }

  public int hashCode() {
    // Hashes the id only, consistent with equals.
    return getPrimaryKey().hashCode();
  }

  public String toString() {
    return getClass().getName() + ":" + getPrimaryKey();
  }
}
