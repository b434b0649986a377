/*
 * Abstract repository service holding an optional group container. getGroupProperties asks that
 * container for the entry keyed by this repository's own name, so the name must be known before
 * groups are read.
 */
package atg.repository;

import atg.nucleus.GenericService;
import atg.repository.groups.GroupProperties;
import atg.repository.nucleus.RepositoryGroupContainer;

/**
 * A repository component: its name and the container of its item groups.
 */
public abstract class RepositoryImpl extends GenericService implements Repository
{
  RepositoryGroupContainer mGroupContainer;

  /** The container holding the item groups of this repository, or null. */
  public RepositoryGroupContainer getGroupContainer() {
    return mGroupContainer;
  }

  public void setGroupContainer(RepositoryGroupContainer pGroupContainer) {
    mGroupContainer = pGroupContainer;
  }

  /** The item groups of this repository, or null. */
  public GroupProperties getGroupProperties() {
    // A null container gives null rather than an exception.
    return mGroupContainer == null ? null : mGroupContainer.getGroupProperties(getRepositoryName());
  }
}
