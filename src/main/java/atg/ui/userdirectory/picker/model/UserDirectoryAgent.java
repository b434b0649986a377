/*
 * Remote RMI interface through which the picker queries user directories: listing directories,
 * walking organizations, role folders and roles, reading role assignments and principals, and
 * listing groups and users. Every method declares RemoteException. Because results cross RMI, the
 * returned nodes and collections must be serializable or remote objects. Lookups are scoped by a
 * directory name plus a primary key or a parent.
 */
package atg.ui.userdirectory.picker.model;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

public interface UserDirectoryAgent
  extends Remote
{
  
    // the CLASS_VERSION string should be overridden by those classes that
    // implement this interface.
    
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryAgent.java#2 $$Change: 768621 $";
    
    /**
     * Fixed path string naming the agent; as an interface constant it is shared by every
     * implementation.
     */
    public static final String USERDIRECTORY_AGENT = "/atg/devtools/UserDirectoryAgent";
    
    
    // ------------------------------------
    /**
     Returns the current version id of the agent.
    */
    
    public abstract String getVersionId ()
      throws RemoteException;
    
    // ------------------------------------
    
    public UserDirectoryNode[] listUserDirectories()
      throws RemoteException;
    
    public OrganizationNode getRootOrganization(String pUserDirectoryName)
      throws RemoteException;
    
    public OrganizationNode[] getChildOrganizations(Object pParent, String pUserDirectoryName)
      throws RemoteException;

    public RoleFolderNode getRootRoleFolder(String pUserDirectoryName)
      throws RemoteException;
      
    public RoleNode[] getRelativeRoles(Object pPrimaryKey, String pUserDirectoryName)
      throws RemoteException;
    
    /**
     * Both role-assignment lookups take a primary key, a directory name and a role name, and
     * return untyped collections whose element type the signature leaves open.
     */
    public Collection getAssignedRoles(Object pPrimaryKey, String pUserDirectoryName, String pRoleName)
      throws RemoteException;
    
    public Collection getEffectivePrincipals(Object pPrimaryKey, String pUserDirectoryName, String pRoleName)
      throws RemoteException;
      
    public Collection getAssignees(Object pPrimaryKey, String pUserDirectoryName)
      throws RemoteException;
      
    // returns the path for a role with a given primary key and user directory
    public String getRolePath (Object pPrimaryKey, String pUserDirectoryName)
      throws RemoteException;
    
    public boolean globalRolesExist (String pUserDirectoryName)
      throws RemoteException;
      
    /**
     * Unlike getChildOrganizations, the global-role and folder lookups take their parent as a
     * String.
     */
    public RoleNode[] getGlobalRoles (String pParent, String pUserDirectoryName)
      throws RemoteException;
      
    public RoleFolderNode[] getChildFolders(String pParent, String pUserDirectoryName)
      throws RemoteException;
    
    public GroupNode[] getGroups(String pUserDirectoryName)
      throws RemoteException;
      
    public UserNode[] getUsers(Object pPrimaryKey, String pUserDirectoryName)
      throws RemoteException;
    
    public boolean isDCCUserAuthorityLDAPSecured()
      throws RemoteException;
}
