/*
 * The entry point to one directory. It looks up users, organizations and roles by a primary key
 * typed Object, although DirectoryPrincipal reports keys as String. It also reaches the root of
 * the organization tree, the root of the role folder tree, and any folder by path.
 */
package atg.userdirectory;

import java.util.Collection;

/** A directory of users, organizations and roles. */
public interface UserDirectory
{
  public String getUserDirectoryName();

  public User findUserByPrimaryKey(Object pPrimaryKey);

  public Organization findOrganizationByPrimaryKey(Object pPrimaryKey);

  public Role findRoleByPrimaryKey(Object pPrimaryKey);

  /** The global roles of the directory. */
  public Collection getRoles();

  /** The organization that has no parent, or null. */
  public Organization getRootOrganization();

  /** The role folder that has no parent, or null. */
  public RoleFolder getRootRoleFolder();

  /** The folder at pPath ("/a/b", "/" for the root), or null. */
  public RoleFolder getRoleFolderByPath(String pPath);
}
