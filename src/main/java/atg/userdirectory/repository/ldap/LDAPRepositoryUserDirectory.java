/*
 * Makes a repository user directory read-only by overriding checkModifiable to always throw, so
 * every change guarded by that check fails with a message naming the directory.
 */
package atg.userdirectory.repository.ldap;

import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;

/**
 * A user directory over a repository that reads users, organizations and roles from an LDAP
 * server. The server owns them: the directory reads them like any repository directory, and
 * refuses every change, which must be made in the server.
 */
public class LDAPRepositoryUserDirectory extends RepositoryUserDirectoryImpl
{
  protected void checkModifiable() throws DirectoryModificationException {
    throw new DirectoryModificationException("The user directory " + getUserDirectoryName()
                                             + " is kept in an LDAP server; change it there");
  }
}
