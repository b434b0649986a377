package atg.ui.userdirectory.picker.model;

/**
 * Interface defining behavior for any class
 * representing a node in the UserDirectoryBrowser.
 */
public interface UserDirectoryStructure 
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryStructure.java#2 $$Change: 768621 $";
  
  
  //---------------------------------------------------------------------------
  // PUBLIC Methods

  /**
   * Returns children underneath this element.
   */

  public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient);

  /**
   * Returns the name of the icon to use when displaying the item
   */
   public String getIconResourceString();

}
