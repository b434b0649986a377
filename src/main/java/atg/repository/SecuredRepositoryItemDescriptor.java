package atg.repository;

import atg.security.AccessRight;
import atg.security.SecurityException;

/**
 * An item descriptor of a secured repository: the access rights on the type and its properties.
 */
public interface SecuredRepositoryItemDescriptor extends RepositoryItemDescriptor
{
  /** True when the current user has the right on this item type. */
  public boolean hasAccess(AccessRight pRight) throws SecurityException;

  /** True when the current user has the right on the property. */
  public boolean hasPropertyAccess(String pPropertyName, AccessRight pRight) throws SecurityException;

  /** Returns the rights that can be granted on the property. */
  public AccessRight[] getPropertyAccessRights(String pPropertyName) throws SecurityException;
}
