package atg.repository;

/**
 * A repository standing in front of another one.
 */
public interface RepositoryWrapper extends Repository
{
  /** Returns the repository behind this one. */
  public Repository getWrappedRepository();
}
