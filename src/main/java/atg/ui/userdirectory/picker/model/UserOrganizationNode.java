/*
 * Organization node whose children are the organization's users plus its child organizations. Each
 * child organization is rewrapped as a UserOrganizationNode, so expanding it again also lists its
 * users.
 */
package atg.ui.userdirectory.picker.model;

import java.util.Vector;

public class UserOrganizationNode extends OrganizationNode 
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserOrganizationNode.java#2 $$Change: 768621 $";  

  public UserOrganizationNode(String pUserDirectoryName, String pName, Object pPrimaryKey) {
    super(pUserDirectoryName, pName, pPrimaryKey);
  }

  public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient) {

    UserDirectoryDisplayNode[] childNodes = null;
    UserOrganizationNode[] childUserOrgNodes = null;
    // Users are fetched for this node through the client, while child organizations come from the
    // OrganizationNode implementation.
    UserNode[] childUsers = mUserDirectoryClient.getUsers(this, mUserDirectoryName);
    UserDirectoryDisplayNode[] childOrgNodes = super.getChildren(mUserDirectoryClient);
    // When either lookup gives null, the other array is returned alone, so the result is null only
    // if both are null.
    if(childOrgNodes != null) {
      childUserOrgNodes = new UserOrganizationNode[childOrgNodes.length];
      for(int i=0; i<childOrgNodes.length; i++)
        childUserOrgNodes[i] = new UserOrganizationNode(mUserDirectoryName, childOrgNodes[i].getName(), childOrgNodes[i].getPrimaryKey());        
    }

    // logic to return the correct end result
    if(childUsers == null)
      return childUserOrgNodes;
    else if(childUserOrgNodes == null)
      return childUsers;

    // do this if both are populated
    childNodes = new UserDirectoryDisplayNode[childUsers.length + childUserOrgNodes.length];
    // This point is reached only when both arrays are non-null. Users fill the first slots and
    // organizations the rest; for example, 2 users and 3 organizations give a length-5 array with
    // organizations at indexes 2 to 4. The tree model later re-sorts it with organizations first.
    Vector kids = new Vector<>();
    for(int i=0; i<childUsers.length; i++) 
      kids.add(childUsers[i]);
    for(int i=0; i<childUserOrgNodes.length; i++)
      kids.add(childUserOrgNodes[i]);
    kids.copyInto(childNodes);
    return childNodes;
  }
}
