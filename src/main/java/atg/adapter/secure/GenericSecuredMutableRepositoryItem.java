package atg.adapter.secure;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

/**
 * An item of a secured repository: it wraps an item of the underlying
 * repository and checks access before reading or changing it.
 */
public interface GenericSecuredMutableRepositoryItem extends MutableRepositoryItem
{
  /** @return the item type of the wrapped item in the underlying repository */
  public RepositoryItemDescriptor getOriginalItemDescriptor() throws RepositoryException;
}
