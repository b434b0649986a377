/*
 * Decides which users may act on a component by reading the access control list stored on its
 * SecuredConfigurationState. getResource wraps that list in an AclResource. hasAccess first checks
 * that the right is one of the eight it knows, then asks the resource. createResourceAsUser writes
 * a fresh list onto a new component's state. A plain ConfigurationState, or a secured state with
 * no list, grants every known right to anyone, so protection depends entirely on a list having
 * been set.
 */
package atg.nucleus;

import atg.security.AccessControlEntry;
import atg.security.AccessRight;
import atg.security.InvalidResourceException;
import atg.security.Persona;
import atg.security.SecuredResource;
import atg.security.SecurityDomain;
import atg.security.SecurityException;
import atg.security.StandardAccessRights;
import atg.security.User;

/**
 * The security domain of Nucleus components. A component's configuration
 * state may carry an access control list (see SecuredConfigurationState);
 * a component whose state carries none is not protected.
 */
public class ComponentSecurityDomain extends GenericService implements SecurityDomain
{
  public static final AccessRight LIST = StandardAccessRights.LIST;
  public static final AccessRight READ = StandardAccessRights.READ;
  public static final AccessRight WRITE = StandardAccessRights.WRITE;
  public static final AccessRight EXECUTE = StandardAccessRights.EXECUTE;
  public static final AccessRight CREATE = new AccessRight("create");
  public static final AccessRight REMOVE = new AccessRight("remove");
  public static final AccessRight RENAME = new AccessRight("rename");
  public static final AccessRight CONTROL = new AccessRight("control");

  /**
   * Every right the domain recognises: hasAccess throws for any right not equal to one of these,
   * and createResourceAsUser grants all eight to the creator's personae.
   */
  static final AccessRight [] ALL_RIGHTS = {
    LIST, READ, WRITE, EXECUTE, CREATE, REMOVE, RENAME, CONTROL
  };

  //-------------------------------------
  /**
   * The resource protecting the component of pState, or null if its state
   * carries no access control list.
   */
  public SecuredResource getResource(ConfigurationState pState) throws SecurityException
  {
    // A plain ConfigurationState can't hold a list, so its component is treated as unprotected
    // rather than as an error; a null pState takes this path too.
    if (!(pState instanceof SecuredConfigurationState))
      return null;
    AccessControlEntry [] acl = ((SecuredConfigurationState) pState).getAccessControlList();
    // Only a null list means unprotected; an empty array still yields a resource, and that
    // resource denies everyone because AclResource finds no entry to match.
    return (acl == null) ? null : new AclResource(acl);
  }

  //-------------------------------------
  /**
   * Protects the new component of pState, giving pUser's personae every right
   * on it. A state that can't carry an access control list stays open.
   * @return the new resource, or null
   */
  public SecuredResource createResourceAsUser(User pUser, Object pParent, ConfigurationState pState,
                                              Object pAcl) throws SecurityException
  {
    // Unlike getResource, which quietly returns null for a null state, creation treats a missing
    // state as an error.
    if (pState == null)
      throw new InvalidResourceException("No component state");
    // Without a user there are no personae to grant rights to, so the component is left open
    // instead of locked.
    if (!(pState instanceof SecuredConfigurationState) || pUser == null)
      return null;
    Persona [] personae = pUser.getPersonae();
    // One entry per persona, each holding ALL_RIGHTS: a user with two personae gets a two-entry
    // list, and a user with none gets an empty list that locks out everyone.
    AccessControlEntry [] acl = new AccessControlEntry[personae.length];
    for (int i = 0; i < personae.length; i++)
      acl[i] = new AccessControlEntry(personae[i], ALL_RIGHTS);
    ((SecuredConfigurationState) pState).setAccessControlList(acl);
    return new AclResource(acl);
  }

  //-------------------------------------
  /**
   * True if pUser may exercise pRight on the component of pState; a state
   * without an access control list is open to everyone.
   */
  public boolean hasAccess(User pUser, AccessRight pRight, ConfigurationState pState)
    throws InvalidResourceException, atg.security.InvalidAccessRightException
  {
    boolean known = false;
    // Linear scan with equals; a right equal to none of the eight throws
    // InvalidAccessRightException before the state is even looked at.
    for (int i = 0; i < ALL_RIGHTS.length && !known; i++)
      known = ALL_RIGHTS[i].equals(pRight);
    if (!known)
      throw new atg.security.InvalidAccessRightException(String.valueOf(pRight));
    // getResource may throw any SecurityException, but this signature allows only
    // InvalidResourceException, so other security failures are rewrapped as one with the same
    // message.
    try {
      SecuredResource resource = getResource(pState);
      // Short-circuits: a null resource grants access without consulting pUser, so even a null
      // user passes on an open component.
      return (resource == null) || resource.hasAccess(pUser, pRight);
    }
    catch (InvalidResourceException exc) {
      throw exc;
    }
    catch (SecurityException exc) {
      throw new InvalidResourceException(exc.getMessage());
    }
  }

  //-------------------------------------
  /** A resource whose access control list grants rights to personae */
  static class AclResource implements SecuredResource
  {
    /**
     * The array is held as given; the one built in createResourceAsUser is the same array that was
     * set on the state.
     */
    AccessControlEntry [] mAcl;

    AclResource(AccessControlEntry [] pAcl)
    {
      mAcl = pAcl;
    }

    public boolean hasAccess(User pUser, AccessRight pRight)
    {
      // A missing user matches no persona, so a protected component is closed to it.
      if (pUser == null)
        return false;
      Persona [] personae = pUser.getPersonae();
      for (int i = 0; i < mAcl.length; i++) {
        AccessRight [] rights = mAcl[i].getAccessRights();
        boolean grants = false;
        // An entry whose rights array is null grants nothing and is skipped.
        for (int j = 0; rights != null && j < rights.length && !grants; j++)
          grants = rights[j].equals(pRight);
        if (!grants)
          continue;
        // Personae match by name, not identity: an entry for a persona named "admin" with READ
        // grants READ to any user holding a persona of that name, and the first granting match
        // returns true.
        for (int j = 0; j < personae.length; j++)
          if (personae[j].getName().equals(mAcl[i].getPersona().getName()))
            return true;
      }
      return false;
    }
  }
}
