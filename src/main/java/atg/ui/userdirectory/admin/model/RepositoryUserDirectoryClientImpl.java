/*
 * Client-side model for the repository-backed user directory admin UI. Most methods forward one
 * call to the RepositoryUserDirectoryAgent held in the inherited mAgent and return its result
 * unchanged. A RemoteException from the agent goes to the inherited handleRemoteException; if that
 * returns, the method falls through to null, -1, false, an empty string or nothing, so callers
 * must allow for those. A few methods first turn UI nodes into primary keys, or wrap the returned
 * items in tree nodes. The only state kept here is a lazily built cache of org-role user types,
 * and the constructor also rewrites static UserDirectoryPicker settings.
 */
package atg.ui.userdirectory.admin.model;

import atg.repository.RepositoryException;
import atg.ui.repository.model.MaxQueryCountException;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.userdirectory.picker.UserDirectoryPicker;
import atg.ui.userdirectory.picker.model.OrganizationNode;
import atg.ui.userdirectory.picker.model.RoleNode;
import atg.ui.userdirectory.picker.model.UserDirectoryClientImpl;
import atg.ui.userdirectory.picker.model.UserDirectoryDisplayNode;
import atg.ui.userdirectory.picker.model.UserDirectoryNode;
import atg.ui.userdirectory.querypicker.UserDirectoryQueryPicker;
import atg.userdirectory.DirectoryModificationException;

