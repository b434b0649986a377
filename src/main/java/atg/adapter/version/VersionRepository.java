package atg.adapter.version;

import atg.repository.Repository;

/**
 * A repository that keeps versions of its items.
 */
public interface VersionRepository extends Repository
{
}
