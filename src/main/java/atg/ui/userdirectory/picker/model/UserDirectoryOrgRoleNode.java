/*
 * Directory node that lists the same top-level organizations as UserDirectoryNode, but rewraps
 * each one as a RoleOrganizationNode before returning them.
 */
package atg.ui.userdirectory.picker.model;

public class UserDirectoryOrgRoleNode extends UserDirectoryNode 
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryOrgRoleNode.java#2 $$Change: 768621 $";
  

   public UserDirectoryOrgRoleNode(String pUserDirectoryName, String pName) {
     super(pUserDirectoryName, pName);
   }

   public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient) {
     UserDirectoryDisplayNode[] childNodes = super.getChildren(mUserDirectoryClient);

     // convert all of the  children to role organization nodes
     if(childNodes != null) {
       for(int i=0; i<childNodes.length; i++) {
         // Every child from the parent class must be an OrganizationNode, or the cast throws. Only
         // the directory name, name and primary key carry over to the replacement, which is
         // written back into the same array.
         OrganizationNode org = (OrganizationNode) childNodes[i];
         RoleOrganizationNode orgRoleNode = new RoleOrganizationNode(org.getUserDirectoryName(), org.getName(), org.getPrimaryKey());
         childNodes[i] = orgRoleNode;
       }
     }

     return childNodes;
  }
}
