/*
 * Forms the hierarchy of global roles. Each folder knows its parent, child folders and roles, and
 * creates both folders and roles. Moving, creating and removing can all fail with
 * DirectoryModificationException. Path names start at the root, so "/sales/europe" names folder
 * europe inside folder sales.
 */
package atg.userdirectory;

import java.util.Collection;

/** A folder of global roles; folders nest and are named by paths such as "/sales/europe". */
public interface RoleFolder
{
  public String getName();

  /** The path of the folder from the root folder ("/" for the root). */
  public String getPathName();

  public RoleFolder getParentFolder();

  public void setParentFolder(RoleFolder pParent) throws DirectoryModificationException;

  public Collection getRoleFolders();

  public Collection getRoles();

  public RoleFolder createRoleFolder(String pName) throws DirectoryModificationException;

  public Role createGlobalRole(String pName) throws DirectoryModificationException;

  /** Removes the folder; it must hold no roles or folders. */
  public void remove() throws DirectoryModificationException;
}
