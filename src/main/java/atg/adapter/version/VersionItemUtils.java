/*
 * Wraps a version record in a MutableRepositoryItem view whose writes go to the record's own
 * per-version store.
 */
package atg.adapter.version;

import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.Collection;

/** Helpers for the records of asset versions. */
public class VersionItemUtils
{
  /**
   * @return the record of the version as an item whose values can be changed for that version
   * alone; it reads what the version holds
   */
  public static MutableRepositoryItem getVersionItem(final RepositoryVersionItemImpl pItem) {
    // Each call builds a new wrapper that keeps no state of its own. setPropertyValue goes to
    // setVersionPropertyValue, which this class may call because it shares the record's package.
    // Every read and lookup is passed straight to the record.
    return new MutableRepositoryItem() {
      public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
        pItem.setVersionPropertyValue(pPropertyName, pPropertyValue);
      }
      public String getRepositoryId() { return pItem.getRepositoryId(); }
      public Object getPropertyValue(String pPropertyName) { return pItem.getPropertyValue(pPropertyName); }
      public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException { return pItem.getItemDescriptor(); }
      public String getItemDisplayName() { return pItem.getItemDisplayName(); }
      public Repository getRepository() { return pItem.getRepository(); }
      public boolean isTransient() { return pItem.isTransient(); }
      public Collection<String> getContextMemberships() throws RepositoryException { return pItem.getContextMemberships(); }
    };
  }
}
