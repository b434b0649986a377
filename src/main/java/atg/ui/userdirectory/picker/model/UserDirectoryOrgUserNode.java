/*
 * Directory node whose children come from the directory's root organization, rewrapped as a
 * UserOrganizationNode so that each level lists users alongside sub-organizations.
 */
package atg.ui.userdirectory.picker.model;

public class UserDirectoryOrgUserNode extends UserDirectoryNode 
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryOrgUserNode.java#2 $$Change: 768621 $";


  // --------------------------------------------------------------------------
  //
  // Constructors
  //
  // --------------------------------------------------------------------------

  /**
   * constructor that takes a name
   */
   public UserDirectoryOrgUserNode(String pUserDirectoryName, String pName) {
     super(pUserDirectoryName, pName);
   }

  // --------------------------------------------------------------------------
  //
  // USERDIRECTORY DISPLAY NODE METHODS
  //
  // --------------------------------------------------------------------------

   public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient) {
     UserDirectoryDisplayNode[] childNodes = null;
     try {
       // A null root organization, or any exception from the client, ends in the catch and leaves
       // the result null.
       OrganizationNode root = mUserDirectoryClient.getRootOrganization(getUserDirectoryName());
       // The root itself is not returned, only its children. Only its directory name, name and
       // primary key are copied into the wrapper.
       UserOrganizationNode rootOrg = new UserOrganizationNode(root.getUserDirectoryName(), root.getName(), root.getPrimaryKey());
       childNodes = rootOrg.getChildren(mUserDirectoryClient);
     } catch(Exception e) {}

     return childNodes;
  }

}
