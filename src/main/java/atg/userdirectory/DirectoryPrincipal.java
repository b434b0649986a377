/*
 * Adds to java.security.Principal the principal's user directory and its String key there; users,
 * organizations and roles all extend it.
 */
package atg.userdirectory;

/** Something of a user directory that can hold rights: a user, an organization, a role. */
public interface DirectoryPrincipal extends java.security.Principal
{
  /** The key that identifies the principal in its directory. */
  public String getPrimaryKey();

  public String getName();

  public UserDirectory getUserDirectory();
}
