/*
 * Declares the remote operations a repository-based user directory agent adds to
 * UserDirectoryAgent: listing external directories, fetching organization, role-folder and role
 * items for a tree, and changing organizations, users, roles and role folders. Every method
 * declares RemoteException. All but three methods take the name of the user directory to act on,
 * and the item-fetching methods also take a tree path for the nodes they return.
 */
package atg.ui.userdirectory.admin.model;

import atg.repository.RepositoryException;
import atg.ui.repository.model.MaxQueryCountException;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.userdirectory.picker.model.UserDirectoryAgent;
import atg.ui.userdirectory.picker.model.UserDirectoryNode;
import atg.userdirectory.DirectoryModificationException;

import java.beans.IntrospectionException;
import java.rmi.RemoteException;
import java.util.Collection;

/*
 * Interface of the repository based user directory agent, covering
 * organizations, users and roles.
 */
public interface RepositoryUserDirectoryAgent
  extends UserDirectoryAgent
{
  ///////////////////////////////////////////////////////////////
  //
  // Constants
  //
  ///////////////////////////////////////////////////////////////
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/RepositoryUserDirectoryAgent.java#2 $$Change: 768647 $";


  public UserDirectoryNode[] listExternalUserDirectories()
    throws RemoteException;

  
  public RepositoryItemNode getParentOrganizationItem(Object pOrganization,
						      String pUserDirectoryName)
    throws RemoteException;

  public RepositoryItemNode[] getItems(Object[] pPrimaryKeys,
				       String pUserDirectoryName,
				       String pTreePath)
    throws RemoteException;

  /**
   * Unlike the other methods it also declares plain Exception, so a caller has to catch Exception
   * itself.
   */
  public UserDirectoryRepositoryNode[]
    getRoleFolderItems(String pFolderPath,
		       String pTreePath,
		       String pUserDirectoryName)
    throws RemoteException, Exception;

  
  public UserDirectoryRepositoryNode[] getRootOrganizationRoleItems(String pUserDirectoryName,
								    String pTreePath)
    throws RemoteException;

  /**
   * Takes an organization object, whereas getRootOrganizationRoleItems above takes only the
   * directory name and tree path.
   */
  public UserDirectoryRepositoryNode[] getOrganizationRoleItems(Object pOrganization,
								String pUserDirectoryName,
								String pTreePath)
    throws RemoteException;

  public RepositoryItemNode[] getAssignedRoleItems(Object pPrimaryKey,
						   String pUserDirectoryName,
						   String pTreePath)
    throws RemoteException;




  /**
   * Every method from here down to removeRoles declares DirectoryModificationException as well as
   * RemoteException.
   */
  public void addChildOrganization(Object pParentOrganization,
				   Object pChildOrganization,
				   String pUserDirectoryName)
    throws RemoteException,
	   RepositoryException,
	   IntrospectionException,
	   DirectoryModificationException;

  public void deleteChildOrganization(Object pOrganization,
				      String pUserDirectoryName)
    throws RemoteException,
	   DirectoryModificationException,
	   RepositoryException;
  public void assignUsersToOrganization(Object[] pUsers,
					Object pOrganization,
					String pUserDirectoryName)
    throws RemoteException,
	   DirectoryModificationException;

  public void removeUser(Object pUser,
			 Object pOrganization,
			 String pUserDirectoryName,
			 boolean pCascade) 
    throws RemoteException,
	   DirectoryModificationException,
	   RepositoryException;




  /**
   * Takes the new role's state and a parent node and returns a RepositoryItemState;
   * addRelativeRole below has the same parameters.
   */
  public RepositoryItemState addGlobalRole(RepositoryItemState pRoleState,
					   UserDirectoryRepositoryNode pParentNode,
					   String pUserDirectoryName)
    throws RemoteException,
	   RepositoryException,
	   DirectoryModificationException,
	   IntrospectionException;

  public void setRoleFolderParent(String pFolderPath,
				  String pParentPath,
				  String pUserDirectoryName)
    throws RemoteException,
	   DirectoryModificationException;

  public void deleteRole(Object pRoleId,
			 String pUserDirectoryName)
    throws RemoteException,
	   DirectoryModificationException;


  /**
   * Role folders are named by path strings here, while addGlobalRole and addRelativeRole receive
   * their parent as a node.
   */
  public RepositoryItemState addRoleFolder(RepositoryItemState pFolderState,
					   String pParentPath,
					   String pUserDirectoryName)
    throws RemoteException,
	   RepositoryException,
	   DirectoryModificationException,
	   IntrospectionException;

  public void deleteRoleFolder(String pFolderPath,
			       String pUserDirectoryName)
    throws RemoteException,
	   DirectoryModificationException;

  public RepositoryItemState addRelativeRole(RepositoryItemState pRoleState,
					     UserDirectoryRepositoryNode pParentNode,
					     String pUserDirectoryName)
    throws RemoteException,
	   RepositoryException,
	   DirectoryModificationException,
	   IntrospectionException;

  /**
   * assignRoles and removeRoles share one parameter list: a primary key, a Collection of roles,
   * the directory name and a tree path.
   */
  public void assignRoles(Object pPrimaryKey,
			  Collection pRoles,
			  String pUserDirectoryName,
			  String pTreePath)
    throws RemoteException,
	   DirectoryModificationException;
  
  public void removeRoles(Object pPrimaryKey,
			  Collection pRoles,
			  String pUserDirectoryName,
			  String pTreePath)
    throws RemoteException,
	   DirectoryModificationException;
  
  public RepositoryItemState getRoleFolderItemState(UserDirectoryRepositoryNode pNode)
    throws RemoteException, RepositoryException;

  /**
   * Shares its five parameters with listItemsFromRuleSetWithRole but does not declare
   * MaxQueryCountException, which both list overloads do.
   */
  public int getTotalItemCount(String pRepositoryName,
					   String pItemDescriptor,
					   String pRuleSetName,
					   Object pPrimaryKey,
					   String pUserDirectoryName)
    throws RemoteException,
	   RepositoryException;

  public RepositoryItemNode[] listItemsFromRuleSetWithRole(String pRepositoryName,
				      String pItemDescriptor,
				      String pRuleSetName,
				      Object pPrimaryKey,
				      String pUserDirectoryName)
    throws RemoteException,
	   RepositoryException,
	   MaxQueryCountException;

  /**
   * Adds pStartIndex and pCount to the five-argument form, so a caller can request a range of the
   * results.
   */
  public RepositoryItemNode[] listItemsFromRuleSetWithRole(String pRepositoryName,
				      String pItemDescriptor,
				      String pRuleSetName,
				      Object pPrimaryKey,
				      String pUserDirectoryName,
				      int pStartIndex, int pCount)
    throws RemoteException,
	   RepositoryException,
	   MaxQueryCountException;
  
  public String getOrgRoleUserType(String pRoleType)
    throws RemoteException;
    
}
