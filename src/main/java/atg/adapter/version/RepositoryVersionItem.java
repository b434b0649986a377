package atg.adapter.version;

import atg.repository.RepositoryItem;

/** A repository item as one version of a versioned asset holds it. */
public interface RepositoryVersionItem extends RepositoryItem
{
  /** @return the number of the version (1 for the first version checked in) */
  public Integer getVersion();
}
