/*
 * Base of ProjectImpl and ProcessImpl. It holds the wrapped item and the homes, reads properties
 * by name with null-tolerant helpers, and bases equality and hashing on the item's repository id.
 */
package atg.epub.project;

import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Collections;

/**
 * The repository item behind a project or process, with its properties read by name.
 */
class RepositoryItemWrapper
{
  RepositoryItem mItem;
  PersistentHomes mHomes;

  RepositoryItemWrapper(RepositoryItem pItem, PersistentHomes pHomes) {
    mItem = pItem;
    mHomes = pHomes;
  }

  public String getId() { return mItem.getRepositoryId(); }

  public String getDisplayName() {
    Object name = mItem.getPropertyValue(ProjectConstants.DISPLAY_NAME_PROPERTY);
    // Falls back to the item's own display name when the property is unset.
    return (name == null) ? mItem.getItemDisplayName() : name.toString();
  }

  public RepositoryItem getRepositoryItem() { return mItem; }

  String getString(String pProperty) {
    Object value = mItem.getPropertyValue(pProperty);
    return (value == null) ? null : value.toString();
  }

  RepositoryItem getItem(String pProperty) {
    return (RepositoryItem) mItem.getPropertyValue(pProperty);
  }

  Collection getItems(String pProperty) {
    Collection value = (Collection) mItem.getPropertyValue(pProperty);
    // An unset property gives the shared immutable empty list rather than null.
    return (value == null) ? Collections.EMPTY_LIST : value;
  }

  public boolean equals(Object pObject) {
    // Equal only for the same concrete class and id, so a ProjectImpl never equals a ProcessImpl
    // even when their ids match.
    return pObject != null && pObject.getClass() == getClass()
      && getId().equals(((RepositoryItemWrapper) pObject).getId());
  }

  /**
   * Hashes the id alone, matching equals.
   */
  public int hashCode() { return getId().hashCode(); }

  public String toString() { return getClass().getName() + "[" + getId() + "]"; }
}
