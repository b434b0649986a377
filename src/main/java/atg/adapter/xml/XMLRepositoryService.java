package atg.adapter.xml;

import atg.repository.Repository;

/**
 * A simple repository whose items are stored as XML files.
 */
public interface XMLRepositoryService extends Repository
{
}
