/*
 * Models a role folder as a repository item in a tree linked by the parentFolder property, where
 * the root has no parent. Child folders and roles are found by querying for items whose
 * parentFolder holds this item, and path names are built by walking parents up to the root.
 * Creation and removal go through the directory. Equality uses the repository id, falling back to
 * item identity while an item has no id.
 */
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Role;
import atg.userdirectory.RoleFolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A role folder of a RepositoryUserDirectoryImpl. */
public class RoleFolderImpl implements RoleFolder
{
  RepositoryUserDirectoryImpl mDirectory;
  RepositoryItem mItem;

  public RoleFolderImpl(RepositoryUserDirectoryImpl pDirectory, RepositoryItem pItem) {
    mDirectory = pDirectory;
    mItem = pItem;
  }

  public RepositoryItem getRepositoryItem() {
    return mItem;
  }

  RepositoryUserDirectoryProperties props() {
    return mDirectory.getRepositoryUserDirectoryProperties();
  }

  public String getName() {
    Object name = mItem.getPropertyValue(props().getNamePropertyName());
    // Unlike principals, a folder without a name falls back to its repository id.
    return (name == null) ? mItem.getRepositoryId() : name.toString();
  }

  public RoleFolder getParentFolder() {
    Object parent = mItem.getPropertyValue(props().getParentFolderPropertyName());
    return (parent instanceof RepositoryItem) ? new RoleFolderImpl(mDirectory, (RepositoryItem)parent) : null;
  }

  public String getPathName() {
    RoleFolder parent = getParentFolder();
    if (parent == null)
      return "/";
    String parentPath = parent.getPathName();
    // The slash test keeps the root's slash from doubling: a folder "a" under the root gives "/a",
    // and "b" under it gives "/a/b".
    return (parentPath.endsWith("/") ? parentPath : parentPath + "/") + getName();
  }

  public void setParentFolder(RoleFolder pParent) throws DirectoryModificationException {
    RepositoryItem parentItem = (pParent == null) ? null : mDirectory.getItem(pParent);
    // The walk climbs from the new parent to the root; meeting this folder means the move would
    // make a loop, as when /a is moved under /a/b. A null parent skips the walk and makes this
    // folder a root.
    for (RoleFolder f = pParent; f != null; f = f.getParentFolder()) {
      if (this.equals(f))
        throw new DirectoryModificationException("A folder cannot be inside itself: " + getName());
    }
    // The refreshed item from update replaces mItem.
    mItem = mDirectory.update(mItem, props().getParentFolderPropertyName(), parentItem);
  }

  public Collection getRoleFolders() {
    List folders = new ArrayList();
    RepositoryItem[] items = mDirectory.findItems(props().getRoleFolderItemType(),
                                                  props().getParentFolderPropertyName(), mItem);
    for (int i = 0; i < items.length; i++)
      folders.add(new RoleFolderImpl(mDirectory, items[i]));
    return folders;
  }

  public Collection getRoles() {
    List roles = new ArrayList();
    // Roles hang in folders through the same parentFolder property, and all of them are wrapped as
    // plain RoleImpl.
    RepositoryItem[] items = mDirectory.findItems(props().getRoleItemType(),
                                                  props().getParentFolderPropertyName(), mItem);
    for (int i = 0; i < items.length; i++)
      roles.add(new RoleImpl(mDirectory, items[i]));
    return roles;
  }

  RoleFolder getRoleFolder(String pName) {
    for (Iterator it = getRoleFolders().iterator(); it.hasNext();) {
      RoleFolder folder = (RoleFolder)it.next();
      // An exact, case-sensitive match; if names repeat, the first in query order is returned.
      if (folder.getName().equals(pName))
        return folder;
    }
    return null;
  }

  public RoleFolder createRoleFolder(String pName) throws DirectoryModificationException {
    // A slash is refused because getRoleFolderByPath splits paths on it.
    if (pName == null || pName.length() == 0 || pName.indexOf('/') >= 0)
      throw new DirectoryModificationException("Bad role folder name: " + pName);
    // Folder names are unique only among siblings.
    if (getRoleFolder(pName) != null)
      throw new DirectoryModificationException(getPathName() + " already has a folder " + pName);
    Map values = new LinkedHashMap();
    values.put(props().getNamePropertyName(), pName);
    values.put(props().getParentFolderPropertyName(), mItem);
    return new RoleFolderImpl(mDirectory, mDirectory.create(props().getRoleFolderItemType(), values));
  }

  public Role createGlobalRole(String pName) throws DirectoryModificationException {
    if (pName == null || pName.length() == 0)
      throw new DirectoryModificationException("A role needs a name");
    // Role names are unique only within this folder; roles in other folders may share a name.
    for (Iterator it = getRoles().iterator(); it.hasNext();) {
      if (pName.equals(((Role)it.next()).getName()))
        throw new DirectoryModificationException(getPathName() + " already has a role " + pName);
    }
    Map values = new LinkedHashMap();
    values.put(props().getNamePropertyName(), pName);
    values.put(props().getParentFolderPropertyName(), mItem);
    return new RoleImpl(mDirectory, mDirectory.create(props().getRoleItemType(), values));
  }

  public void remove() throws DirectoryModificationException {
    // Only an empty folder may be removed, so no role or folder is left pointing at a removed
    // parent.
    if (!getRoleFolders().isEmpty() || !getRoles().isEmpty())
      throw new DirectoryModificationException("The folder " + getPathName() + " is not empty");
    mDirectory.remove(mItem);
  }

  public boolean equals(Object pOther) {
    if (!(pOther instanceof RoleFolderImpl))
      return false;
    // a folder being made has no id yet: it is only itself
    String id = mItem.getRepositoryId();
    return (id == null) ? mItem == ((RoleFolderImpl)pOther).mItem
      : id.equals(((RoleFolderImpl)pOther).mItem.getRepositoryId());
  }

  public int hashCode() {
    String id = mItem.getRepositoryId();
    // Matches equals: the hash comes from the id when there is one, otherwise from the item's
    // identity.
    return (id == null) ? System.identityHashCode(mItem) : id.hashCode();
  }

  public String toString() {
    return getPathName();
  }
}
