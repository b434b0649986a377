/*
 * Answers user directory picker queries on the server side. Each public query asks the
 * UserDirectoryManager for the named directory, walks its organizations, role folders, roles or
 * users, and copies names, primary keys and, where needed, role descriptions or folder paths into
 * node objects or key sets for the caller. A missing directory or entry yields null, except that
 * getRolePath yields an empty string and globalRolesExist yields false. Runtime exceptions are
 * logged when error logging is on and then rethrown. The manager must be set before any query is
 * made, and globalRolesExist shares two cached flags with invalidateGlobalRoleCheck.
 */
package atg.ui.userdirectory.picker.model;

import atg.nucleus.GenericRMIService;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.Organization;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.Role;
import atg.userdirectory.RoleFolder;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Extends GenericRMIService so the queries below can be called remotely through the
 * UserDirectoryAgent interface, which UserDirectoryClientImpl uses.
 */
public class UserDirectoryAgentImpl
    extends GenericRMIService
    implements UserDirectoryAgent

{
    static final long serialVersionUID = -8319030287925568187L;

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryAgentImpl.java#2 $$Change: 768621 $";

    static final boolean DEBUG = true;
    public static final String USERDIRECTORY_AGENT_VERSION_ID = "5.2";

    /**
     * Every directory lookup goes through this manager. It stays null until
     * setUserDirectoryManager runs, and each query dereferences it inside its try block, so a
     * query made earlier fails with a NullPointerException that is logged and rethrown.
     */
    UserDirectoryManager mUserDirectoryManager;
    int mMaxQueryCount = 200;
    /**
     * Starts true so the first globalRolesExist call reads the directory. globalRolesExist never
     * clears this flag itself. Only invalidateGlobalRoleCheck(true) sets it false, and after that
     * the stored answer is returned for any directory name without a lookup.
     */
    boolean mGlobalRoleCheckInvalid = true;
    /**
     * Holds the answer of globalRolesExist. invalidateGlobalRoleCheck(true) sets it to true
     * directly; otherwise it is recomputed on each call while the check is invalid.
     */
    boolean mGlobalRolesPresent = false;

    public UserDirectoryAgentImpl() throws RemoteException 
    {
    } 

    public String getVersionId()
    {
        return USERDIRECTORY_AGENT_VERSION_ID;
    }

    public UserDirectoryNode[] listUserDirectories()
    {
        // Passes the manager's array through unchanged. Unlike the other queries, this one does
        // not print the stack trace before rethrowing.
        try {
            UserDirectoryNode[] nodes =  mUserDirectoryManager.listUserDirectories();
            return (nodes);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            throw re;
        }  
    }

    /**
     * Builds a node for the directory's root organization from its name and primary key. The
     * result is null if the directory name is unknown or the directory has no root organization.
     */
    public OrganizationNode getRootOrganization(String userDirectoryName)
        throws RemoteException
    {
        OrganizationNode orgNode = null;
        try {
            // The directory is looked up by name on every call, and nothing is kept between calls
            // apart from the global role flags.
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                Organization rootOrg = userDir.getRootOrganization();
                if (rootOrg != null) {
                    orgNode = new OrganizationNode(userDirectoryName,
                                                   rootOrg.getName(),
                                                   rootOrg.getPrimaryKey());
                }
            }
            return (orgNode);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Lists the direct child organizations of the organization with the given key, in the order
     * the child collection iterates. A missing directory, parent or child collection gives null,
     * while an empty child collection gives a zero-length array.
     */
    public OrganizationNode[] getChildOrganizations(Object parentOrganizationKey,
                                                    String userDirectoryName)
        throws RemoteException
    {
        OrganizationNode[] childNodes = null;
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                Organization parentOrg = userDir.findOrganizationByPrimaryKey(parentOrganizationKey);
                if (parentOrg != null) {
                    Collection children = parentOrg.getChildOrganizations();
                    if (children != null) {
                        Iterator kidIterator = children.iterator();
                        // The array is sized from the collection before it is filled, and every
                        // element must be an Organization, or the cast fails and the exception is
                        // rethrown.
                        childNodes = new OrganizationNode[children.size()];
                        int i=0;
                        while (kidIterator.hasNext()) {
                            Organization child = (Organization) kidIterator.next();
                            childNodes[i++] = new OrganizationNode(userDirectoryName,
                                                                   child.getName(),
                                                                   child.getPrimaryKey());
                        }
                    }
                }
            }
            return (childNodes);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Returns a node for the root role folder with an empty path, the same value as
     * UserDirectoryConstants.ROOT_FOLDER_PATH, which getGlobalRoles and getChildFolders read as
     * the root.
     */
    public RoleFolderNode getRootRoleFolder(String userDirectoryName)
        throws RemoteException
    {
        RoleFolderNode rootFolder = null;
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                RoleFolder root = userDir.getRootRoleFolder();
                if (root != null) {
                    rootFolder = new RoleFolderNode(userDirectoryName,
                                                    root.getName(),
                                                    "");
                }
            }
            return (rootFolder);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Walks the organization's relative roles the same way getChildOrganizations walks its
     * children, and also carries each role's description. A missing directory, organization or
     * role list gives null, and an empty list gives a zero-length array.
     */
    public RoleNode[] getRelativeRoles(Object parentOrganizationKey,
                                       String userDirectoryName)
        throws RemoteException
    {
        RoleNode[] childRoles = null;
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                Organization organization = userDir.findOrganizationByPrimaryKey(parentOrganizationKey);
                if (organization != null) {
                    List kids = organization.getRelativeRoles();
                    if (kids != null) {
                        Iterator kidIterator = kids.iterator();
                        childRoles = new RoleNode[kids.size()];
                        int i=0;
                        while (kidIterator.hasNext()) {
                            Role role = (Role) kidIterator.next();
                            childRoles[i++] = new RoleNode(userDirectoryName,
                                                           role.getName(),
                                                           role.getPrimaryKey(),
                                                           role.getDescription());
                        }
                    }
                }
            }
            return (childRoles);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Returns the primary keys of all effective principals of the principal (user
     * or organization) with the specified parameters.
     *
     * @param primaryKey The primary key of of the principal.
     * @param userDirectoryName The name of the user directory.
     * @param principalType The type of the principal ("organizations", anything else is treated as a user).
     *
     * @return A collection of primary keys for the effective principals.  (May return
     * a null reference if the collection is unavailable or empty.)
     */
    public Collection getEffectivePrincipals(Object primaryKey,
                                             String userDirectoryName,
                                             String principalType)
        throws RemoteException 
    {
        HashSet effectivePrincipalKeys = null;
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                OrganizationalEntity orgEntity = null;
                Object o;
                // A principalType of exactly "organizations" looks up an organization, and any
                // other value looks up a user. A null principalType throws NullPointerException
                // here, which is logged and rethrown.
                if (principalType.equals("organizations")) {
                    o = userDir.findOrganizationByPrimaryKey(primaryKey);
                } else {
                    o = userDir.findUserByPrimaryKey(primaryKey);
                }
                if (o != null) {
                    // Either lookup result is treated as an OrganizationalEntity, so the found
                    // object must implement it or the cast fails.
                    Collection effectivePrincipals = ((OrganizationalEntity) o).getEffectivePrincipals();
                    if (effectivePrincipals != null) {
                        // An empty principal collection leaves the result null rather than an
                        // empty set, so callers see null both for "not found" and for "none".
                        if (effectivePrincipals.size() > 0) {
                            effectivePrincipalKeys = new HashSet();
                            Iterator effectivePrincipalList = effectivePrincipals.iterator();
                            while (effectivePrincipalList.hasNext()) {
                                DirectoryPrincipal effectivePrincipal = (DirectoryPrincipal) effectivePrincipalList.next();
                                // Only primary keys are returned, and the set keeps one copy when
                                // two principals share a key.
                                effectivePrincipalKeys.add(effectivePrincipal.getPrimaryKey());
                            }
                        }
                    }
                }
            }
            return (effectivePrincipalKeys);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Returns a collection of primary keys representing the roles assigned
     * to the specified principal (user or organization).
     *
     * @param primaryKey The primary key of the principal.
     * @param userDirectoryName The name of the user directory.
     * @param principalType The type of the principal ("organizations", anything else is treated as a user).
     *
     * @return A collection of primary keys for the assigned roles.
     * (May return a null reference if the collection is unavailable or empty.)
     */
    public Collection getAssignedRoles(Object primaryKey,
                                       String userDirectoryName,
                                       String principalType)
        throws RemoteException
    {
        HashSet roleKeys = null;
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                OrganizationalEntity orgEntity = null;
                Object o;
                // Resolves the principal the same way getEffectivePrincipals does: "organizations"
                // selects an organization, and anything else, including a misspelling, selects a
                // user.
                if (principalType.equals("organizations")) {
                    o = userDir.findOrganizationByPrimaryKey(primaryKey);
                } else {
                    o = userDir.findUserByPrimaryKey(primaryKey);
                }
                if (o != null) {
                    Collection roles = ((OrganizationalEntity) o).getAssignedRoles();
                    if (roles != null) {
                        // As with effective principals, an empty role collection yields null
                        // rather than an empty set, and each role contributes only its primary
                        // key.
                        if (roles.size() > 0) {
                            roleKeys = new HashSet();
                            Iterator roleList = roles.iterator();
                            while (roleList.hasNext()) {
                                Role role = (Role) roleList.next();
                                roleKeys.add(role.getPrimaryKey());
                            }
                        }
                    }
                }
            }
            return (roleKeys);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Returns a collection of user directory nodes representing the assignees of the specified role.
     * Only users ("individuals") and organizations ("organizations") are included.
     *
     * @param rolePrimaryKey The primary key of the role.
     * @param userDirectoryName The name of the user directory.
     *
     * @return A collection of UserDirectory nodes representing the assignees.  (May return
     * a null reference if the collection is unavailable.)
     */
    public Collection getAssignees(Object rolePrimaryKey,
                                   String userDirectoryName)
        throws RemoteException
    {
        Vector orgEntities = null;
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                Role role = userDir.findRoleByPrimaryKey(rolePrimaryKey);
                if (role != null) {
                    Collection assignees = role.getAssignees();
                    if (assignees != null) {
                        // The vector is created as soon as the assignee collection exists, so a
                        // role with no assignees returns an empty vector, not null.
                        orgEntities = new Vector ();
                        Iterator assigneeList = assignees.iterator();
                        while (assigneeList.hasNext()) {
                            OrganizationalEntity entity = (OrganizationalEntity) assigneeList.next();
                            String principalType = null;
                            // User is tested first, so an entity that is both a User and an
                            // Organization is typed "individuals". Entities that are neither are
                            // left out.
                            if (entity instanceof User) {
                                principalType = "individuals";
                            } else if (entity instanceof Organization) {
                                principalType = "organizations";
                            }
                            if (principalType != null) {
                                // Each kept assignee becomes a display node whose type string
                                // ("individuals" or "organizations") can be passed back as
                                // principalType to getAssignedRoles or getEffectivePrincipals.
                                UserDirectoryDisplayNode node = new UserDirectoryDisplayNode(userDirectoryName,
                                                                                             entity.getName(),
                                                                                             entity.getPrimaryKey());
                                node.setType(principalType);
                                orgEntities.add(node);
                            }
                        }
                    }
                }
            }
            return (orgEntities);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }

    public String getRolePath(Object rolePrimaryKey,
                              String userDirectoryName)
        throws RemoteException
    {
        // Starts as an empty string, so an unknown directory, an unknown role or a role with no
        // parent folder all return "" instead of null.
        String path = "";
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                Role role = userDir.findRoleByPrimaryKey(rolePrimaryKey);
                if (role != null) {
                    RoleFolder folder = role.getParentFolder();
                    if (folder != null) {
                        // The parent folder's own path name is returned; the role's name is not
                        // appended.
                        path = folder.getPathName();
                    }
                }
            }
            return (path);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Reports whether the directory has a root role folder, storing the answer in fields shared
     * with invalidateGlobalRoleCheck. The directory name is used only while the check is invalid.
     */
    public boolean globalRolesExist(String userDirectoryName)
        throws RemoteException
    {
        if (mGlobalRoleCheckInvalid) {
            try {
                // Resets the answer first, so an unknown directory reports false rather than an
                // earlier result.
                mGlobalRolesPresent = false;
                UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
                if (userDir != null) {
                    RoleFolder rootFolder = userDir.getRootRoleFolder();
                    // The presence of a root folder is taken as the presence of global roles; the
                    // folder's contents are not inspected.
                    mGlobalRolesPresent = (rootFolder != null);
                }
            }
            catch (RuntimeException re) {
                if (isLoggingError())
                    logError(re);
                re.printStackTrace();
                throw re;
            }
        }
        return (mGlobalRolesPresent);
      }

        /**
         * With addedRole true, fixes the stored answer at true and stops globalRolesExist from
         * reading the directory. With false, only marks the check invalid, so globalRolesExist
         * reads the directory again on each call until a true call is made.
         */
        protected void invalidateGlobalRoleCheck(boolean addedRole) {
            if (addedRole) {
                mGlobalRoleCheckInvalid = false;
                mGlobalRolesPresent = true;
            } else {
                mGlobalRoleCheckInvalid = true;
            }
        }

    public RoleNode[] getGlobalRoles(String folderPath,
                                     String userDirectoryName)
        throws RemoteException
    {
        RoleNode[] childRoles = null;
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                RoleFolder roleFolder;
                // An empty path selects the root folder, matching the path that getRootRoleFolder
                // puts in its node, and any other path goes to getRoleFolderByPath. A null path
                // throws NullPointerException here.
                if (folderPath.equals("")) {
                    roleFolder = userDir.getRootRoleFolder();
                } else {
                    roleFolder = userDir.getRoleFolderByPath(folderPath);
                }
                if (roleFolder != null) {
                    Collection roles = roleFolder.getRoles();
                    if (roles != null) {
                        // Lists only the roles directly in that folder, in iteration order. A
                        // missing folder or role collection gives null, and an empty one gives a
                        // zero-length array.
                        childRoles = new RoleNode[roles.size()];
                        Iterator roleIterator = roles.iterator();
                        int i=0;
                        while (roleIterator.hasNext()) {
                            Role role = (Role) roleIterator.next();
                            childRoles[i++] = new RoleNode(userDirectoryName,
                                                           role.getName(),
                                                           role.getPrimaryKey(),
                                                           role.getDescription());
                        }
                    }
                }
            }
            return (childRoles);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Lists a folder's subfolders as nodes whose paths are built from the parent path, so a
     * returned node's path can be passed back in to descend one more level.
     */
    public RoleFolderNode[] getChildFolders(String folderPath,
                                            String userDirectoryName)
        throws RemoteException
    {
        RoleFolderNode[] childFolderNodes = null;
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                RoleFolder roleFolder = null;
                if (folderPath.equals("")) {
                    roleFolder = userDir.getRootRoleFolder();
                } else {
                    roleFolder = userDir.getRoleFolderByPath(folderPath);
                }
                if (roleFolder != null) {
                    Collection roleFolders = roleFolder.getRoleFolders();
                    if (roleFolders != null) {
                        Vector childFolders = new Vector ();
                        Iterator roleFolderIterator = roleFolders.iterator();
                        int i=0;
                        while (roleFolderIterator.hasNext()) {
                            RoleFolder kidFolder = (RoleFolder) roleFolderIterator.next();
                            String folderName = kidFolder.getName();
                            // Folders named repositoryItemGroupFolder are left out of the result.
                            // A folder with a null name throws NullPointerException here.
                            if (!folderName.equals("repositoryItemGroupFolder")) {
                                childFolders.add(new RoleFolderNode(userDirectoryName,
                                                                    folderName,
                                                                    folderPath + UserDirectoryConstants.PATH_DELIMITER + folderName));
                            }
                        }
                        // The array is sized from the filtered vector, not from the source
                        // collection, so its length counts only the kept folders.
                        childFolderNodes = new RoleFolderNode[childFolders.size()];
                        childFolders.copyInto(childFolderNodes);
                    }
                }
            }
            return (childFolderNodes);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Reports the directory's non-assignable roles as groups, with each node holding the role's
     * name and primary key.
     */
    public GroupNode[] getGroups(String userDirectoryName)
        throws RemoteException
    {
        GroupNode[] groups = null;
        // Declared outside the try block so the array can be built after it completes.
        Vector groupList = new Vector();
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                Collection roles = userDir.getRoles();
                if (roles != null) {
                    Iterator roleIterator = roles.iterator();
                    while (roleIterator.hasNext()) {
                        Role role = (Role) roleIterator.next();
                        if (!role.isAssignable()) {
                            GroupNode group = new GroupNode(userDirectoryName,
                                                            role.getName(),
                                                            role.getPrimaryKey());
                            groupList.add(group);
                        }
                    }
                }
            }
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
        // No qualifying roles, or an unknown directory, gives null rather than a zero-length
        // array, unlike the other array queries.
        if (groupList.size() > 0) {
            groups = new GroupNode[groupList.size()];
            groupList.copyInto(groups);
        }
        return (groups);
    }

    /**
     * Lists the users directly under the organization with the given key. A missing directory,
     * organization or user collection gives null, and an empty collection gives a zero-length
     * array.
     */
    public UserNode[] getUsers(Object parentOrganizationKey,
                               String userDirectoryName)
        throws RemoteException
    {
        UserNode[] childUsers = null;
        try {
            UserDirectory userDir = mUserDirectoryManager.getUserDirectory(userDirectoryName);
            if (userDir != null) {
                Organization  parentOrganization = userDir.findOrganizationByPrimaryKey(parentOrganizationKey);
                if (parentOrganization != null) {
                    Collection  users = parentOrganization.getChildUsers();
                    if (users != null) {
                        Iterator userIterator = users.iterator();
                        childUsers = new UserNode[users.size()];
                        int i=0;
                        while (userIterator.hasNext()) {
                            User user = (User) userIterator.next();
                            childUsers[i++] = new UserNode(userDirectoryName,
                                                           user.getName(),
                                                           user.getPrimaryKey());
                        }
                    }
                }
            }
            return (childUsers);
        }
        catch (RuntimeException re) {
            if (isLoggingError())
                logError(re);
            re.printStackTrace();
            throw re;
        }
    }
    /**
    * Reports whether the DCC user authority is LDAP secured. This implementation always
    * returns false.
    *
    * @return false
    **/
    public boolean isDCCUserAuthorityLDAPSecured()
        throws RemoteException
    {
        boolean isLDAPSecured = false;
        return isLDAPSecured;
    }

    /**
     * Sets the UserDirectoryManager used by this agent to look up user directories.
     *
     * @param pUserDirectoryManager the manager to set.
     **/
    public void setUserDirectoryManager(UserDirectoryManager pUserDirectoryManager)
    {
	mUserDirectoryManager = pUserDirectoryManager;
    }

    /**
     * Returns the UserDirectoryManager.
     *
     * @return the manager set through setUserDirectoryManager
     */
    public UserDirectoryManager getUserDirectoryManager()
    {
	return mUserDirectoryManager;
    }

}
