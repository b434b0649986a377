/*
 * Adapts a UserDirectoryAgent for the picker UI. Each query forwards to the agent, replacing an
 * organization node by its primary key and a folder node by its path. A RemoteException is passed
 * to handleRemoteException, and the query then returns null, or false for globalRolesExist. The
 * directory list is fetched once in the constructor and served from that copy afterwards. Runtime
 * exceptions from the agent are not caught here and reach the caller.
 */
package atg.ui.userdirectory.picker.model;

import atg.ui.common.model.BasicClientImpl;
import atg.userdirectory.DirectoryModificationException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;

public class UserDirectoryClientImpl
    extends BasicClientImpl
    implements  UserDirectoryClient

{
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryClientImpl.java#2 $$Change: 768621 $";

    /**
     * Set once in the constructor and used by every query.
     */
    protected UserDirectoryAgent mAgent;
    /**
     * Filled by initializeUserDirectoryData during construction; it stays null if that call failed
     * with a RemoteException.
     */
    UserDirectoryNode[] mUserDirectories;

    HashMap mWeakRepositoryItems;
    HashMap mWeakDirectoryPrincipals;
    /**
     * Creates a client backed by the given agent and loads the list of user directories.
     * @param agent the agent to delegate requests to
     */
    public UserDirectoryClientImpl(UserDirectoryAgent agent)
    {
        mAgent = agent;

        // Runs after mAgent is assigned, because it calls the agent.
        initializeUserDirectoryData();
    }

    public UserDirectoryAgent getAgent() {
        return mAgent;
    }

    /**
     * Returns the user directories loaded when this client was created.
     */
    public UserDirectoryNode[] listUserDirectories()
    {
        // Makes no remote call, so later calls never ask the agent for a fresh list.
        return mUserDirectories;
    }

    public OrganizationNode getRootOrganization(String userDirectory)
    {
        try {
            return mAgent.getRootOrganization(userDirectory);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    }

    public OrganizationNode[] getChildOrganizations(OrganizationNode parentOrganization, 
                                                    String userDirectory)
    {
        try {
            // A null parentOrganization throws NullPointerException before the remote call, and
            // that exception is not caught here.
            return mAgent.getChildOrganizations(parentOrganization.getPrimaryKey(), userDirectory);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    }

    public RoleFolderNode getRootRoleFolder(String userDirectoryName)
    {
        try {
            return mAgent.getRootRoleFolder(userDirectoryName);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    }

    public RoleNode[] getRelativeRoles(Object parentOrganizationKey,
                                       String userDirectoryName)
    {
        try {
            return mAgent.getRelativeRoles(parentOrganizationKey, userDirectoryName);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    }

    public Collection getEffectivePrincipals(Object primaryKey,
                                             String userDirectoryName,
                                             String principalType)
    {
        try {
            return mAgent.getEffectivePrincipals(primaryKey, userDirectoryName, principalType);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    }

    public Collection getAssignedRoles(Object primaryKey,
                                       String userDirectoryName,
                                       String principalType)
    {
        try {
            return mAgent.getAssignedRoles(primaryKey, userDirectoryName, principalType);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    }

    public Collection getAssignees(Object rolePrimaryKey,
                                   String userDirectoryName)
    {
        try {
            return mAgent.getAssignees(rolePrimaryKey, userDirectoryName);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    }

    public String getRolePath(Object rolePrimaryKey,
                              String userDirectoryName)
    {
        try {
            return mAgent.getRolePath(rolePrimaryKey, userDirectoryName);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    }

    public boolean globalRolesExist(String userDirectoryName)
    {
        try {
            return mAgent.globalRolesExist(userDirectoryName);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            // A failed call reads as "no global roles", the same answer as a directory without a
            // root role folder.
            return false;
        }
    }

    public RoleNode[] getGlobalRoles(RoleFolderNode folder,
                                     String userDirectoryName)
    {
        try {
            // Sends folder.getPath(); the agent resolves an empty path to the root folder and
            // looks up any other value by path.
            return mAgent.getGlobalRoles(folder.getPath(), userDirectoryName);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    }

    public RoleFolderNode[] getChildFolders(RoleFolderNode folder,
                                            String userDirectoryName)
    {
        try {
            return mAgent.getChildFolders(folder.getPath(), userDirectoryName);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    }

    public GroupNode[] getGroups(String userDirectoryName)
    {
        try {
            return mAgent.getGroups(userDirectoryName);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    } 

    public UserNode[] getUsers(OrganizationNode parentOrganization,
                               String userDirectoryName)
    {
        try {
            // As with getChildOrganizations, the node is reduced to its primary key and must not
            // be null.
            return mAgent.getUsers(parentOrganization.getPrimaryKey(), userDirectoryName);
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
            return null;
        }
    } 

    void initializeUserDirectoryData()
    {
        try {
            mUserDirectories = mAgent.listUserDirectories();
        }
        catch (RemoteException exc) {
            handleRemoteException(exc);
        }
    }

    /**
     * Empty hook: the exception is dropped unless a subclass overrides this method.
     */
    protected void handleDirectoryModificationException(DirectoryModificationException exc)
    {
    }

    public boolean isDCCUserAuthorityLDAPSecured()
    {
        // Answers locally with false and does not ask the agent, whose own method also returns
        // false.
        return false;
    }
}
