package atg.service.collections.filter;

import atg.repository.RepositoryItem;

import java.util.Collection;

/**
 * A filter over a collection of items for a given user profile, whose results may be kept
 * in a cache under a key.
 */
public interface CachedCollectionFilter {

  /**
   * @param pUnfilteredCollection the items to filter
   * @param pCollectionIdentifierKey the cache key of the collection, or null
   * @param pProfile the profile the items are filtered for
   * @param pUseCachedResult whether a cached result under the key may be returned
   * @param pCacheResult whether the result is stored under the key
   * @return the items that pass the filter
   */
  Collection filterCollection(Collection pUnfilteredCollection, String pCollectionIdentifierKey,
                              RepositoryItem pProfile, boolean pUseCachedResult, boolean pCacheResult)
    throws FilterException;
}
