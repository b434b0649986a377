/*
 * Exposes the file store and the array of item types of an XML-backed repository as settable
 * properties, so both are supplied by configuration.
 */
package atg.adapter.xml;

import atg.repository.Repository;

/**
 * A simple repository whose items are stored as XML files.
 */
public interface XMLRepositoryService extends Repository
{
  /** The store of the repository's files */
  public XMLDataStore getDataStore();
  public void setDataStore(XMLDataStore pDataStore);

  /** The item types of the repository */
  public XMLItemDescriptor[] getItemDescriptors();
  public void setItemDescriptors(XMLItemDescriptor[] pItemDescriptors);
}
