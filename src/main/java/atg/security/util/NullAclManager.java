/*
 * Serves items with no list property: getAcl always returns null whatever the item or context.
 */
package atg.security.util;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.security.AccessControlList;
import atg.security.SecurityContext;

/**
 * The AclManager of items that have no property for an access control list: they have no list,
 * and a list set on them is not kept.
 */
public class NullAclManager implements AclManager
{
  public AccessControlList getAcl(RepositoryItem pItem, SecurityContext pContext)
  {
    return null;
  }

  /**
   * Discards the list and leaves the item untouched, so a later getAcl still returns null.
   */
  public void setAcl(MutableRepositoryItem pItem, AccessControlList pAcl)
  {
  }
}
