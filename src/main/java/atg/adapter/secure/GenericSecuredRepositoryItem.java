package atg.adapter.secure;

import atg.repository.RepositoryItem;

/**
 * A read-only item of a secured repository: it wraps an item of the underlying repository and
 * checks access before reading it; its repository is the secured repository.
 */
public interface GenericSecuredRepositoryItem extends RepositoryItem
{
}
