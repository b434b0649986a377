package atg.ui.userdirectory.admin.model;

import atg.ui.userdirectory.picker.model.UserDirectoryConstants;

/**
 * Global role root node
 */

public class GlobalRoleRootRepositoryNode
  extends UserDirectoryRepositoryNode
{
  ////////////////////////////////////////////
  //
  // Constants
  //
  ////////////////////////////////////////////
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/GlobalRoleRootRepositoryNode.java#2 $$Change: 768647 $";

  ////////////////////////////////////////////
  //
  // Member Variables
  //
  ////////////////////////////////////////////
  String mFolderPath = UserDirectoryConstants.ROOT_FOLDER_PATH;

  ////////////////////////////////////////////
  //
  // Property accessors
  //
  ////////////////////////////////////////////
  /**
   * Returns the root role folder path.
   */
  public String getPath(){
    // Returns ROOT_FOLDER_PATH unless the package-private field is reassigned.
    return mFolderPath;
    }


  ////////////////////////////////////////////
  //
  // Constructors
  //
  ////////////////////////////////////////////
  /**
   * Constructs the root node from the given user directory name.
   */
  public GlobalRoleRootRepositoryNode(String userDirectoryName)
  {
    // No item is given. The fourth argument is PATH_DELIMITER followed by RoleRoot.
    super(null, null, null,
          UserDirectoryConstants.PATH_DELIMITER +
          new String("RoleRoot"),
          userDirectoryName);
  }

  public String getIconResourceString(){
    return "userDirectoryIcon";
  }

  ///////////////////////////////////////////////////////////////
  //
  // Child node methods
  //
  ///////////////////////////////////////////////////////////////
  /**
   * Gets the role folder items under the root folder.
   */
  public UserDirectoryRepositoryNode[] getChildren
    (RepositoryUserDirectoryClient userDirectoryClient)
  {
    // Get the children of this repository node.
    
    UserDirectoryRepositoryNode[] childNodes = null;

    try{
      // Child tree path = this node's tree path + PATH_DELIMITER + its name.
      String childTreePath = getTreePath() +
        UserDirectoryConstants.PATH_DELIMITER +
        getName();
        
      // Folders are looked up from mFolderPath; the tree path is only passed along for the
      // children.
      childNodes = userDirectoryClient.getRoleFolderItems
        (mFolderPath, childTreePath, getUserDirectoryName());

    }
    catch (Exception e){
      // On any failure the error is printed and null is returned.
      e.printStackTrace();
    }

    return childNodes;
  }

} // end of class
