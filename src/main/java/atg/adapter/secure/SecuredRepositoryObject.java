package atg.adapter.secure;

import atg.repository.RepositoryItem;

/** An item of a secured repository that wraps the item of the repository it secures. */
public interface SecuredRepositoryObject
{
  /** @return the wrapped item */
  public RepositoryItem getRepositoryItem();
}
