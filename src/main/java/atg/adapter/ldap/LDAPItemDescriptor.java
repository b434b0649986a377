package atg.adapter.ldap;

import atg.repository.RepositoryItemDescriptor;

/**
 * An item descriptor of an LDAPRepository.
 */
public interface LDAPItemDescriptor
  extends RepositoryItemDescriptor
{
}