import java.beans.IntrospectionException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RepositoryUserDirectoryClientImpl
extends UserDirectoryClientImpl
implements RepositoryUserDirectoryClient
{

	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/RepositoryUserDirectoryClientImpl.java#2 $$Change: 768647 $";
	
	/**
	 * Cache from a user description to the type string the agent returned. It stays null until
	 * getOrgRoleUserType first runs, and only that method reads or fills it.
	 */
	private Map mSuperTypes;

	/**
	 * The forwarding methods below cast mAgent to RepositoryUserDirectoryAgent, so whatever the
	 * superclass keeps there must be of that type.
	 */
	public RepositoryUserDirectoryClientImpl (RepositoryUserDirectoryAgent agent)
	{
		super(agent);
		// These are static fields, so building this client changes the picker dialog class and
		// client key for every UserDirectoryPicker in the JVM, and they stay set after this
		// instance is gone.
		UserDirectoryPicker.pickerDlgClass = UserDirectoryQueryPicker.class;
		UserDirectoryPicker.userDirectoryClientKey = "userdirectoryClient";
	}	

    public UserDirectoryNode[] listExternalUserDirectories()
    {
    	UserDirectoryNode[] nodes = null;
    	// nodes stays null when the remote call fails and handleRemoteException returns; most
    	// methods below follow the same pattern.
    	try {nodes = ((RepositoryUserDirectoryAgent)mAgent).listExternalUserDirectories();}
    	catch (RemoteException exc) {handleRemoteException(exc);}
    	return nodes;
    }
    
    public RepositoryItemNode getParentOrganizationItem(Object userPrimaryKey, String userDirectoryName) 
    {
    	RepositoryItemNode parentItemNode = null;
    	try {parentItemNode = ((RepositoryUserDirectoryAgent)mAgent).getParentOrganizationItem(userPrimaryKey, userDirectoryName);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
    	return parentItemNode;
    }

	public UserDirectoryRepositoryNode[] getOrganizationItems (OrganizationNode[] organizations,
			                                             String userDirectoryName, String parentPath)
	{
		// Null is returned when the agent returns null or the remote call fails.
		OrganizationRepositoryNode [] principalNodes = null;
		try{
			// Builds one key per organization in input order; a null organizations array throws
			// NullPointerException here.
			Object[] principalKeys = new Object[organizations.length];
			for (int i=0; i < organizations.length; i++){
				principalKeys[i]  = organizations[i].getPrimaryKey();
			}		
			// Use the RepositoryAgent to get the organization items...
			RepositoryItemNode [] principalItemNodes = ((RepositoryUserDirectoryAgent)mAgent).getItems(principalKeys,
					                                                                                     userDirectoryName,
					                                                                                     "organizations");
			if (principalItemNodes != null){
				principalNodes = new OrganizationRepositoryNode[principalItemNodes.length];
				// Wrap the RepositoryItemNodes into OrganizationRepositoryNodes...
				for (int i=0; i < principalItemNodes.length; i++){
					// Each item is wrapped with the same directory name and parentPath, so all
					// results become siblings under that path.
					principalNodes[i] = new OrganizationRepositoryNode(principalItemNodes[i], 
							                                     userDirectoryName,
							                                     parentPath);
					// Names are copied by index. This relies on the agent returning items in the
					// same order as the keys, and no more items than there are organizations: keys
					// for [a, b] must come back as items for [a, b].
					principalNodes[i].setName(organizations[i].getName());
				}
			}
		}
		catch (RemoteException exc) {handleRemoteException(exc);}
		return principalNodes;
	}	
		
	public RepositoryItemNode[] getRoleItems (RoleNode[] roles, String userDirectoryName)
	{
		// Same lookup as getItems with the principal type fixed to roles. Organizations go through
		// getOrganizationItems instead, which also wraps and renames the results.
		return getItems((UserDirectoryDisplayNode[])roles, userDirectoryName, "roles");
	}	

    public RepositoryItemNode[] getItems(UserDirectoryDisplayNode[] principals, 
    		                             String userDirectoryName, String principalType)
    {
		RepositoryItemNode [] principalItemNodes = null;
		try{
			// Only primary keys are sent to the agent; the display nodes themselves stay on the
			// client.
			Object[] principalKeys = new Object[principals.length];
			for (int i=0; i < principals.length; i++){
				principalKeys[i]  = principals[i].getPrimaryKey();
			}		
			// Use the RepositoryAgent to get the items...
			principalItemNodes = ((RepositoryUserDirectoryAgent)mAgent).getItems(principalKeys,
					                                                             userDirectoryName,
					                                                             principalType);
		}
		catch (RemoteException exc) {handleRemoteException(exc);}
		return principalItemNodes;
    }
    
	public UserDirectoryRepositoryNode [] getRoleFolderItems (String folderPath, 
			                                    String treePath,
			                                    String userDirectoryName)
	{
		// children remains null when the agent call fails for any reason, and
		// RoleFolderRepositoryNode.getChildren passes that null straight to its caller.
		UserDirectoryRepositoryNode [] children = null;
		try{		
			// Use the RepositoryAgent to get the role folder items...
			children = ((RepositoryUserDirectoryAgent)mAgent).getRoleFolderItems(folderPath,
					                                                             treePath,
					                                                             userDirectoryName);
		}
		catch (RemoteException exc) {handleRemoteException(exc);}
		catch (Exception exc) {}
		return children;
	}	
	
	public UserDirectoryRepositoryNode [] getRootOrganizationRoleItems (String userDirectoryName, String path)
	{
		UserDirectoryRepositoryNode [] children = null;
		try{		
			children = ((RepositoryUserDirectoryAgent)mAgent).getRootOrganizationRoleItems(userDirectoryName, path);
		}
		catch (RemoteException exc) {handleRemoteException(exc);}
		return children;
	}
	
	public UserDirectoryRepositoryNode [] getOrganizationRoleItems(RoleOrganizationRepositoryNode orgNode,
			                                                       String userDirectoryName,
			                                                       String path)
	{
		UserDirectoryRepositoryNode [] children = null;
		try{		
			// Only the node's primary key is sent. RoleOrganizationRepositoryNode.getChildren
			// passes itself here, with a path already extended by its own name.
			children = ((RepositoryUserDirectoryAgent)mAgent).getOrganizationRoleItems(orgNode.getPrimaryKey(),
								                                                       userDirectoryName, path);
		}
		catch (RemoteException exc) {handleRemoteException(exc);}
		return children;
	}

	public RepositoryItemNode[] getAssignedRoleItems(Object primaryKey, String userDirectoryName, String principalType)
	{
		try { return ((RepositoryUserDirectoryAgent)mAgent).getAssignedRoleItems(primaryKey,
		                                                                         userDirectoryName, principalType);
		}
		catch (RemoteException exc) {handleRemoteException(exc);}
		// Reached only after a remote failure, and only when handleRemoteException returns.
		return null;
	}
	
	
	public void addChildOrganization(Object childOrganizationKey, 
			                         Object parentOrganizationKey,
			                         String userDirectoryName)
	    throws DirectoryModificationException, RepositoryException 
    {
    	try{((RepositoryUserDirectoryAgent)mAgent).addChildOrganization(childOrganizationKey,
    			                                                        parentOrganizationKey,
    			                                                        userDirectoryName);}
    	catch (IntrospectionException exc) {handleIntrospectionException(exc);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
	}

	
	public void deleteChildOrganization(Object childOrganizationKey, String userDirectoryName)
	    throws RepositoryException, DirectoryModificationException 
    {
    	try{((RepositoryUserDirectoryAgent)mAgent).deleteChildOrganization(childOrganizationKey, userDirectoryName);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
	}
	
	public void assignUsersToOrganization(Object [] userKeys,
			                              Object parentOrganizationKey,
			                              String userDirectoryName)
        throws DirectoryModificationException
    {
    	try{((RepositoryUserDirectoryAgent)mAgent).assignUsersToOrganization(userKeys,
    			                                                             parentOrganizationKey,
    			                                                             userDirectoryName);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
	}

	public void removeUser(Object userKey, 
			               Object parentOrganizationKey,
			               String userDirectoryName,
			               boolean deleteUser)
	    throws RepositoryException, DirectoryModificationException
    {
    	// The deleteUser flag is forwarded as it is; this class gives it no meaning of its own.
    	try{((RepositoryUserDirectoryAgent)mAgent).removeUser(userKey,
			                                                  parentOrganizationKey,
			                                                  userDirectoryName,
			                                                  deleteUser);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
	}
	
    public RepositoryItemState addGlobalRole(RepositoryItemState child,
            UserDirectoryRepositoryNode parent,
            String userDirectoryName)
	throws DirectoryModificationException, IntrospectionException, RepositoryException 
	{
    	RepositoryItemState newRole = null;
    	// Callers get whatever state the agent returns, which is null after a handled remote
    	// failure.
    	try{newRole = ((RepositoryUserDirectoryAgent)mAgent).addGlobalRole(child,
    			                                                           parent,
    			                                                           userDirectoryName);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
    	return newRole;
	}	

	
	/**
	 * Role folders are named by path strings here, while roles use primary keys; both are
	 * forwarded unchanged.
	 */
	public void setRoleFolderParent(String childFolderPath, 
	                              String parentFolderPath, 
	                              String userDirectoryName)
	       throws DirectoryModificationException
    {
    	try{((RepositoryUserDirectoryAgent)mAgent).setRoleFolderParent(childFolderPath,
									    			                   parentFolderPath,
									    			                   userDirectoryName);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
	}
	
    public void deleteRole(Object roleKey, String userDirectoryName)
	throws DirectoryModificationException {
    	try{((RepositoryUserDirectoryAgent)mAgent).deleteRole(roleKey,
    			                                              userDirectoryName);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
	}
    
	public RepositoryItemState addRoleFolder(RepositoryItemState child, 
	                                         String parentFolderPath, 
		                                     String userDirectoryName)
	                    throws DirectoryModificationException, RepositoryException, IntrospectionException
    {
    	RepositoryItemState folderItem = null;
    	// Unlike addGlobalRole and addRelativeRole, which take a parent node, this method takes
    	// the parent as a folder path string.
    	try{folderItem = ((RepositoryUserDirectoryAgent)mAgent).addRoleFolder(child,
					    							           parentFolderPath,
					    							           userDirectoryName);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
    	return folderItem;
	}
	
	public void deleteRoleFolder(String childFolderPath, 
			                           String userDirectoryName) 
	                          throws DirectoryModificationException 
    {
		try{((RepositoryUserDirectoryAgent)mAgent).deleteRoleFolder(childFolderPath,
							    							 userDirectoryName);}
    	catch (RemoteException exc) {handleRemoteException(exc);}    	
	}	
	
	public RepositoryItemState addRelativeRole(RepositoryItemState child,
		    UserDirectoryRepositoryNode parent,
		    String userDirectoryName)
	throws DirectoryModificationException, RepositoryException, IntrospectionException
    {
    	RepositoryItemState roleItemState = null;
    	try{roleItemState = ((RepositoryUserDirectoryAgent)mAgent).addRelativeRole(child,
    			                                                                   parent,
    			                                                                   userDirectoryName);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
    	return roleItemState;
	}

	public void assignRoles(Object temp, Collection list,
			                 String Name, String orgRole)
     throws DirectoryModificationException
	{
		// The four arguments reach the agent in the same order; removeRoles below mirrors this
		// call with the same argument list.
		try{((RepositoryUserDirectoryAgent)mAgent).assignRoles(temp,
															   list,
															   Name,
															   orgRole);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
	}	
	
	public void removeRoles(Object temp, Collection list,
			                 String Name, String orgRole)
     throws DirectoryModificationException
	{
		try{((RepositoryUserDirectoryAgent)mAgent).removeRoles(temp,
															   list,
															   Name,
															   orgRole);}
    	catch (RemoteException exc) {handleRemoteException(exc);}
	}	

	public RepositoryItemState getRoleFolderItemState(UserDirectoryRepositoryNode parent)
	throws RepositoryException
	{
		// Returns null after a handled remote failure, while a RepositoryException from the agent
		// propagates to the caller.
		try{return ((RepositoryUserDirectoryAgent)mAgent).getRoleFolderItemState(parent);}
		catch (RemoteException exc) {handleRemoteException(exc);}
		return null;
	}		

    /**
     * This method gets the number of items that match the given
     * rule set and role.
     * @return The number of items that match the rule set, or -1 on a remote error.
     * @exception RepositoryException If there is a repository error
     */
	public int getTotalItemCount(String ruleSetStr, String repositoryName,
                                String viewName, Object roleKey, String userDirectoryName) 
	   throws RepositoryException {
		
             
		try {
			return 
				((RepositoryUserDirectoryAgent)mAgent).getTotalItemCount(
						ruleSetStr, repositoryName,viewName,roleKey,userDirectoryName);                         
		}

		catch (RemoteException re) {
			handleRemoteException(re);
		}
		
		// -1 marks a handled remote failure, so it can be told apart from a real count of 0.
		return -1;
	}

    /**
     * This method gets the items that match the given ruleset and role
     * @return The items that match the ruleset
     */

    
	public RepositoryItemNode[] listItemsFromRuleSetWithRole(
			String ruleSetStr,
			String repositoryName,
			String viewName,
			Object roleKey, String userDirectoryName)
	throws MaxQueryCountException, RepositoryException 
	{

		try 
		{
			// MaxQueryCountException and RepositoryException from the agent propagate; only a
			// RemoteException is handled, and that leaves a null result.
			return (((RepositoryUserDirectoryAgent)mAgent).listItemsFromRuleSetWithRole(
					ruleSetStr, repositoryName, viewName , roleKey, userDirectoryName));
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
		
		return null;

	}
    
    /**
     * This method gets a subset of the items that match the given ruleset and role
     * @param ruleSetStr The Ruleset XML String
     * @param repositoryName The name of the repository to query over
     * @param startingIndex The index of the first item to fetch
     * @param endingIndex The index bounding the items to fetch
     * @return The items that match the ruleset
     * @exception RepositoryException If there is a repository error
     */
    public RepositoryItemNode[] listItemsFromRuleSetWithRole(String ruleSetStr,
			String repositoryName,
			String viewName,
			Object roleKey,
            String userDirectoryName,
			int startingIndex,
			int endingIndex )
	throws MaxQueryCountException, RepositoryException 
    {

        try 
        {
            // The index pair is passed on without any range check here, so how startingIndex and
            // endingIndex bound the result is up to the agent.
            return (((RepositoryUserDirectoryAgent)mAgent).listItemsFromRuleSetWithRole(
                    ruleSetStr, repositoryName, viewName , roleKey, userDirectoryName,
                    startingIndex, endingIndex ));
        }
        catch (RemoteException e)
        {
            handleRemoteException(e);
        }
        
        return null;

    }


    
	/**
	 * Empty hook for introspection failures from addChildOrganization; a subclass can override it
	 * to report them.
	 */
	protected void handleIntrospectionException (IntrospectionException exc)
	{
	}
	
	/**
	 * Get the user type for the given description, caching the results
	 * @param description The description of the user
	 * @return A String describing the type of the user, or "" on a remote error
	 */
	public String getOrgRoleUserType(String description) {
		
		try {
			// The map is created on first use rather than in the constructor.
			if (mSuperTypes == null) {
				mSuperTypes = new HashMap();
			}
			
			// HashMap accepts a null key, so a null description is looked up and cached like any
			// other.
			String superType = (String)mSuperTypes.get(description);
			// On a miss the agent is asked and its answer is stored, so two calls with "x" reach
			// the agent only once. A null answer is stored too, but it reads back as null, so that
			// description is asked again on every call.
			if (superType == null) {
				superType = ((RepositoryUserDirectoryAgent)mAgent).getOrgRoleUserType(description);
				mSuperTypes.put(description, superType);
			}
			return superType;
		}
		catch (RemoteException re) {
			handleRemoteException(re);
		}
		// The empty string is returned only after a handled remote failure, and nothing is cached
		// in that case.
		return "";
	}
    
    public boolean isDCCUserAuthorityLDAPSecured() {
    	boolean isLDAPSecured = false;
    	try
		{
			// Uses the base agent type without a cast, unlike the other methods. A RemoteException
			// here is not passed to handleRemoteException; it simply leaves the result false.
			isLDAPSecured =  mAgent.isDCCUserAuthorityLDAPSecured();
		} catch (RemoteException re)
		{
			// treated as not LDAP secured
		}
		return isLDAPSecured;
    }

}
