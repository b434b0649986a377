package atg.ui.userdirectory.picker.model;

/**
 * This class represents a user directory in the 
 * user directory browser. 
 */

public class UserDirectoryNode extends UserDirectoryDisplayNode 
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryNode.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // Constructors

  //---------------------------------------------------------------------------
  /**
   * Constructs a UserDirectoryNode with the specified user directory
   * name and name.
   */
  public UserDirectoryNode(String pUserDirectoryName, String pName) {
    // No primary key, so a directory node never compares equal to another node.
    super(pUserDirectoryName, pName, null);
  }

  //---------------------------------------------------------------------------
  // PUBLIC Methods

	/**
	 * Gets the name of the icon to use when displaying the item
	 *
	 */
  public String getIconResourceString() { return "userDirectoryIcon"; }

  /**
   * Null rather than a display type; the tree model identifies directory nodes by class instead.
   */
  public String getType() { return (String) null; }

  /**
   * Get the children of this item. If there are no children null is returned.
   * 
   * @param mUserDirectoryClient the client used to retrieve the children
   */
  public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient) {
    UserDirectoryDisplayNode[] childNodes = null;
    try {
      // Children are those of the root organization. The result is null when there is no root or
      // when any exception is thrown, which is dropped.
      OrganizationNode rootOrganization = mUserDirectoryClient.getRootOrganization(getUserDirectoryName());
      if(rootOrganization != null)
        childNodes = rootOrganization.getChildren(mUserDirectoryClient);
    } catch(Exception e) {}

    return childNodes;
  }
       
         
}  // end of class UserDirectoryNode
