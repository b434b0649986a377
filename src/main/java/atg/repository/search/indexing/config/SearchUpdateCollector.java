package atg.repository.search.indexing.config;

import atg.repository.RepositoryItemDescriptor;

/**
 * Collects, for an indexed item, property values kept outside the item (such
 * as an inventory status) that are to be updated in the index.
 */
public interface SearchUpdateCollector
{
  /** @return the name the collector is known by */
  public String getCollectorName();

  /** @return true if the collector is to be used */
  public boolean isCollectorEnabled();

  /** @return the properties to update for the item pId of pIndexedItemDescriptor */
  public SearchUpdateOutputProperty[] processItem(String pId, RepositoryItemDescriptor pIndexedItemDescriptor)
    throws SearchUpdateException;
}
