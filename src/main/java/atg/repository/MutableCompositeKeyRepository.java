package atg.repository;

/**
 * A mutable repository whose item ids may have several parts.
 */
public interface MutableCompositeKeyRepository extends MutableRepository
{
}
