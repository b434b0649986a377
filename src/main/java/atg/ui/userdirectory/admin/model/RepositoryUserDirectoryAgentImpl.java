package atg.ui.userdirectory.admin.model;

import atg.beans.PropertyNotFoundException;
import atg.repository.Query;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.ui.repository.model.MaxQueryCountException;
import atg.ui.repository.model.RepositoryAgentImpl;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.repository.model.RepositoryLinkNode;
import atg.ui.userdirectory.picker.model.OrganizationNode;
import atg.ui.userdirectory.picker.model.RoleNode;
import atg.ui.userdirectory.picker.model.UserDirectoryAgentImpl;
import atg.ui.userdirectory.picker.model.UserDirectoryConstants;
import atg.ui.userdirectory.picker.model.UserDirectoryNode;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.Organization;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.RelativeRole;
import atg.userdirectory.Role;
import atg.userdirectory.RoleFolder;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.repository.RepositoryQueryUtils;
import atg.userdirectory.repository.RepositoryUserDirectory;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;
import atg.userdirectory.repository.RoleFolderImpl;
import atg.userdirectory.repository.ldap.LDAPRepositoryUserDirectory;

import java.beans.IntrospectionException;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * <p>
 * Implements the RepositoryUserDirectoryAgent, to provide the
 * procedural API used by the admin UI to manage role-based user
 * directories which are backed by ATG repositories.
 */
