package atg.security.util;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.security.AccessControlList;
import atg.security.SecurityContext;
import atg.security.SecurityException;

/**
 * Reads and writes the access control list that a repository item keeps in one of its
 * properties.
 */
public interface AclManager
{
  /** pItem's list, its personae and rights resolved in pContext; null if it has none */
  public AccessControlList getAcl(RepositoryItem pItem, SecurityContext pContext) throws SecurityException;

  /** Stores pAcl (null: none) in pItem */
  public void setAcl(MutableRepositoryItem pItem, AccessControlList pAcl) throws SecurityException;
}
