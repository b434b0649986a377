package atg.remote.assetmanager.selector.service.filters;

import atg.repository.Query;
import atg.repository.RepositoryItemDescriptor;

/**
 * Narrows the items an asset selector offers according to the asset it
 * selects for (the contextual asset).
 */
public interface ContextualItemFilter {

  /**
   * Returns the query that items of a type must match when chosen for the
   * contextual asset, or null for no constraint.
   */
  public Query getQuery(String pContextualAssetUri, RepositoryItemDescriptor pItemDescriptor);
}
