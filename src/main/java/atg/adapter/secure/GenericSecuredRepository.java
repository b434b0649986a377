package atg.adapter.secure;

import atg.repository.Repository;

/**
 * A repository that checks access control lists before passing calls on to
 * the repository it wraps.
 */
public interface GenericSecuredRepository extends Repository
{
  /** The wrapped repository */
  public Repository getRepository();
}
