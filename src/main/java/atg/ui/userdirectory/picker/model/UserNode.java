package atg.ui.userdirectory.picker.model;

public class UserNode extends UserDirectoryDisplayNode 
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserNode.java#2 $$Change: 768621 $";
  

  public UserNode(String pUserDirName, String pName, Object pPrimaryKey) {
    super(pUserDirName, pName, pPrimaryKey);
  }

  public String getType()
  {    
    // Always "individuals", so equals depends on the key and directory name.
    return USER_DISPLAY_TYPE;
  }

  /**
   * Never has children, so with asksAllowsChildren set it is drawn as a leaf.
   */
  public String getIconResourceString() { return "individualsIcon"; }

	/**
	 * Returns whether or not this element can have children.
	 */
  public boolean getAllowsChildren() { return false; }

}
