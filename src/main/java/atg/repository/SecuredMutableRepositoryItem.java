package atg.repository;

/**
 * A mutable item of a secured repository.
 */
public interface SecuredMutableRepositoryItem extends MutableRepositoryItem
{
}
