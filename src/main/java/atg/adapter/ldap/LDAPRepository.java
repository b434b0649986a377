package atg.adapter.ldap;

import atg.repository.Repository;

/**
 * A repository over the entries of an LDAP directory, with caches of items and of queries.
 */
public interface LDAPRepository
  extends Repository
{
  /** Drops every item the repository keeps in memory */
  public void flushItemCache();

  /** Drops every query result the repository keeps in memory */
  public void flushQueryCache();
}
