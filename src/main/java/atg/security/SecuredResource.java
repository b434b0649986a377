package atg.security;

/**
 * Something a security domain protects with an access control list.
 */
public interface SecuredResource
{
  /**
   * True if the access control list grants pRight to one of pUser's personae.
   * @exception SecurityException if the list can't be read
   */
  public boolean hasAccess(User pUser, AccessRight pRight) throws SecurityException;
}
