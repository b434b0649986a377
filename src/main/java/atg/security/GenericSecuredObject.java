/*
 * Holds an ACL, an owner and a security context, all set from outside. Only hasAccess and
 * getAccessRights go through the context; the getters and setters just read and write the fields.
 */
package atg.security;

/**
 * An object secured by an access control list, checked in a security
 * context.
 */
public class GenericSecuredObject
  implements SecuredObject
{
  protected AccessControlList mAcl;
  /**
   * Without a context the object knows no rights and grants none.
   */
  protected SecurityContext mSecurityContext;
  protected Persona mOwner;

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

  /** The rights the security context grants, none without a context */
  public AccessRight[] getAccessRights()
  {
    // Without a context a new empty array is returned on each call.
    return (mSecurityContext == null) ? new AccessRight[0] : mSecurityContext.getAccessRights();
  }

  public boolean isOwnerSupported()
  {
    return true;
  }

  public boolean isACLSupported()
  {
    return true;
  }

  public Persona getOwner() throws SecurityException
  {
    return mOwner;
  }

  public void setOwner(Persona pOwner) throws SecurityException
  {
    mOwner = pOwner;
  }

  /** Sets the access control list, as unsecuredSetAccessControlList does. */
  public void setAccessControlList(AccessControlList pAcl) throws SecurityException
  {
    // No check of its own is made here, so calling either setter has the same effect.
    unsecuredSetAccessControlList(pAcl);
  }

  /**
   * @return whether the access control list grants the right to the current user
   */
  public boolean hasAccess(AccessRight pRight) throws SecurityException
  {
    // No context means access is refused, unlike ClientSecuredObjectImpl, which grants every
    // access when it has no object.
    if (mSecurityContext == null)
      return false;
    // Passes the current ACL to the context, which is null if none was ever set.
    return mSecurityContext.hasAccess(mAcl, pRight);
  }
}
