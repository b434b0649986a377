package atg.targeting;

import atg.repository.Query;
import atg.repository.RepositoryException;

/** A targeter whose targets form a group of repository items, given by one repository query. */
public interface RepositoryItemGroupTargeter
{
  /** The query that selects the group's items, or null when there are no rules. */
  public Query getGroupQuery() throws RepositoryException;

  /** The number of items in the group. */
  public int getGroupCount() throws RepositoryException;
}
