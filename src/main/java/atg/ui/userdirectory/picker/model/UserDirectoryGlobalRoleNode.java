/*
 * Directory node whose children are the contents of the directory's root role folder rather than
 * its organizations, obtained through the client passed to getChildren.
 */
package atg.ui.userdirectory.picker.model;

public class UserDirectoryGlobalRoleNode extends UserDirectoryNode 
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryGlobalRoleNode.java#2 $$Change: 768621 $";

   public UserDirectoryGlobalRoleNode(String pUserDirectoryName, String pName) {
     super(pUserDirectoryName, pName);
   }

   public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient) {
     UserDirectoryDisplayNode[] childNodes = null;
     try {
       // A null root folder, or any exception from the client or the folder, leaves the result
       // null, which the tree model treats as having no children.
       RoleFolderNode rootRoleFolder = mUserDirectoryClient.getRootRoleFolder(getUserDirectoryName());
       if(rootRoleFolder != null)
         childNodes = rootRoleFolder.getChildren(mUserDirectoryClient);
     } catch(Exception e) {}

     return childNodes;
  }
}
