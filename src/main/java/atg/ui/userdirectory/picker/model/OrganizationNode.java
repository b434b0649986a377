/*
 * Organization entry in a user directory whose children are its sub-organizations, fetched from
 * the directory client on each getChildren call.
 */
package atg.ui.userdirectory.picker.model;

public class OrganizationNode extends UserDirectoryDisplayNode
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/OrganizationNode.java#2 $$Change: 768621 $";

  public OrganizationNode(String pUserDirectoryName,
                          String pName,
                          Object pPrimaryKey)
  {
    super(pUserDirectoryName, pName, pPrimaryKey);
  }
  
  public String getType()
  {
    return "organizations";
  }    

  public String getIconResourceString()
  {
    return "organizationsIcon";
  }    
    
  public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient)
  {
    OrganizationNode[] childNodes = null;
    
    try {
      // Asks for the children of this node within its own directory; if the call throws, the
      // exception is dropped and the method returns null.
      childNodes = mUserDirectoryClient.getChildOrganizations(this, getUserDirectoryName());
    }
    catch (Exception e) {}
    
    return childNodes;
  }
}
