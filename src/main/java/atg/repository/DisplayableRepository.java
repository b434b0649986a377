/*
 * Adds a human-readable display name to a repository.
 */
package atg.repository;

/**
 * A repository with a name for people to read.
 */
public interface DisplayableRepository extends Repository
{
  public String getRepositoryDisplayName();
}
