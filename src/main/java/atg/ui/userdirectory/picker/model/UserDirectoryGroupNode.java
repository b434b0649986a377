package atg.ui.userdirectory.picker.model;

/**
 * Class UserDirectoryGroupNode 
 * 
 */

public class UserDirectoryGroupNode extends UserDirectoryNode 
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryGroupNode.java#2 $$Change: 768621 $";

  
  //---------------------------------------------------------------------------
  // Constructors

  //---------------------------------------------------------------------------
  /**
   * Constructs a UserDirectoryGroupNode with the specified user directory
   * name and name.
   */
  public UserDirectoryGroupNode(String pUserDirectoryName, String pName) {
    // The primary key is null, and getType below is null, so equals is false for this node.
    super(pUserDirectoryName, pName);
  }

  //---------------------------------------------------------------------------
  // PUBLIC Methods

   public String getType() { return (String) null; }

   /**
    * Lists every group in the directory through the client. On any exception the stack trace is
    * printed and null is returned.
    */
   public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient) {
     UserDirectoryDisplayNode[] childNodes = null;
     try {
       childNodes = mUserDirectoryClient.getGroups(getUserDirectoryName());
     } catch(Exception e) {e.printStackTrace();}     

     return childNodes;
  }

}  // end of class UserDirectoryGroupNode
