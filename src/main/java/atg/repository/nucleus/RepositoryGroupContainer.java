package atg.repository.nucleus;

import atg.repository.RepositoryItemGroup;
import atg.repository.groups.GroupProperties;

/**
 * Holds the item groups of repositories.
 */
public interface RepositoryGroupContainer
{
  /** Returns the named group of the repository, or null. */
  public RepositoryItemGroup getGroup(String pRepositoryName, String pGroupName);

  /** Returns the groups of the repository (empty when it has none). */
  public java.util.Enumeration getGroups(String pRepositoryName);

  /** Returns the groups of the repository, or null when it has none. */
  public GroupProperties getGroupProperties(String pRepositoryName);
}
