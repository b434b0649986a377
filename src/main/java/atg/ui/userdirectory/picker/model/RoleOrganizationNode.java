/*
 * Organization entry in the role picker whose children are the organization's relative roles
 * followed by its sub-organizations. Each role is flagged as organizational. Each sub-organization
 * from the inherited lookup is rebuilt as a RoleOrganizationNode, so expanding it again lists both
 * roles and organizations rather than organizations alone.
 */
package atg.ui.userdirectory.picker.model;

import java.util.Vector;

public class RoleOrganizationNode extends OrganizationNode
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/RoleOrganizationNode.java#2 $$Change: 768621 $";

  public RoleOrganizationNode(String pUserDirectoryName,
                              String pName,
                              Object pPrimaryKey)
  {
    super(pUserDirectoryName, pName, pPrimaryKey);
  }

  public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient)
  {
    UserDirectoryDisplayNode[] childNodes = null;
    RoleOrganizationNode[] childRoleOrgNodes = null;
    
    RoleNode[] childRoles = mUserDirectoryClient.getRelativeRoles(getPrimaryKey(), mUserDirectoryName);
    
    if (childRoles != null) {
      for (int i=0; i < childRoles.length; i++) {
        childRoles[i].setIsOrganizationalRole(true);
      }
    }
    
    // A null result here, which includes the case where the inherited lookup's client call throws,
    // leaves only the roles to return.
    UserDirectoryDisplayNode[] childOrgNodes = super.getChildren(mUserDirectoryClient);
    
    if (childOrgNodes != null) {
      childRoleOrgNodes = new RoleOrganizationNode[childOrgNodes.length];

      for (int i=0; i < childOrgNodes.length; i++) {
        // The copy keeps the child's name and primary key but takes this node's directory name.
        childRoleOrgNodes[i] = new RoleOrganizationNode(mUserDirectoryName, childOrgNodes[i].getName(), childOrgNodes[i].getPrimaryKey()); 
      }
    }
    
    if (childRoles == null) return childRoleOrgNodes;
    if (childRoleOrgNodes == null) return childRoles;
    
    // Example: 3 roles and 2 sub-organizations give 5 entries, with roles at indexes 0 to 2 and
    // organizations at 3 and 4.
    childNodes = new UserDirectoryDisplayNode[childRoles.length + childRoleOrgNodes.length];
    
    Vector kids = new Vector();
    for (int i=0; i < childRoles.length; i++) {
      kids.add(childRoles[i]);
    }
    for (int i=0; i < childRoleOrgNodes.length; i++) {
      kids.add(childRoleOrgNodes[i]);
    }
    
    kids.copyInto(childNodes);
    return childNodes;
  }
}
