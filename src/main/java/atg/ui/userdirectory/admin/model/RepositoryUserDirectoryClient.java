package atg.ui.userdirectory.admin.model;

import atg.repository.RepositoryException;
import atg.ui.repository.model.MaxQueryCountException;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.userdirectory.picker.model.OrganizationNode;
import atg.ui.userdirectory.picker.model.RoleNode;
import atg.ui.userdirectory.picker.model.UserDirectoryClient;
import atg.ui.userdirectory.picker.model.UserDirectoryDisplayNode;
import atg.ui.userdirectory.picker.model.UserDirectoryNode;
import atg.userdirectory.DirectoryModificationException;

import java.beans.IntrospectionException;
import java.util.Collection;

/**
 * Client-side operations on a repository-backed user directory. These cover item lookups,
 * organization and role changes, and rule-set queries on top of the plain directory client.
 */
public interface RepositoryUserDirectoryClient extends UserDirectoryClient
{

	static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/RepositoryUserDirectoryClient.java#2 $$Change: 768647 $";

	public UserDirectoryNode[] listExternalUserDirectories();
				
	/**
	 * Wraps each organization's repository item in a node that carries the directory name and
	 * parentPath. Results line up with organizations by index, so each node takes the name of the
	 * organization at the same position.
	 */
	public UserDirectoryRepositoryNode[] getOrganizationItems(OrganizationNode[] organizations,
			                                                    String userDirectoryName, String parentPath);

	/**
	 * Same as getItems with the principal type "roles".
	 */
	public RepositoryItemNode[] getRoleItems(RoleNode[] roles, String userDirectoryName);

	/**
	 * Fetch an array of repository items for the specified array of user directory objects
	 * @param principals An array of UDM principals
	 * @param userDirectoryName The name of the user directory containing the principals
	 * @param principalType The type of principals to fetch (e.g., "organizations")
	 * @return An array of RepositoryItemNode objects
	 */	
    public RepositoryItemNode[] getItems(UserDirectoryDisplayNode[] principals, 
    		                             String userDirectoryName, String principalType);
    
    /**
     * Children of the role folder at folderName. Callers build treePath as the folder's own tree
     * path, then the path delimiter, then the folder's name.
     */
    public UserDirectoryRepositoryNode[] getRoleFolderItems(String folderName, 
    		                                                String treePath,
    		                                                String userDirectoryName);

    /**
     * Top-level nodes of the organization-role tree; path becomes the tree path of the nodes
     * returned.
     */
    public UserDirectoryRepositoryNode[] getRootOrganizationRoleItems(String userDirectoryName,
                                                                      String path);

    /**
     * Only the primary key of orgNode is used to find its children.
     */
    public UserDirectoryRepositoryNode[] getOrganizationRoleItems(RoleOrganizationRepositoryNode orgNode,
    		                                          String userDirectoryName,
    		                                          String path);

	/**
	 * Roles assigned to the principal whose key is primaryKey; principalType names its kind.
	 */
	public RepositoryItemNode[] getAssignedRoleItems(
			Object primaryKey, String userDirectoryName, String principalType);
	
	/**
	 * Returns null when the remote call fails.
	 */
	public RepositoryItemNode getParentOrganizationItem(
			Object userPrimaryKey, String userDirectoryName);
	
	/**
	 * Links an existing child organization under a parent; both are given by primary key.
	 */
	public void addChildOrganization(Object childOrganizationKey, 
			                         Object parentOrganizationKey,
			                         String userDirectoryName)
    throws RepositoryException, DirectoryModificationException;

	/**
	 * Deletes the given child organization
	 *
	 * @param childOrganizationKey Primary key of the child organization to be deleted
	 * @param userDirectoryName Name of the directory the organization belongs to
	 * @exception RepositoryException If there is an error deleting the child organization
	 *                                from the directory
	 */
	public void deleteChildOrganization(Object childOrganizationKey,
										String userDirectoryName)
		throws RepositoryException, DirectoryModificationException;
	
	/**
	 * Add this array of users to the given organization
	 * @param userKeys An array of primary keys for users to add
	 * @param parentOrganizationKey Primary key of organization to add these users to
	 * @param userDirectoryName Name of user directory the organization belongs to
	 */
	public void assignUsersToOrganization(Object [] userKeys,
			                              Object parentOrganizationKey,
			                              String userDirectoryName)
	    throws DirectoryModificationException;
	
	/**
	 * deleteUser is passed to the agent unchanged.
	 */
	public void removeUser(Object userKey, 
			               Object parentOrganizationKey,
			               String userDirectoryName,
			               boolean deleteUser)
	    throws RepositoryException, DirectoryModificationException;
	
