/*
 * Contract for objects guarded by access rights. Each object carries a SecurityContext that
 * supplies the user authority, the rights and the policy. It exposes its owner and its own access
 * control list, while hasAccess answers for the current user.
 */
package atg.security;

/**
 * An object whose operations are guarded by access rights: it names the
 * rights that apply to it, whether it keeps an owner and an access control
 * list, and whether the current user holds a right.
 */
public interface SecuredObject
{
  /** The access rights that apply to this object. */
  public AccessRight[] getAccessRights();

  /** Whether this object keeps an owner. */
  public boolean isOwnerSupported();

  /** Whether this object keeps an access control list. */
  public boolean isACLSupported();

  /** Whether the current user holds pRight on this object. */
  public boolean hasAccess(AccessRight pRight) throws SecurityException;

  /** The security context (user authority, policy, rights) the object is checked in */
  public SecurityContext getSecurityContext();

  /** The persona that owns the object, or null */
  public Persona getOwner() throws SecurityException;

  /**
   * Sets the owning persona. isOwnerSupported tells whether the object keeps an owner at all.
   */
  public void setOwner(Persona pOwner) throws SecurityException;

  /** Replaces the object's own access control list (null: use the one it inherits) */
  public void setAccessControlList(AccessControlList pAcl) throws SecurityException;

  /** The object's own access control list, or null, read without an access check */
  public AccessControlList unsecuredGetAccessControlList() throws SecurityException;
}
