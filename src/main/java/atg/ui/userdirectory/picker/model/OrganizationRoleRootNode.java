/*
 * Directory root used for organization-based roles: its factory builds an organization-role node
 * for each directory name. With exactly one name, the parent root returns that node's children
 * directly instead of showing the node.
 */
package atg.ui.userdirectory.picker.model;

public class OrganizationRoleRootNode extends OrganizationRootNode
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/OrganizationRoleRootNode.java#2 $$Change: 768621 $";

  public OrganizationRoleRootNode (String[] pUserDirectoryNames, String name)
  {
    super(pUserDirectoryNames, name);    
  }
  
  public String getIconResourceString()
  {
    return "userDirectoryIcon";
  }
  
  protected UserDirectoryDisplayNode createUserDirectoryNode (String userDirName, String name)
  {
    return new UserDirectoryOrgRoleNode(userDirName, name);
  }  
}
