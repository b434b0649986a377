/*
 * Declares the picker-side view of the user directory queries: the same questions the agent
 * answers, but without RemoteException, and several methods take an OrganizationNode or
 * RoleFolderNode where the agent takes a primary key or folder path. Only getRootOrganization and
 * getChildOrganizations declare a checked exception.
 */
package atg.ui.userdirectory.picker.model;

import java.util.Collection;

public interface UserDirectoryClient {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryClient.java#2 $$Change: 768621 $";
    /**
     * The Nucleus path of the user directory agent component.
     */
    public static final String USERDIRECTORY_AGENT = "/atg/devtools/UserDirectoryAgent";

    public UserDirectoryNode[] listUserDirectories();

    public OrganizationNode getRootOrganization(String userDirectory)
        throws Exception;

    public OrganizationNode[] getChildOrganizations(OrganizationNode parentOrganization,
                                                    String userDirectory)
        throws Exception;

    public RoleFolderNode getRootRoleFolder(String userDirectoryName);

    public RoleNode[] getRelativeRoles(Object parentOrganizationKey,
                                       String userDirectoryName);

    /**
     * A principalType of "organizations" selects an organization; the agent treats any other value
     * as a user.
     */
    public Collection getAssignedRoles(Object primaryKey,
                                       String userDirectoryName,
                                       String principalType);

    public Collection getEffectivePrincipals(Object primaryKey,
                                             String userDirectoryName,
                                             String principalType);

    public Collection getAssignees(Object rolePrimaryKey,
                                   String userDirectoryName);

    public String getRolePath(Object rolePrimaryKey,
                              String userDirectoryName);

    public boolean globalRolesExist(String userDirectoryName);

    /**
     * Takes a folder node such as the one from getRootRoleFolder or getChildFolders, so a walk
     * starts at the root and descends through the returned nodes.
     */
    public RoleNode[] getGlobalRoles(RoleFolderNode folder,
                                     String userDirectoryName);

    public RoleFolderNode[] getChildFolders(RoleFolderNode folder,
                                            String userDirectoryName);

    public GroupNode[] getGroups(String userDirectoryName);

    public UserNode[] getUsers(OrganizationNode parentOrganization ,
                               String userDirectoryName);
    /**
     * Determines the LDAP security at the user directory level.
     */
    public boolean isDCCUserAuthorityLDAPSecured();
}
