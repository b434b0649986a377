/*
 * Folder in the global role hierarchy, identified by a path rather than a primary key, whose
 * children are its roles and sub-folders as returned by the directory client.
 */
package atg.ui.userdirectory.picker.model;

import java.util.Vector;

public class RoleFolderNode extends UserDirectoryDisplayNode
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/RoleFolderNode.java#2 $$Change: 768621 $";

  public RoleFolderNode(String pUserDirName,
                        String pName,
                        String pPath)
  {
    // The primary key is null; the fourth argument carries the folder's path.
    super(pUserDirName, pName, null, pPath);
  }
  
  
  public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient)
  {
    UserDirectoryDisplayNode[] childNodes = null;
    RoleOrganizationNode[] childRoleOrgNodes = null;
    
    RoleNode[] childRoles = mUserDirectoryClient.getGlobalRoles(this, mUserDirectoryName);
    RoleFolderNode[] childFolders = mUserDirectoryClient.getChildFolders(this, mUserDirectoryName);
    
    // When either lookup yields null, the other result is returned as is, and that result may
    // itself be null.
    if (childRoles == null) return childFolders;
    if (childFolders == null) return childRoles;
    
    // Roles come first, then folders: 2 roles and 1 folder give a 3-entry array with the folder at
    // index 2.
    childNodes = new UserDirectoryDisplayNode[childRoles.length + childFolders.length];
    
    Vector kids = new Vector();
    for (int i=0; i < childRoles.length; i++) {
      kids.add(childRoles[i]);
    }
    for (int i=0; i < childFolders.length; i++) {
      kids.add(childFolders[i]);
    }
    
    kids.copyInto(childNodes);
    return childNodes;
  }
}