    /**
     * Returns the state the agent hands back for the new role, or null on a remote failure.
     */
    public RepositoryItemState addGlobalRole(RepositoryItemState child,
            UserDirectoryRepositoryNode parent,
            String userDirectoryName)
	throws DirectoryModificationException, IntrospectionException, RepositoryException;

    public void deleteRole(Object roleKey, String userDirectoryName)
	throws DirectoryModificationException;
	
	/**
	 * Returns the state of the created folder, or null on a remote failure.
	 */
	public RepositoryItemState addRoleFolder(RepositoryItemState child, 
	                                         String parentFolderPath, 
		                                     String userDirectoryName)
	    throws DirectoryModificationException, RepositoryException, IntrospectionException;

	/**
	 * Folders are identified by path, not by primary key.
	 */
	public void setRoleFolderParent(String childFolderPath, 
	                              String parentFolderPath, 
	                              String userDirectoryName)
	       throws DirectoryModificationException;

    public void deleteRoleFolder(String childFolderPath, 
            				  String userDirectoryName)
    throws DirectoryModificationException;
	
	/**
	 * Returns the state of the created role, or null on a remote failure.
	 */
	public RepositoryItemState addRelativeRole(RepositoryItemState child,
		    UserDirectoryRepositoryNode parent,
		    String userDirectoryName)
	throws DirectoryModificationException, RepositoryException, IntrospectionException;

	/**
	 * Assign the given roles to a given profile
	 *
	 * @param temp key of the profile to assign the roles to
	 * @param list list of role keys to assign the profile to
	 * @param proName Name of the user directory the profile belongs to
	 * @param orgRole The type of the principal
	 */
	public void assignRoles(Object temp, Collection list, 
			                String proName, String orgRole)
	   throws DirectoryModificationException;
	
	/**
	 * Remove the given roles from the given profile
	 *
	 * @param temp key of the profile to remove the roles from
	 * @param list list of role keys to remove the profile from
	 * @param proName Name of the user directory the profile belongs to
	 * @param orgRole The type of the principal
	 */
	public void removeRoles(Object temp, Collection list, 
			                String proName, String orgRole) 
	   throws DirectoryModificationException;
	
	
	/**
	 * Returns null on a remote failure.
	 */
	public RepositoryItemState getRoleFolderItemState(UserDirectoryRepositoryNode parent)
	   throws RepositoryException;


	/**
     * Get the total number of items that match the given ruleset and role
	 * @param ruleSetStr The xml representation of a rule set
	 * @param repositoryName The name of the repository to query over
	 * @param viewName The name of the view to query over
	 * @param roleKey The role key to restrict on
	 * @param userDirectoryName Name of the user directory to query over
	 * @return The number of items that match the ruleset
	 * @exception RepositoryException If there is a repository error
	 */	
	public int getTotalItemCount(String ruleSetStr, String repositoryName,
			                     String viewName,
			                     Object roleKey,
	                             String userDirectoryName)
	    throws RepositoryException;	
		
	/**
     * Fetch all of the repository items that match the given
     * ruleSet and have the given role
	 * @param ruleSetStr The XML string describing the rule set
	 * @param repositoryName The name of the repository to query over
	 * @param userDirectoryName Name of the user directory to query over
	 * @return Array of items that match the query
	 * @exception RepositoryException If there is a repository error
	 */
    public RepositoryItemNode[] listItemsFromRuleSetWithRole(String ruleSetStr,
            String repositoryName,
            String viewName,
            Object roleKey,
            String userDirectoryName)
            throws MaxQueryCountException, RepositoryException ;

    /**
     * Fetch a subset of the repository items that match the given
     * ruleSet and have the given role.
     * @param ruleSetStr The XML string describing the rule set
     * @param repositoryName The name of the repository to query over
     * @param userDirectoryName Name of the user directory to query over
     * @param startingIndex Index of first item to return
     * @param endingIndex Index bounding the items to return
     * @return Array of items that match the query
     * @exception RepositoryException If there is a repository error
     */
	
    public RepositoryItemNode[] listItemsFromRuleSetWithRole(String ruleSetStr,
            String repositoryName,
            String viewName, Object roleKey,
            String userDirectoryName,
            int startingIndex,
            int endingIndex)
            throws MaxQueryCountException, RepositoryException;
	
	
    /**
     * Get the user type for the given description
     * @param description The description of the user
     * @return A String describing the type of the user
     */
	public String getOrgRoleUserType(String description);

}
