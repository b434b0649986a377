package atg.ui.userdirectory.admin.model;

import atg.ui.userdirectory.picker.model.UserDirectoryConstants;

/**
 * Organization role root node
 */

public class OrganizationRoleRootRepositoryNode
  extends UserDirectoryRepositoryNode
{
  ////////////////////////////////////////////
  //
  // Constants
  //
  ////////////////////////////////////////////
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/OrganizationRoleRootRepositoryNode.java#2 $$Change: 768647 $";

  ////////////////////////////////////////////
  //
  // Constructors
  //
  ////////////////////////////////////////////
  /**
   * Constructs the root node from the given user directory name.
   */
  public OrganizationRoleRootRepositoryNode(String userDirectoryName)
  {
    // Unlike the global role root, this value has no PATH_DELIMITER prefix.
    super(null, null, null,
          "RootOrganization",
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
   * Gets the organization role items under the root.
   */
  public UserDirectoryRepositoryNode[] getChildren
    (RepositoryUserDirectoryClient ua)
  {
    UserDirectoryRepositoryNode[] childNodes = null;

    try{
	    // Child tree path = tree path + PATH_DELIMITER + name.
	    String path=getTreePath()
	    +UserDirectoryConstants.PATH_DELIMITER
	    +getName();

	    childNodes = ua.getRootOrganizationRoleItems(getUserDirectoryName(),path);

    }
    catch (Exception e){
      // On failure the error is printed and null is returned.
      e.printStackTrace();
    }

    return childNodes;
  }

} // end of class
