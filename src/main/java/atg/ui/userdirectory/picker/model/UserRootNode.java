/*
 * Root node that passes its directory names to OrganizationRootNode with an empty name, and
 * overrides the node factory so each directory node it creates is a UserDirectoryOrgUserNode,
 * which lists users with organizations.
 */
package atg.ui.userdirectory.picker.model;

/**
 * Class UserRootNode 
 * 
 */

public class UserRootNode extends OrganizationRootNode 
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserRootNode.java#2 $$Change: 768621 $";


  public UserRootNode(String[] pUserDirectoryNames) {
    super(pUserDirectoryNames,"");
  }

  protected UserDirectoryDisplayNode createUserDirectoryNode(String userDirName, String name) {
    return new UserDirectoryOrgUserNode(userDirName, name);
  }

}
