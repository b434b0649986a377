/*
 * Changes a UserDirectory, set through setUserDirectory, addressing users, organizations and roles
 * by primary key. Each change method first resolves keys through findUser and findRole, which turn
 * a missing item into DirectoryModificationException, and then calls the directory interfaces. Any
 * such exception, from a lookup or from the change itself, goes through failed, which logs it and
 * answers false; success answers true. getAllRolesForUser only reads, filtering the user's
 * effective principals for roles, and the array overloads convert to lists and delegate.
 */
package atg.userdirectory;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Changes that forms and editors make to a user directory by primary keys: put a user in an
 * organization, assign and remove roles. Each method answers false (and logs why) when the
 * change cannot be made.
 */
public class UserDirectoryTools extends GenericService
{
  /**
   * Null until set. Every change method calls findUser before any other lookup, so a null
   * directory fails there as "No user ..." before findRole or findOrganizationByPrimaryKey would
   * use it.
   */
  UserDirectory mUserDirectory;

  public UserDirectory getUserDirectory() {
    return mUserDirectory;
  }

  public void setUserDirectory(UserDirectory pUserDirectory) {
    mUserDirectory = pUserDirectory;
  }

  User findUser(String pUserId) throws DirectoryModificationException {
    User user = (mUserDirectory == null) ? null : mUserDirectory.findUserByPrimaryKey(pUserId);
    if (user == null)
      throw new DirectoryModificationException("No user " + pUserId);
    return user;
  }

  Role findRole(String pRoleId) throws DirectoryModificationException {
    Role role = mUserDirectory.findRoleByPrimaryKey(pRoleId);
    if (role == null)
      throw new DirectoryModificationException("No role " + pRoleId);
    return role;
  }

  /**
   * Logs only when error logging is on, and always answers false, so a catch block can return its
   * result directly.
   */
  boolean failed(DirectoryModificationException pException) {
    if (isLoggingError())
      logError(pException.getMessage(), pException);
    return false;
  }

  /** Makes the user a member of the organization, out of any other. */
  public boolean addUserToOrganization(String pUserId, String pOrganizationId) {
    try {
      User user = findUser(pUserId);
      Organization organization = mUserDirectory.findOrganizationByPrimaryKey(pOrganizationId);
      if (organization == null)
        throw new DirectoryModificationException("No organization " + pOrganizationId);
      organization.addChild(user);
      return true;
    }
    catch (DirectoryModificationException exc) {
      return failed(exc);
    }
  }

  /** Takes the user out of its organization. */
  public boolean removeUserFromParentOrganization(String pUserId) {
    try {
      User user = findUser(pUserId);
      Organization parent = user.getParentOrganization();
      // A user with no parent organization is left as it is, and the call still answers true.
      if (parent != null)
        parent.removeChild(user);
      return true;
    }
    catch (DirectoryModificationException exc) {
      return failed(exc);
    }
  }

  /** Takes the user out of the organization pOrganizationId; false if it is not in it. */
  public boolean removeUserFromOrganization(String pUserId, String pOrganizationId) {
    try {
      User user = findUser(pUserId);
      Organization organization = mUserDirectory.findOrganizationByPrimaryKey(pOrganizationId);
      if (organization == null)
        throw new DirectoryModificationException("No organization " + pOrganizationId);
      // The answer is false only if the organization is unknown or removeChild throws.
      organization.removeChild(user);
      return true;
    }
    catch (DirectoryModificationException exc) {
      return failed(exc);
    }
  }

  /**
   * Every role the user has: assigned directly or to one of its organizations. Empty for an
   * unknown user.
   */
  public Collection getAllRolesForUser(String pUserId) {
    // An unknown user, or a missing directory, gives an empty list without logging.
    User user = (mUserDirectory == null) ? null : mUserDirectory.findUserByPrimaryKey(pUserId);
    Collection roles = new ArrayList();
    if (user == null)
      return roles;
    for (Iterator it = user.getEffectivePrincipals().iterator(); it.hasNext();) {
      Object principal = it.next();
      // Users and organizations among the effective principals are dropped, leaving roles assigned
      // to the user and to its ancestor organizations.
      if (principal instanceof Role)
        roles.add(principal);
    }
    return roles;
  }

  public boolean assignRolesToUser(String[] pRoleIds, String pUserId) {
    return assignRolesToUser((pRoleIds == null) ? null : Arrays.asList(pRoleIds), pUserId);
  }

  /** Assigns the roles (by primary key) to the user. */
  public boolean assignRolesToUser(Collection pRoleIds, String pUserId) {
    try {
      User user = findUser(pUserId);
      // A null collection changes nothing, and the call still answers true if the user exists.
      if (pRoleIds != null) {
        // Roles are assigned one at a time. Example: keys r1, bad, r3 assign r1, then the unknown
        // key throws, r3 is never tried, and the call answers false with r1 kept.
        for (Iterator it = pRoleIds.iterator(); it.hasNext();)
          user.assignRole(findRole((String)it.next()));
      }
      return true;
    }
    catch (DirectoryModificationException exc) {
      return failed(exc);
    }
  }

  public boolean removeRolesFromUser(String[] pRoleIds, String pUserId) {
    return removeRolesFromUser((pRoleIds == null) ? null : Arrays.asList(pRoleIds), pUserId);
  }

  /** Takes the roles (by primary key) from the user. */
  public boolean removeRolesFromUser(Collection pRoleIds, String pUserId) {
    try {
      User user = findUser(pUserId);
      if (pRoleIds != null) {
        // Works in the same order as assignment: a failing key stops the loop, roles removed
        // before it stay removed, and the answer is false.
        for (Iterator it = pRoleIds.iterator(); it.hasNext();)
          user.removeRole(findRole((String)it.next()));
      }
      return true;
    }
    catch (DirectoryModificationException exc) {
      return failed(exc);
    }
  }

  /** Takes every directly assigned role from the user. */
  public boolean removeAllRolesFromUser(String pUserId) {
    try {
      User user = findUser(pUserId);
      // The assigned roles are copied first, so the loop does not iterate a collection that
      // removeRole might change.
      Iterator it = new ArrayList(user.getAssignedRoles()).iterator();
      while (it.hasNext())
        user.removeRole((Role)it.next());
      return true;
    }
    catch (DirectoryModificationException exc) {
      // A failure partway through leaves the roles removed so far removed.
      return failed(exc);
    }
  }
}
