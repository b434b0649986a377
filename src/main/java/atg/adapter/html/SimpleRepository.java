/*
 * Ties a repository to the data store that reads and watches its files and to the item types it
 * exposes, each one settable through a getter and setter pair.
 */
package atg.adapter.html;

import atg.repository.Repository;

/**
 * A repository whose items are read from plain files (for example HTML
 * pages); its data store knows the files it watches for changes.
 */
public interface SimpleRepository extends Repository
{
  /** The store that reads the repository's files */
  public DataStore getDataStore();
  public void setDataStore(DataStore pDataStore);

  /** The item types of the repository */
  public SimpleRepositoryItemDescriptor[] getItemDescriptors();
  public void setItemDescriptors(SimpleRepositoryItemDescriptor[] pItemDescriptors);
}
