/*
 * Keeps the list of known rights, which subclasses fill through addAccessRight, and a user
 * authority set from outside. Access checks and resources are left to subclasses.
 */
package atg.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Base of security domains: the access rights the domain knows and the user authority whose
 * personae it checks. Subclasses decide access to their resources.
 */
public abstract class GenericSecurityDomain implements SecurityDomain, Serializable
{
  /**
   * Kept in order of first addition; addAccessRight keeps duplicates out.
   */
  List mAccessRights = new ArrayList();
  UserAuthority mUserAuthority;

  public GenericSecurityDomain()
  {
  }

  /** Adds pRight to the rights the domain knows */
  protected void addAccessRight(AccessRight pRight)
  {
    // Duplicates are found with the right's equals, so adding an equal right a second time keeps
    // the first one.
    if (!mAccessRights.contains(pRight))
      mAccessRights.add(pRight);
  }

  public AccessRight[] getAccessRights()
  {
    // Copies the list into a new array of exact size, so a caller that changes the array doesn't
    // change the domain's list.
    return (AccessRight[]) mAccessRights.toArray(new AccessRight[mAccessRights.size()]);
  }

  public UserAuthority getUserAuthority() { return mUserAuthority; }
  public void setUserAuthority(UserAuthority pUserAuthority) { mUserAuthority = pUserAuthority; }

  /** True if pUser has pDesiredAccess on the resource pResourceKey */
  public abstract boolean hasAccess(User pUser, AccessRight pDesiredAccess, Object pResourceKey)
    throws InvalidResourceException, InvalidAccessRightException;

  /**
   * Creates the resource pResourceKey for pObject with pInitialAcl, acting as pUser.
   */
  public abstract SecuredResource createResourceAsUser(User pUser, Object pObject, Object pResourceKey,
                                                       AccessControlEntry[] pInitialAcl)
    throws InvalidResourceException, InvalidAccessControlEntryException, PermissionDeniedException;

  public abstract SecuredResource getResource(Object pResourceKey)
    throws InvalidResourceException, PermissionDeniedException;

  public abstract Enumeration getResources() throws PermissionDeniedException;
}
