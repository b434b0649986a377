package atg.remote.assetmanager.browse.service;

import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.List;

/**
 * A component that browses assets of some types as a tree: it knows which
 * types go under a type and finds the parents of an item.
 */
public interface BrowseServiceProvider {

  /** The normalized types of the assets that can be placed under assets of a normalized type. */
  public Collection<String> getPossibleChildTypes(String pNormalizedType) throws BrowseException;

  /** The normalized types whose assets can hold assets of a normalized type. */
  public Collection<String> getParentTypes(String pNormalizedType) throws BrowseException;

  /** The items that hold an item in the tree (with their own parents if pRecursive). */
  public List<Object> getParents(RepositoryItem pItem, boolean pRecursive) throws BrowseException;
}
