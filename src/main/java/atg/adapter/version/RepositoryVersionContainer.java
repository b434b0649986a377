package atg.adapter.version;

import atg.repository.Repository;

/** A repository whose item types keep versions of their items. */
public interface RepositoryVersionContainer extends Repository
{
}
