/*
 * Turns a contextual asset URI into its repository item and hands that item and the target
 * descriptor to a subclass's createQuery. A null URI skips resolving, so createQuery receives a
 * null item. Failures in resolving or in createQuery are logged and give a null query.
 */
package atg.remote.assetmanager.selector.service.filters;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetResolverException;

/**
 * A ContextualItemFilter that resolves the contextual asset to its
 * repository item and leaves the query to createQuery. An asset that cannot
 * be resolved gives no constraint (the error is logged).
 */
public abstract class BaseContextualItemFilter extends GenericService implements ContextualItemFilter {

  /**
   * Resolves in two steps, URI to asset, then asset to item, both through ServiceUtils.
   */
  public Query getQuery(String pContextualAssetUri, RepositoryItemDescriptor pItemDescriptor) {
    // Stays null when the URI is null, and createQuery must handle that case.
    RepositoryItem item = null;
    try {
      if (pContextualAssetUri != null)
        item = ServiceUtils.getAssetRepositoryItem(ServiceUtils.getAsset(pContextualAssetUri));
      // A RepositoryException thrown by createQuery is caught below as well, so errors in
      // subclasses also end in a null query.
      return createQuery(item, pItemDescriptor);
    }
    catch (AssetResolverException e) {
      // Logs only when error logging is on; in either case the method goes on to return null.
      if (isLoggingError())
        logError(e);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }
    // Reached only after a caught exception; null means no constraint to callers.
    return null;
  }

  /** Returns the query for items of a type chosen for a contextual item (null when there is none). */
  protected abstract Query createQuery(RepositoryItem pItem, RepositoryItemDescriptor pDescriptor)
    throws RepositoryException;
}