public class RepositoryUserDirectoryAgentImpl
  extends UserDirectoryAgentImpl
  implements RepositoryUserDirectoryAgent
{
  //--------------------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/RepositoryUserDirectoryAgentImpl.java#2 $$Change: 768647 $";

  /**
   * debugging flag
   */
  static final boolean DEBUG = false;

  /**
   * serialization version
   */
  static final long serialVersionUID = -2232425849511716455L;

  //--------------------------------------------------
  // local members

  /** cache of item descriptor name to its user directory super type */
  private Map mSuperTypes = null;

  /**
   * Must be set before any method that reads, updates or removes items, since those use it
   * directly.
   */
  RepositoryAgentImpl mRepositoryAgentImpl;
  /**
   * set RepositoryAgentImpl
   */
  public void setRepositoryAgent(RepositoryAgentImpl pRepositoryAgentImpl)
  {
    mRepositoryAgentImpl = pRepositoryAgentImpl;
  }

  /**
   * get RepositoryAgentImpl
   */
  public RepositoryAgentImpl getRepositoryAgent()
  { return mRepositoryAgentImpl; }

  //-------------------------------------
  /**
   * Construct a RepositoryUserDirectoryAgentImpl 
   */
  public RepositoryUserDirectoryAgentImpl()
    throws RemoteException
  {
    // default no-op ctor
  }

  //-------------------------------------------------------------
  // RESOURCE LEVEL INFORMATION AND MANAGEMENT

  //-----------------------------------
  /**
   * <p>
   * Return nodes for the user directories which are externally available.
   * <p>
   * Only the profile user directory is returned, so the array always
   * has a single entry.
   */
  public UserDirectoryNode[] listExternalUserDirectories()
  {
    UserDirectoryNode[] nodes = null;

    try {
      RepositoryUserDirectoryManager repositoryUserDirectoryManager =
        (RepositoryUserDirectoryManager) getUserDirectoryManager();

      String name = repositoryUserDirectoryManager.getProfileUserDirectoryName();
      String repositoryName = repositoryUserDirectoryManager.getProfileRepositoryName();
      nodes = new UserDirectoryNode[1];
      nodes[0] = new RepositoryUserDirectoryNode(name, name, repositoryName);
    }
    catch (RuntimeException e) {
      // Runtime errors are logged and the same exception is rethrown, so remote callers still
      // receive it. The other methods follow the same pattern.
      reportError(e);
      throw e;
    }

    return nodes;
  }
  
  //-------------------------------------------------------------
  // ORGANIZATION LEVEL USER AND ROLE INFORMATION
  //-------------------------------------------------------------
  // ORGANIZATION MANAGEMENT

  /**
   * Returns the repository item node of the parent organization of the
   * user with the given primary key, or null if there is none.
   */
  public RepositoryItemNode getParentOrganizationItem
    (Object userPrimaryKey, 
     String userDirectoryName)
    throws RemoteException
  {
    RepositoryItemNode parentItemNode = null;

    try {
      RepositoryUserDirectory userDir =
        (RepositoryUserDirectory) getUserDirectoryManager().
                                  getUserDirectory(userDirectoryName);
      // Null is returned if the directory, the user, the parent organization or its item is
      // missing.
      if (userDir != null) {
        User user = userDir.findUserByPrimaryKey(userPrimaryKey);
        if (user != null) {
          Organization parentOrg = user.getParentOrganization();
          if (parentOrg != null) {
            RepositoryItem item = userDir.getItem(parentOrg);
            if (item != null)
              parentItemNode = new RepositoryItemNode(item);
          }
        }
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }

    return parentItemNode;
  }

  /**
   * Get RepositoryItemNode's for the specified array of userdirectory 
   * principals.
   * @param principalKeys user directory principal keys
   * @param userDirectoryName the containing userdirectory's name
   * @param principalType "organizations", "individuals" or "roles"
   * @return RepositoryItemNode[]
   */
  public RepositoryItemNode[] getItems
    (Object[] principalKeys, 
     String userDirectoryName,
     String principalType)
    throws RemoteException
  {
    RepositoryUserDirectory userDir = null;
    RepositoryItemNode[] principalNodes = null;

    try {
      userDir = (RepositoryUserDirectory) getUserDirectoryManager().
                                          getUserDirectory(userDirectoryName);
      // One slot per key, in key order. An entry is null when no item is found. A principalType
      // other than "organizations", "individuals" or "roles" leaves the principal null for the
      // lookup.
      principalNodes = new RepositoryItemNode[principalKeys.length];
      for (int i = 0; i < principalKeys.length; i++) {
        Principal principal = null;
        if (principalType.equals("organizations"))
          principal = userDir.findOrganizationByPrimaryKey(principalKeys[i]);
        else if (principalType.equals("individuals"))
          principal = userDir.findUserByPrimaryKey(principalKeys[i]);
        else if (principalType.equals("roles"))
          principal = userDir.findRoleByPrimaryKey(principalKeys[i]);
        RepositoryItem item = userDir.getItem(principal);
        principalNodes[i] = (item != null)
          ? new RepositoryItemNode(item)
          : null;
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }

    return principalNodes;
  }

  /**
   * <p>
   * Get RepositoryItemNode's for the specified array of role keys.
   *
   * @param roleKeys - role keys
   * @return RepositoryItemNode[]
   */
  public RepositoryItemNode[] getRoleItems(
    Collection roleKeys, String userDirectoryName)
    throws RemoteException
  {
    RepositoryUserDirectory userDir = null;
    RepositoryItemNode[] roleNodes = null;

    try {
      userDir = (RepositoryUserDirectory) getUserDirectoryManager().
                                          getUserDirectory(userDirectoryName);
      // The array length is the collection size, and i advances for every key. Positions therefore
      // match iteration order even where an entry is null. A null collection throws
      // NullPointerException, which is logged and rethrown.
      roleNodes = new RepositoryItemNode[roleKeys.size()]; //assume nonnull!

      Iterator roles = roleKeys.iterator();
      int i = 0;
      while (roles.hasNext()) {
        Principal rolePrincipal = userDir.findRoleByPrimaryKey(roles.next());
        RepositoryItem roleItem = userDir.getItem(rolePrincipal);
        roleNodes[i++] = (roleItem != null)
          ? new RepositoryItemNode(roleItem)
          : null;
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }

    return roleNodes;
  }

  //---------------------------------------------------------
  // ROLE FOLDERS
  
  //-----------------------------------
  /**
   * Get the itemstate of the root folder of the given userdirectory
   * @return RepositoryItemState
   */
  RepositoryItemState getRootRoleFolderItem(String userDirectoryName)
    throws RepositoryException
  {
    RepositoryItemState rootFolderItem = null;
    RepositoryUserDirectory userDir = null;

    // Not wrapped in error reporting, so a RepositoryException reaches the caller unlogged. Null
    // is returned when the directory is not found.
    userDir = (RepositoryUserDirectory) getUserDirectoryManager().
                                        getUserDirectory(userDirectoryName);

    if (userDir != null) {
      RoleFolder rootFolder = userDir.getRootRoleFolder();

      // Get its repository item and submit it to the itemagent.
      RepositoryItem folderItem = userDir.getItem(rootFolder);

      //----
      // Get the repository name, id, and descriptor from the item
      // and fetch the matching RepositoryItemState.
      //----
      RepositoryItemNode rootFolderNode = new RepositoryItemNode(folderItem);

      String repositoryName = rootFolderNode.getRepositoryName();
      String id = rootFolderNode.getRepositoryId();
      String descriptorName = rootFolderNode.getItemDescriptorName();
      // The state is fetched from the repository agent by repository name, id and descriptor
      // rather than wrapped directly from the item.
      rootFolderItem =
        mRepositoryAgentImpl.getRepositoryItem(repositoryName, id, descriptorName);
    }

    return rootFolderItem;
  }
  
  
  //-----------------------------------
  /**
   * Get the nodes of the sub-roleFolders and roles in the given role
   * folder path.  This just adds error logging to getRoleFolderChildren().
   *
   * @param roleFolderPath  the parent roleFolder path
   * @param treePath  the roleFolder's caller tree path
   * @param userDirectoryName the containing UserDirectory's name
   * @return UserDirectoryRepositoryNode[] containing roleFolders and/or roles
   */
  public UserDirectoryRepositoryNode[] getRoleFolderItems(
    String roleFolderPath, String treePath, String userDirectoryName)
    throws RemoteException, Exception
  {
    try {
      return getRoleFolderChildren(roleFolderPath, treePath, userDirectoryName);
    }
    catch (Exception e) {
      reportError(e);
      throw e;
    }
  }

  //-----------------------------------
  /**
   * Get RepositoryItemNode's for the sub-roleFolders and sub-roles
   * in the given roleFolder path.
   *
   * @param folderPath  the parent roleFolder path
   * @param childTreePath  the tree path of the caller
   * @param userDirectoryName  the containing userdirectory's name
   * @return UserDirectoryRepositoryNode[] containing roleFolders and/or roles,
   *         or null if there are none
   */
  UserDirectoryRepositoryNode[] getRoleFolderChildren(
    String folderPath, String childTreePath, String userDirectoryName)
    throws IntrospectionException
  {
    Vector childFolderNodes = null;
    Vector childRoleNodes = null;
    UserDirectoryRepositoryNode[] children = null;

    RepositoryUserDirectory userDir = (RepositoryUserDirectory)
      getUserDirectoryManager().getUserDirectory(userDirectoryName);
    if (userDir != null) {

      RoleFolder parentFolder = null;

      // Here the root is named by ROOT_FOLDER_PATH, while addGlobalRole, addRoleFolder and
      // setRoleFolderParent take an empty path for the root.
      if (folderPath.equals(UserDirectoryConstants.ROOT_FOLDER_PATH)) {
        parentFolder = userDir.getRootRoleFolder();
      }
      else {
        parentFolder = userDir.getRoleFolderByPath(folderPath);
      }

      //--------------------------------------------------
      // First get child roleFolders, then child roles
      //--------------------------------------------------
      if (parentFolder != null) {

        // Folders are collected before roles, so folders precede roles in the returned array.
        childFolderNodes = getChildFolderNodes(
          parentFolder, folderPath, userDirectoryName, childTreePath, userDir);

        childRoleNodes =
          getChildRoleNodes(parentFolder, userDirectoryName, childTreePath, userDir);

        Vector everything = new Vector();

        if (childFolderNodes != null)
          everything.addAll(childFolderNodes);

        if (childRoleNodes != null)
          everything.addAll(childRoleNodes);

        // Null, not an empty array, is returned when the folder has no children or is not found.
        if (everything.size() > 0) {
          children = new UserDirectoryRepositoryNode[everything.size()];
          everything.copyInto(children);
        }
      }
    }

    return children;
  }


  //-----------------------------------
  // private helpers
  //-----------------------------------

  /**
   * Returns a vector of the child role folder nodes of the given role folder.
   *
   * @param parentFolder the parent role folder.
   * @param parentFolderPath the path of the parent folder.
   * @param userDirectoryName the user directory name.
   * @param treePath  the role folder's caller tree path
   * @param userDir the user directory.
   **/
  Vector getChildFolderNodes(
    RoleFolder parentFolder, String parentFolderPath, String userDirectoryName,
    String treePath, RepositoryUserDirectory userDir)
  {
    Vector childFolderNodes = null;

    // The result is null only when getRoleFolders returns null. If every child is skipped, an
    // empty Vector is returned.
    Collection roleFolders = parentFolder.getRoleFolders();
    if (roleFolders != null) {
      Iterator folders = roleFolders.iterator();

      childFolderNodes = new Vector();
      while (folders.hasNext()) {

        RoleFolder childFolder = (RoleFolder) folders.next();
        // Only repository backed role folders are listed
        if (!(childFolder instanceof RoleFolderImpl))
          continue;

        RepositoryItem childFolderItem = userDir.getItem(childFolder);
        RepositoryItemNode childFolderItemNode = new RepositoryItemNode(childFolderItem);

        // Paths are built by appending to the caller's path, so children of the root start with
        // ROOT_FOLDER_PATH when the caller passed that constant.
        String childFolderPath = parentFolderPath 
          + UserDirectoryConstants.PATH_DELIMITER + childFolder.getName();
        RoleFolderRepositoryNode childFolderNode =

          new RoleFolderRepositoryNode(childFolderItemNode, userDirectoryName, 
            childFolderPath, treePath);
        childFolderNodes.add(childFolderNode);
      }
    }

    return childFolderNodes;
  }

  //-----------------------------------
  /**
   * Returns a vector of the child role nodes of the given role folder.
   *
   * @param parentFolder the parent role folder.
   * @param userDirectoryName the user directory name.
   * @param rolePath the caller's role path
   * @param userDirectory the calling user directory
   * @return Vector of RoleRepositoryNodes
   **/
  Vector getChildRoleNodes(
    RoleFolder parentFolder, String userDirectoryName, 
    String rolePath, RepositoryUserDirectory userDirectory)
    throws IntrospectionException
  {
    Vector childRoleNodes = null;

    Collection childRoles = parentFolder.getRoles();

    if (childRoles != null) {
      Iterator roles = childRoles.iterator();

      childRoleNodes = new Vector();

      while (roles.hasNext()) {

        Role role = (Role) roles.next();

        RepositoryItem roleItem = userDirectory.getItem(role);
        RepositoryItemNode roleItemNode = new RepositoryItemNode(roleItem);

        RoleRepositoryNode roleNode = 
          new RoleRepositoryNode(roleItemNode, userDirectoryName, rolePath);
        // Name and description are taken from the Role, not from its repository item.
        roleNode.setName(role.getName());
        roleNode.setDescription(role.getDescription());
        childRoleNodes.add(roleNode);
      }
    }

    return childRoleNodes;
  }

  //---------------------------------------------------------
  // ORGANIZATION

  //-----------------------------------
  /**
   * Get the ROOT organization's immediate child organizations.
   *
   * @param userDirectoryName the containing userdirectory's name
   * @param parentPath  the caller's path - used to calc child paths, etc.
   * @return UserDirectoryRepositoryNode[] containing ChildOrganizations
   */
  public UserDirectoryRepositoryNode[] getRootOrganizationRoleItems(
    String userDirectoryName, String parentPath) 
    throws RemoteException
  {
    UserDirectoryRepositoryNode[] children = null;

    try {
      UserDirectory userDir = getUserDirectoryManager().getUserDirectory(
        userDirectoryName);

      if (userDir != null) {

        // Only the root's child organizations are listed, not the root's own relative roles.
        Organization root = userDir.getRootOrganization();
        if (root != null) {
          OrganizationNode[] childOrgs =
            getChildOrganizations(root.getPrimaryKey(),userDirectoryName);

          if (childOrgs != null) {
            Vector childNodes = 
              getRoleOrgChildren(childOrgs,userDirectoryName,parentPath);
            if (childNodes != null) {

              children =  new UserDirectoryRepositoryNode[childNodes.size()];
              childNodes.copyInto(children);
            }
          }
        }
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }

    return children;
  }

  //-----------------------------------
  /**
   * Wraps the repository items of the given child organizations in
   * RoleOrganizationRepositoryNodes.
   */
  Vector getRoleOrgChildren(OrganizationNode[] childOrgs,
    String userDirectoryName, String parentPath) 
    throws RemoteException
  {
    Vector children = null;

    // Keys keep the order of childOrgs, and getItems returns one entry per key in that order.
    Object[] primaryKeys = new Object[childOrgs.length];
    for (int i = 0; i < childOrgs.length; i++) {
      primaryKeys[i] = childOrgs[i].getPrimaryKey();
    }
    RepositoryItemNode[] childItems =
      getItems(primaryKeys, userDirectoryName, 
        "organizations");

    if (childItems != null) {
      children = new Vector();
      for (int i=0; i<childItems.length; i++) {

        children.add(new RoleOrganizationRepositoryNode(
          childItems[i], userDirectoryName, parentPath));

      }
    }

    return children;
  }

  //-----------------------------------
  /**
   * Get an Organizations immediate child organizations, and roles.
   *
   * @param organizationPrimaryKey  the organization's primary key
   * @param userDirectoryName  the containing userdirectory's name
   * @param parentPath  the caller's path - used to calc child paths, etc.
   * @return UserDirectoryRepositoryNode[] containing all children
   */
  public UserDirectoryRepositoryNode[] getOrganizationRoleItems(
    Object organizationPrimaryKey, String userDirectoryName, String parentPath)
    throws RemoteException
  {
    UserDirectoryRepositoryNode[] children = null;
    Vector childOrgNodes = null;
    Vector relativeRoleList = null;
  
    try {
      UserDirectory userDir = getUserDirectoryManager().getUserDirectory(
        userDirectoryName);

      if (userDir != null) {
  
        // first get the child orgs of the organization
        OrganizationNode[] childOrgs = 
          getChildOrganizations(organizationPrimaryKey,userDirectoryName);
        if (childOrgs != null) {
          childOrgNodes = 
            getRoleOrgChildren(childOrgs,userDirectoryName,parentPath);
        }

        // get roles OF THIS ORG
        RoleNode[] relativeRoles =
          getRelativeRoles(organizationPrimaryKey,userDirectoryName);

        if (relativeRoles != null) {
          // retrieve repository items for these roles
          Vector primaryKeys = new Vector();
          for (int i=0; i<relativeRoles.length; i++) {
            primaryKeys.add(relativeRoles[i].getPrimaryKey());
          }
          // getRoleItems fills its array in the iteration order of this Vector, so roleItems[i]
          // belongs to relativeRoles[i]. The name and description set below rely on that pairing.
          RepositoryItemNode[] roleItems =
            getRoleItems(primaryKeys,userDirectoryName);
  
          relativeRoleList = new Vector();
          for (int i=0; i<roleItems.length; i++) {
  
            RoleRepositoryNode roleRepNode = new RoleRepositoryNode
              (roleItems[i],userDirectoryName,parentPath);
            roleRepNode.setName(relativeRoles[i].getName());
            roleRepNode.setRelative(true);
            roleRepNode.setDescription(relativeRoles[i].getDescription());
            relativeRoleList.add(roleRepNode);
          }
        }
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
  
    // Relative roles of the organization come before its child organizations. Null, not an empty
    // array, is returned when there are neither.
    Vector everything = new Vector();

    if (relativeRoleList != null)
      everything.addAll(relativeRoleList);

    if (childOrgNodes != null)
      everything.addAll(childOrgNodes);

    if (everything.size() > 0) {
      children = new UserDirectoryRepositoryNode[everything.size()];
      everything.copyInto(children);
    }

    return children;
  }

  //-----------------------------------
  /**
   * Get RepositoryItemNode's for the roles assigned to a principal.
   *
   * @param primaryKey - primary key of the principal
   * @param userDirectoryName the containing userdirectory's name
   * @param principalType the type of the principal
   * @return RepositoryItemNode[]
   */
  public RepositoryItemNode[] getAssignedRoleItems(Object primaryKey,
   String userDirectoryName, String principalType)
    throws RemoteException
  {
    RepositoryItemNode[] roleItems = null;

    try {
      UserDirectory userDir = getUserDirectoryManager().getUserDirectory(
        userDirectoryName);

      if (userDir != null) {
        Collection roleKeys =
          getAssignedRoles(primaryKey, userDirectoryName, principalType);

        // Null when the directory is missing or no roles are assigned.
        if (roleKeys != null) {
          roleItems = getRoleItems(roleKeys, userDirectoryName);
        }
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }

    return roleItems;
  }

  //---------------------------------------------------------------------
  // RepositoryUserDirectoryAgent methods which use the RepositoryAgent
  //---------------------------------------------------------------------

  //-----------------------------------
  /**
   * <p>
   * Add a child organization into a parent organization
   *
   * @param childOrganizationKey principal key for the child organization
   * @param parentOrganizationKey principal key for the parent organization
   */
  public void addChildOrganization(Object childOrganizationKey,
    Object parentOrganizationKey, String userDirectoryName)
    throws RemoteException, RepositoryException,
           IntrospectionException, DirectoryModificationException
  {
    try {
      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        getUserDirectoryManager().getUserDirectory(userDirectoryName);
      if (userDir != null) {
        Organization parentOrg =
          userDir.findOrganizationByPrimaryKey(parentOrganizationKey);

        if (parentOrg != null) {
          Organization childOrg =
            userDir.findOrganizationByPrimaryKey(childOrganizationKey);

          // Nothing happens when either organization is missing.
          if (childOrg != null) {
            parentOrg.addChild(childOrg);
          }
        }
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
    catch (DirectoryModificationException e) {
      reportError(e);
      throw e;
    }
  }
  //-----------------------------------
  /**
   * <p>
   * Delete a child organization from its parent organization
   *
   * @param childOrganizationKey principal key for the child organization
   */
  public void deleteChildOrganization(Object childOrganizationKey,
    String userDirectoryName)
    throws RemoteException, DirectoryModificationException, RepositoryException
  {
    // Resolved before the try, so a failure here is not passed to reportError.
    String repositoryName =
      ((RepositoryUserDirectoryManager) getUserDirectoryManager()).
        getProfileRepositoryName();
    try {
      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        getUserDirectoryManager().getUserDirectory(userDirectoryName);
      if (userDir != null) {
        Organization childOrg = userDir.findOrganizationByPrimaryKey
                                        (childOrganizationKey);
        // The organization is detached from its parent first, then its whole subtree is deleted.
        // An organization with no parent is deleted without the detach.
        if (childOrg != null) {
          // first remove from nominally immediate parent organization
          Organization parentOrg = childOrg.getParentOrganization();
          if (parentOrg != null) {
            parentOrg.removeChild(childOrg);
          }      

          // delete the organization together with its children,
          // relative roles and user links
          deleteAndRemoveReferences(childOrg, userDir, repositoryName);
        }
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
    catch (DirectoryModificationException e) {
      reportError(e);
      throw e;
    }
  }

  /**
   * <p>
   * Helper to delete an organization.  
   */
  protected void deleteAndRemoveReferences(Organization organization, 
    RepositoryUserDirectory userDir, String repositoryName)
    throws DirectoryModificationException, RepositoryException
  {
    // Deletes depth first: child organizations, then relative roles, then user links, and the
    // organization's own item last. This means the item is removed only once nothing under it
    // still refers to it. The recursion goes as deep as the organization subtree.
    Collection children = organization.getChildOrganizations();
    if (children != null && !children.isEmpty()) {
      for (Iterator kidIterator = children.iterator(); kidIterator.hasNext();) {
        Organization childOrg = (Organization) kidIterator.next();
        // The child is taken out of this collection through the iterator before its own subtree is
        // deleted, so the loop never meets it again.
        kidIterator.remove();
        deleteAndRemoveReferences(childOrg, userDir, repositoryName);
      }
    }

    // Relative roles belong to this organization, so they are deleted outright with remove(), not
    // just unlinked.
    Collection relativeRoles = organization.getRelativeRoles();
    if (relativeRoles != null) {
      for (Iterator roleIterator = relativeRoles.iterator(); roleIterator.hasNext();) {
        Role role = (Role) roleIterator.next();
        roleIterator.remove();
        role.remove();
      }
    }

    // Users are only unlinked from the organization; their own items are kept.
    Collection users = organization.getChildUsers();
    if (users != null) {
      for (Iterator userIterator = users.iterator(); userIterator.hasNext();) {
        User user = (User) userIterator.next();
        userIterator.remove();
        organization.removeChild(user);
      }
    }

    // remove self after removing children and children's refs
    deleteRepositoryItem(organization, userDir);
  }

  //-----------------------------------
  /**
   * <p>
   * Assign users to an organization
   *
   * @param userKeys - array of primary keys for users
   * @param parentOrganizationKey - parent organization principal key
   */
  public void assignUsersToOrganization(Object[] userKeys,
                                        Object parentOrganizationKey,
	                                      String userDirectoryName)
    throws RemoteException, DirectoryModificationException
  {
    RepositoryUserDirectoryManager repositoryUserDirectoryManager =
      (RepositoryUserDirectoryManager) getUserDirectoryManager();

    try {
      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        repositoryUserDirectoryManager.getUserDirectory(userDirectoryName);
      if (userDir != null) {
        //
        // Get the parent organization
        // 
        Organization parentOrg = userDir.findOrganizationByPrimaryKey(
                                     parentOrganizationKey);
        if (parentOrg != null) {
          //  
          // Add the users corresponding to the keys from the array.
          // 
          for (int i=0;i<userKeys.length;i++){
            // Keys with no matching user are skipped; the remaining users are still added.
            User user = userDir.findUserByPrimaryKey(userKeys[i]);

            if (user != null) {
              parentOrg.addChild(user);
            }
          }
        }
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
    catch (DirectoryModificationException e) {
      reportError(e);
      throw e;
    }
  }
  //-----------------------------------
  /**
   * <p>
   * Remove a user from the organization
   *
   * @param userKey principal key for user to be removed
   * @param parentOrganizationKey parent organization principal key for user
   * @param deleteUser if true the user is also deleted from the userDirectory,
   *                   otherwise only the link to the organization is removed.
   */
  public void removeUser(Object userKey, Object parentOrganizationKey,
	   String userDirectoryName, boolean deleteUser)
   throws RemoteException, DirectoryModificationException, RepositoryException
  {
    try {
      RepositoryUserDirectoryManager repositoryUserDirectoryManager =
        (RepositoryUserDirectoryManager) getUserDirectoryManager();

      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        repositoryUserDirectoryManager.getUserDirectory(userDirectoryName);
      if (userDir != null) {
        Organization parentOrg = userDir.findOrganizationByPrimaryKey
                                          (parentOrganizationKey);

        if (parentOrg != null) {
          User user = userDir.findUserByPrimaryKey(userKey);
          if ( user != null ) {
            // The organization link is removed before the optional delete, so the item is deleted
            // only once the organization no longer refers to it.
            parentOrg.removeChild(user);
            if (deleteUser) {
              deleteRepositoryItem(user, userDir);
            }  
           }
        }
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
    catch (DirectoryModificationException e) {
      reportError(e);
      throw e;
    }
    catch (RepositoryException e) {
      reportError(e);
      throw e;
    }
  }

  //--------------------
  /**
   * Helper to delete repositoryitem after all references to it have been 
   * deleted.
   */
  protected void deleteRepositoryItem(DirectoryPrincipal principal, 
                                      RepositoryUserDirectory userDir)
    throws RepositoryException
  {
    RepositoryItem item = userDir.getItem(principal);
    RepositoryItemNode node = new RepositoryItemNode(item);
    // delete
    mRepositoryAgentImpl.removeRepositoryItem(node);
  }
  
  //---------------------------------------------------------
  // ROLES

  //-----------------------------------
  /**
   * Creates a global role named after the template item state in the
   * parent role folder, copies the template's properties onto the new role
   * item and updates it through the item agent.
   *
   * @param child The new GlobalRole RepositoryItemState
   * @param parent The parent RoleFolder node
   * @param userDirectoryName
   * @return the new role's RepositoryItemState, or null if it could not be created
   * @exception RepositoryException if the operation is rejected by the persistence engine
   * @exception DirectoryModificationException if user directory modifications are rejected
   */
  public RepositoryItemState addGlobalRole(RepositoryItemState child,
    UserDirectoryRepositoryNode parent, String userDirectoryName)
    throws RemoteException, RepositoryException, DirectoryModificationException,
           IntrospectionException
  {
    try {
      String name = (String)child.getPropertyValue("name");

      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        (((RepositoryUserDirectoryManager) getUserDirectoryManager()).
          getUserDirectory(userDirectoryName));
         
      if (userDir == null) {
        return null;
      }
      
      RoleFolder parentFolder = null;        // parent of new role
      
      // An empty parent path selects the root role folder.
      if (parent.getPath().equals("")) {
        parentFolder = userDir.getRootRoleFolder();
      }
      else {
        parentFolder = userDir.getRoleFolderByPath(parent.getPath());
      }
      
      // The role is created in the user directory first; the template's properties are then copied
      // onto that item rather than saved as a separate item.
      Role role = parentFolder.createGlobalRole(name);
      RepositoryItem roleItem = userDir.getItem(role);

      //----
      // Copy the properties of the template item onto the new role item
      //----
      child.duplicateInto(roleItem, mRepositoryAgentImpl);
      // wrap the item created by the user directory
      RepositoryItemState roleItemState = new RepositoryItemState(roleItem);
      mRepositoryAgentImpl.updateRepositoryItem(roleItemState);

      // Runs only after the item update returns, so a failed update leaves the global-role check
      // as it was.
      invalidateGlobalRoleCheck(true); // added a globalRole
      return roleItemState;
    } 
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
    catch (DirectoryModificationException e) {
      reportError(e);
      throw e;
    }
    catch (PropertyNotFoundException e) {
      reportError(e);
      e.printStackTrace();
    }
    return null;
  }

  //-----------------------------------
  /**
   * Sets the Parent Folder of the childfolder.
   *
   * @param childFolderPath The path of the folder to modify
   * @param parentFolderPath The path of the new parent folder; an empty path means the root folder
   * @param userDirectoryName
   * @exception DirectoryModificationException if user directory modifications are rejected
   */
  public void setRoleFolderParent
    (String childFolderPath, String parentFolderPath, String userDirectoryName)
    throws RemoteException, DirectoryModificationException
  {
    try {
      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        ((RepositoryUserDirectoryManager) getUserDirectoryManager()).
          getUserDirectory(userDirectoryName);

      if (userDir != null) {
        RoleFolder parentFolder = null;
        // An empty parent path means the root folder; the child is always looked up by its own
        // path.
        if (parentFolderPath.equals("")) {
          parentFolder = userDir.getRootRoleFolder();
        }
        else {
          parentFolder = userDir.getRoleFolderByPath(parentFolderPath);
        }

        RoleFolder childFolder = userDir.getRoleFolderByPath(childFolderPath);
        childFolder.setParentFolder(parentFolder);

      }
    } 
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
    catch (DirectoryModificationException e) {
      reportError(e);
      throw e;
    }
  }

  //-----------------------------------
  /**
   * Removes a role
   *
   * @param childRoleKey the role to remove
   * @exception DirectoryModificationException if user directory modifications are rejected
   */
  public void deleteRole(Object childRoleKey, String userDirectoryName)
    throws RemoteException, DirectoryModificationException
  {
    RepositoryUserDirectoryManager repositoryUserDirectoryManager =
      (RepositoryUserDirectoryManager) getUserDirectoryManager();
    try {
      //
      // Get the child role and remove it
      // 
      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        repositoryUserDirectoryManager.getUserDirectory(userDirectoryName);
      if (userDir != null) {
        Role childRole = userDir.findRoleByPrimaryKey(childRoleKey);

        // Only a RelativeRole with no target principal triggers this call. The test runs before
        // remove(), so it sees the role as it stood.
        if ((childRole instanceof RelativeRole) && 
           ((RelativeRole)childRole).getTargetPrincipal() == null) {

          invalidateGlobalRoleCheck(false); // deleted a globalRole
        }
        childRole.remove(); 
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
  }

  //-----------------------------------
  /**
   * Reads name and description from the template item state and removes
   * the template item from the item agent, then creates the role folder
   * under the parent folder and stores the description on it.
   *
   * @param child The new Folder RepositoryItemState
   * @param parentFolderPath The parent role folder path
   * @param userDirectoryName
   * @return the new folder's RepositoryItemState, or null if it could not be created
   * @exception RepositoryException if the operation is rejected by the persistence engine
   * @exception DirectoryModificationException if user directory modifications are rejected
   */
  public RepositoryItemState addRoleFolder
    (RepositoryItemState child, String parentFolderPath, String userDirectoryName)
    throws RemoteException, RepositoryException, DirectoryModificationException,
           IntrospectionException
  {
    try {
      // Name and description are read before the template state is removed below; the new folder
      // is built from these copies only.
      String name =(String) child.getPropertyValue("name");
      String description = (String)child.getPropertyValue("description");
      //
      // Kill the itemstate and let the user directory manage
      // the item that it creates
      // 
      mRepositoryAgentImpl.removeRepositoryItem(child);
      RepositoryUserDirectoryManager repositoryUserDirectoryManager =
        (RepositoryUserDirectoryManager) getUserDirectoryManager();

      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        repositoryUserDirectoryManager.getUserDirectory(userDirectoryName);

      // Whenever null is returned from here on, the template item state has already been removed.
      if (userDir == null) {
        return null;
      }
      RepositoryItemState folderItemState = null;
      RoleFolder parentFolder = null;

      // Get parentFolder; an empty path means the root folder
      if (parentFolderPath.equals("")) {
        parentFolder = userDir.getRootRoleFolder();
      }
      else {
        parentFolder = userDir.getRoleFolderByPath(parentFolderPath);
      }

      // A missing parent folder yields null without creating anything.
      if (parentFolder != null) {
        // Create the RoleFolder
        RoleFolder childFolder = parentFolder.createRoleFolder(name);

        RepositoryItem folderItem = userDir.getItem(childFolder);

        folderItemState = new RepositoryItemState(folderItem);
        // The description goes onto the item the user directory created and is written through the
        // item agent.
        folderItemState.setPropertyValue("description", description);
        mRepositoryAgentImpl.updateRepositoryItem(folderItemState);
      }
      return folderItemState;
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
    catch (DirectoryModificationException e) {
      reportError(e);
      throw e;
    }
  }

  
  //-----------------------------------
  /**
   * Gets the RepositoryItemState that corresponds to the role folder that the
   * passed UserDirectoryRepositoryNode refers to.
   *
   * @param parent The parent UserDirectoryRepositoryNode.
   * @return RepositoryItemState
   * @exception RemoteException if a remote method invocation exception occurs
   */
  public RepositoryItemState getRoleFolderItemState(
    UserDirectoryRepositoryNode parent) 
    throws RemoteException, RepositoryException
  {
    RepositoryItemState parentState = null;

    // The global-role root node stands for the root role folder, which is looked up by directory
    // name. Any other node is fetched by its own repository coordinates.
    if (parent instanceof GlobalRoleRootRepositoryNode) {
      parentState = getRootRoleFolderItem(parent.getUserDirectoryName());
    }
    else 
    {
      parentState = mRepositoryAgentImpl.getRepositoryItem(
        parent.getRepositoryName(),parent.getRepositoryId(), 
        parent.getItemDescriptorName());
    }
    return parentState;
  }

  /**
   * Returns a copy of the parent's set-valued property with a link to
   * the child added.
   *
   * @param parentState the parent item state
   * @param propertyName the set-valued property of the parent
   * @param child the item state to link to
   **/
  Collection addChildToFolderList(RepositoryItemState parentState, 
    String propertyName, RepositoryItemState child)
  {
    // Works on a copy, so parentState's own set is not changed, and a null value starts an empty
    // set. The caller must store the returned set for the link to take effect.
    Set parentListValue = (Set) parentState.getPropertyValue(propertyName);
    HashSet parentList = null;
    if (parentListValue == null)
      parentList = new HashSet();
    else
      parentList = new HashSet(parentListValue);

    RepositoryPropertyDescriptor roleFoldersPropertyDescriptor;
    roleFoldersPropertyDescriptor = 
      (RepositoryPropertyDescriptor)
      parentState.getBeanInfo().getPropertyDescriptor(propertyName);
  
    // The link carries the descriptor of the parent's property and the child's repository name.
    RepositoryLinkNode roleLink = new RepositoryLinkNode(
      child, roleFoldersPropertyDescriptor, child.getRepositoryName());
    parentList.add(roleLink);

    return parentList;
  }

  //-----------------------------------
  /**
   * Removes a role Folder
   *
   * @param childFolderPath the role folder path to remove
   * @param userDirectoryName
   * @exception DirectoryModificationException if user directory modifications are rejected
   */
  public void deleteRoleFolder(String childFolderPath, String userDirectoryName)
    throws RemoteException, DirectoryModificationException
  {
    try {
      UserDirectory userDir = getUserDirectoryManager().getUserDirectory(
        userDirectoryName);

      if (userDir != null) {
        RoleFolder roleFolder = userDir.getRoleFolderByPath(childFolderPath);
        roleFolder.remove();
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
  }

  //-----------------------------------
  /**
   * Reads name, description and function from the template item state and
   * removes the template item from the item agent, then creates a relative
   * role for the function in the parent organization and stores the name
   * and description on it.
   *
   * NOTE: this role is RELATIVE, i.e., when the parent organization
   * is deleted, the role is deleted.
   *
   * @param child The new Relative Role template
   * @param parent The parent organization
   * @param userDirectoryName
   * @return the new role's RepositoryItemState, or null if there is no user directory
   * @exception RepositoryException if the operation is rejected by the persistence engine
   * @exception DirectoryModificationException if user directory modifications are rejected
   */
  public RepositoryItemState addRelativeRole(RepositoryItemState child,
    UserDirectoryRepositoryNode parent,String userDirectoryName)
    throws RemoteException, RepositoryException,DirectoryModificationException,
           IntrospectionException
  {
    try {
      // Name, description and function are read before the template state is removed below.
      String name = (String) child.getPropertyValue("name");
      String description = (String) child.getPropertyValue("description");
      String function = (String) child.getPropertyValue("function");
      //
      // Kill the itemstate and let the user directory manage
      // the item that it creates
      // 
      mRepositoryAgentImpl.removeRepositoryItem(child);
      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        (((RepositoryUserDirectoryManager) getUserDirectoryManager()).
          getUserDirectory(userDirectoryName));
      if (userDir == null) {
        return null;
      }
      Organization parentOrg = 
        userDir.findOrganizationByPrimaryKey(parent.getPrimaryKey());
      // The organization creates the role for the given function; name and description are applied
      // to its item only afterwards and saved by the update.
      RelativeRole role =  parentOrg.createRelativeRole(function);
      RepositoryItem roleItem = userDir.getItem(role);
      // wrap the item created by the user directory
      RepositoryItemState roleItemState = new RepositoryItemState(roleItem);
      roleItemState.setPropertyValue("name", name);
      roleItemState.setPropertyValue("description", description);
      mRepositoryAgentImpl.updateRepositoryItem(roleItemState);
      return roleItemState;
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
    catch (DirectoryModificationException e) {
      reportError(e);
      throw e;
    }

  }



  //-----------------------------------
  /**
   * <p>
   * Assign roles to a role organizationalentity, a user or an organization
   *
   * @param orgEntityKey    principal key for the organizationalEntity
   * @param roleKeys        collection of Role keys to assign to
   * @param userDirectoryName
   * @param principalType   the type of the orgEntityKey
   * @exception RemoteException if an RMI remote exception occurs
   * @exception DirectoryModificationException if user directory modifications are rejected
   */
  public void assignRoles
    (Object orgEntityKey, Collection roleKeys, String userDirectoryName, String principalType)
    throws RemoteException, DirectoryModificationException
  {
    try {

      UserDirectory userDir = getUserDirectoryManager().getUserDirectory(
        userDirectoryName);

      if (userDir != null) {
        // Determine what the orgentity is and get a hold of it
        OrganizationalEntity orgEntity= null;

        // Any principalType other than "organizations" is treated as a user key.
        if  (principalType.equals("organizations")) {
          orgEntity = userDir.findOrganizationByPrimaryKey(orgEntityKey);
        } else {
          orgEntity = userDir.findUserByPrimaryKey(orgEntityKey);
        }

        // A missing entity or null roleKeys makes the call a no-op.
        if ((orgEntity != null) && (roleKeys != null)) {
          Iterator roles = roleKeys.iterator();
          while (roles.hasNext()) {
            // Find the role and assign it
            Role role = userDir.findRoleByPrimaryKey(roles.next());
            orgEntity.assignRole(role);
          }
        }
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
  }

  //-----------------------------------------
  /**
   * <p>
   * Remove roles from a role organizationalentity, a user or an organization
   *
   * @param orgEntityKey principal key for the organizationalEntity
   * @param roleKeys collection of Role keys to remove
   * @param userDirectoryName
   * @param principalType   the type of the orgEntityKey
   * @exception RemoteException if an RMI remote exception occurs
   * @exception DirectoryModificationException if user directory modifications are rejected
   */
  public void removeRoles
    (Object orgEntityKey, Collection roleKeys, String userDirectoryName, String principalType)
    throws RemoteException, DirectoryModificationException
  {
    try {

      UserDirectory userDir = getUserDirectoryManager().getUserDirectory(
        userDirectoryName);

      if (userDir != null) {
        // Determine what the orgentity is and get a hold of it
        OrganizationalEntity orgEntity= null;

        // Same type rule as assignRoles: only "organizations" selects an organization.
        if(principalType.equals("organizations")) {
          orgEntity = userDir.findOrganizationByPrimaryKey(orgEntityKey);
        } else {
          orgEntity = userDir.findUserByPrimaryKey(orgEntityKey);
        }

        if ((orgEntity != null) && (roleKeys != null)) {
          Iterator roles = roleKeys.iterator();
          while (roles.hasNext()) {
            // Find the role and remove it
            Role role = userDir.findRoleByPrimaryKey(roles.next());
            orgEntity.removeRole(role);
          }
        }
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
  }


  //-----------------------------------------
  /**
   * <p>
   * Get the total number of items matching the rule set, restricted to
   * the items which have been assigned the given role, if any.
   *
   * @param pRuleSetString the rule set id
   * @param pRepName
   * @param pViewName
   * @param pCurrentRoleKey
   * @return int the count of item who have been assigned the role, or -1
   */
  public int getTotalItemCount(String pRuleSetString,
                               String pRepName,
                               String pViewName,
                               Object pCurrentRoleKey,
                               String pUserDirectoryName)
    throws RemoteException, RepositoryException
  {
    try {
      // Without a role there is nothing to filter on.
      // Bypass checking the user directory.
      if(pCurrentRoleKey == null) {
        // With no role key the count is unfiltered and no user directory is needed, so a missing
        // directory cannot make this -1.
        return mRepositoryAgentImpl.getTotalItemCount(pRuleSetString, pRepName, pViewName, null);
      }

      RepositoryUserDirectoryManager repositoryUserDirectoryManager =
        (RepositoryUserDirectoryManager) getUserDirectoryManager();

      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        repositoryUserDirectoryManager.getUserDirectory(pUserDirectoryName);
      if (userDir == null) {
        // -1 means no count could be made: no directory here, or no filter query below.
        return -1;
      }

      Query filterQuery = null;
      
      // Organization views filter on organizations holding the role. Every other view, including
      // "", filters profiles through the named repository's view. The role key must be a String;
      // otherwise the cast throws ClassCastException, which is logged and rethrown.
      if ("organization".equals(getOrgRoleUserType(pViewName)))   {
        filterQuery = RepositoryQueryUtils.createOrgHasRoleQuery(
                              (RepositoryUserDirectoryImpl)userDir, (String)pCurrentRoleKey);
      } else {
        Repository rep = mRepositoryAgentImpl.getRepository(pRepName);
        // For an unknown repository the filter stays null and -1 is returned, never an unfiltered
        // count.
        if (rep != null) {
          RepositoryView view = rep.getView(pViewName);
          filterQuery = RepositoryQueryUtils.createProfileHasRoleQuery(
                  view, (RepositoryUserDirectoryImpl)userDir, (String)pCurrentRoleKey);
        }
      }

      if (filterQuery != null) {
        return mRepositoryAgentImpl.getTotalItemCount(pRuleSetString, pRepName, pViewName, filterQuery);
      }

    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
    return -1;
  }

  /**
   * <p>
   * Get a list of repositoryItems from an item query executed against a given
   * repositoryName and viewName with a given RuleSet applied to it, that have
   * been assigned a given role.
   *
   * @param ruleSetString the rule set string
   * @param repositoryName
   * @param viewName
   * @param roleKey the role key which the listed items must have been assigned.
   * @param userDirectoryName
   * @return RepositoryItemNode[] the items which have been assigned the role
   * @exception MaxQueryCountException, when too many items are returned
   * @see atg.ui.repository.model.MaxQueryCountException
   */
  public RepositoryItemNode[] listItemsFromRuleSetWithRole(String ruleSetString,
    String repositoryName, String viewName, Object roleKey,
    String userDirectoryName)
    throws RemoteException, RepositoryException, MaxQueryCountException
  {
    return listItemsFromRuleSetWithRole(ruleSetString,
                                        repositoryName,
                                        viewName,
                                        roleKey,
                                        userDirectoryName,
                                        0,
                                        -1);
  }

  /**
   * <p>
   * Get a list of repositoryItems from an item query executed against a given
   * repositoryName and viewName with a given RuleSet applied to it, that have
   * been assigned a given role.
   *
   * @param ruleSetString the rule set string
   * @param repositoryName
   * @param viewName
   * @param roleKey the role key which the listed items must have been assigned.
   * @param userDirectoryName
   * @param startingIndex 0-based starting index (inclusive) to return items
   * @param endingIndex 0-based ending index (exclusive) to return items
   * @return RepositoryItemNode[] the items which have been assigned the role
   * @exception MaxQueryCountException, when too many items are returned
   * @see atg.ui.repository.model.MaxQueryCountException
   */
  public RepositoryItemNode[] listItemsFromRuleSetWithRole(String ruleSetString,
    String repositoryName, String viewName, Object roleKey,
    String userDirectoryName, int startingIndex, int endingIndex)
    throws RemoteException, RepositoryException, MaxQueryCountException
  {
    try {

      RepositoryUserDirectoryManager repositoryUserDirectoryManager =
        (RepositoryUserDirectoryManager) getUserDirectoryManager();

      RepositoryUserDirectory userDir = (RepositoryUserDirectory)
        repositoryUserDirectoryManager.getUserDirectory(userDirectoryName);
      if (userDir == null) {
        return null;
      }

      Query filterQuery = null;
      
      // Same branching as getTotalItemCount. Null is returned when the directory or repository is
      // missing, never an unfiltered list.
      if ("organization".equals(getOrgRoleUserType(viewName))) {
        filterQuery = RepositoryQueryUtils.createOrgHasRoleQuery(
                              (RepositoryUserDirectoryImpl)userDir, (String)roleKey);
      }
      else {
        Repository rep = mRepositoryAgentImpl.getRepository(repositoryName);
        if (rep != null) {
          RepositoryView view = rep.getView(viewName);
          filterQuery = RepositoryQueryUtils.createProfileHasRoleQuery(
                  view, (RepositoryUserDirectoryImpl)userDir, (String)roleKey);
        }
      }

      if (filterQuery != null) {
        return mRepositoryAgentImpl.listRepositoryItemsFromRuleSet(
             ruleSetString, repositoryName, viewName, filterQuery, startingIndex, endingIndex);
      }
    }
    catch (RuntimeException e) {
      reportError(e);
      throw e;
    }
    return null;
  }

  /**
   * Returns the user directory super type of the given item descriptor,
   * or an empty string if it has none.  Results are cached.
   */
  public String getOrgRoleUserType(String pDescrip) throws RemoteException {
  
    // The five base descriptor names are seeded to map to themselves, so they never cost a
    // repository lookup.
    if (mSuperTypes == null) {
      // Created on first call and kept for the life of this object; entries are never evicted.
      mSuperTypes = new HashMap();
      mSuperTypes.put("organization", "organization");
      mSuperTypes.put("user", "user");
      mSuperTypes.put("role", "role");
      mSuperTypes.put("organizationalRole", "organizationalRole");
      mSuperTypes.put("roleFolder", "roleFolder");
    }   
  
    // A cached "" is not null, so descriptors already found to match nothing return here too.
    String superType = (String) mSuperTypes.get(pDescrip);
    if (superType != null) {
      return superType;
    }
  
    // Any other descriptor is tested against the base types in this order, and the first match is
    // cached. organizationalRole is tested before role, so a descriptor assignable to both is
    // classed as organizationalRole.
    String repositoryName =((RepositoryUserDirectoryManager) getUserDirectoryManager()).getProfileRepositoryName();
    if (mRepositoryAgentImpl.isDescriptorAssignableFrom(repositoryName, "organization", pDescrip)) {
      mSuperTypes.put(pDescrip, "organization");
      return "organization";
    }
    if (mRepositoryAgentImpl.isDescriptorAssignableFrom(repositoryName, "user", pDescrip)) {
      mSuperTypes.put(pDescrip, "user");
      return "user";
    }
    if (mRepositoryAgentImpl.isDescriptorAssignableFrom(repositoryName, "organizationalRole", pDescrip)) {
      mSuperTypes.put(pDescrip, "organizationalRole");
      return "organizationalRole";
    }
    if (mRepositoryAgentImpl.isDescriptorAssignableFrom(repositoryName, "role", pDescrip)) {
      mSuperTypes.put(pDescrip, "role");
      return "role";
    }
    if (mRepositoryAgentImpl.isDescriptorAssignableFrom(repositoryName, "roleFolder", pDescrip)) {
      mSuperTypes.put(pDescrip, "roleFolder");
      return "roleFolder";
    }
    
    // A descriptor matching no base type is cached as "", so asking again also skips the
    // repository. Callers treat "" like any view that is not "organization".
    mSuperTypes.put(pDescrip, "");
    return "";
  }
  //------------------------------------------
  // self-explanatory
  void reportError(Exception e) {
    // Logged only when error logging is on; callers rethrow either way.
    if (isLoggingError()) {
      logError(e);
    }
  }

  /**
   * Return true if external user authority is LDAP secured.
   */  
  public boolean isDCCUserAuthorityLDAPSecured()
    throws RemoteException
  {      
    boolean isLDAPSecured = false;
    try {
      // Any exception, including a failed lookup that leaves the result null, yields false.
      Object profileUserDirectory = resolveName("/atg/userprofiling/ProfileUserDirectory");
      if (LDAPRepositoryUserDirectory.class.isAssignableFrom(profileUserDirectory.getClass())) 
        isLDAPSecured = true;
    } catch (Exception e) {  }
    
    return isLDAPSecured;
  }

} // RepositoryUserDirectoryAgentImpl
