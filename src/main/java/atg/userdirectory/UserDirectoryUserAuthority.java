/*
 * Turns directory principals into persona names and back. getPersonaName joins the directory name,
 * a type word and the primary key with SEPARATOR. getPersona splits a name the same way and checks
 * that the first part is this directory's name. It then looks the key up by type and returns a
 * persona bound to this authority only when a principal is found. The userDirectory property has
 * to be set first, because getPersonaName reads it without a null check.
 */
package atg.userdirectory;

import atg.nucleus.GenericService;
import atg.security.GenericPersona;
import atg.security.Persona;
import atg.security.UserAuthority;

/**
 * The personae of a user directory's principals. A persona is named
 * "directory$type$key", type being user, org or role, for example "Profile$role$admin".
 */
public class UserDirectoryUserAuthority extends GenericService implements UserAuthority
{
  public static final String SEPARATOR = "$";

  UserDirectory mUserDirectory;

  public UserDirectory getUserDirectory() {
    return mUserDirectory;
  }

  public void setUserDirectory(UserDirectory pUserDirectory) {
    mUserDirectory = pUserDirectory;
  }

  /** The persona name of a principal of the directory. */
  public String getPersonaName(DirectoryPrincipal pPrincipal) {
    // Role is tested before Organization, and anything that is neither is named "user".
    String type = (pPrincipal instanceof Role) ? "role" : (pPrincipal instanceof Organization) ? "org" : "user";
    return mUserDirectory.getUserDirectoryName() + SEPARATOR + type + SEPARATOR + pPrincipal.getPrimaryKey();
  }

  /** The persona pName names, or null when the directory has no such principal. */
  public Persona getPersona(String pName) {
    if (pName == null || mUserDirectory == null)
      return null;
    // The limit of 3 keeps any later "$" inside the key: "Profile$user$a$b" gives the key "a$b".
    String[] parts = pName.split("\\$", 3);
    // A name of another directory gives null without a warning; only a missing principal is
    // logged.
    if (parts.length != 3 || !parts[0].equals(mUserDirectory.getUserDirectoryName()))
      return null;
    DirectoryPrincipal principal = null;
    // An unknown type word leaves principal null, so it ends in the same warning as a missing
    // principal.
    if (parts[1].equals("role"))
      principal = mUserDirectory.findRoleByPrimaryKey(parts[2]);
    else if (parts[1].equals("org"))
      principal = mUserDirectory.findOrganizationByPrimaryKey(parts[2]);
    else if (parts[1].equals("user"))
      principal = mUserDirectory.findUserByPrimaryKey(parts[2]);
    if (principal == null) {
      if (isLoggingWarning())
        logWarning("No principal for the persona " + pName);
      return null;
    }
    return new GenericPersona(pName, this);
  }
}
