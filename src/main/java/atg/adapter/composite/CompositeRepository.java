package atg.adapter.composite;

import atg.repository.Repository;

import java.util.Set;

/**
 * A repository whose items are made of the items of other repositories.
 */
public interface CompositeRepository
  extends Repository
{
  /** @return the repositories whose items this repository combines */
  public Set getWrappedRepositories();
}
