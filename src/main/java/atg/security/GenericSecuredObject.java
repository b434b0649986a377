package atg.security;

/**
 * An object secured by an access control list, checked in a security
 * context.
 */
public class GenericSecuredObject
{
  protected AccessControlList mAcl;
  protected SecurityContext mSecurityContext;

  public GenericSecuredObject()
  {
  }

  public SecurityContext getSecurityContext()
  {
    return mSecurityContext;
  }

  public void setSecurityContext(SecurityContext pSecurityContext)
  {
    mSecurityContext = pSecurityContext;
  }

  public AccessControlList getAccessControlList()
  {
    return mAcl;
  }

  /**
   * Returns the access control list without checking the right to read it.
   */
  public AccessControlList unsecuredGetAccessControlList() throws SecurityException
  {
    return mAcl;
  }

  /**
   * Sets the access control list without checking the right to change it.
   */
  public void unsecuredSetAccessControlList(AccessControlList pAcl) throws SecurityException
  {
    mAcl = pAcl;
  }

  /**
   * @return whether the access control list grants the right to the current user
   */
  public boolean hasAccess(AccessRight pRight) throws SecurityException
  {
    if (mSecurityContext == null)
      return false;
    return mSecurityContext.hasAccess(mAcl, pRight);
  }
}
