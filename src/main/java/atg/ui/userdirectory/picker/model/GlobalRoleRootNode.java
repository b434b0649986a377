/*
 * Directory root whose per-directory children are global-role nodes. It overrides the factory that
 * the parent root's getChildren calls, so with a single directory name the tree goes straight to
 * that global-role node's children.
 */
package atg.ui.userdirectory.picker.model;

public class GlobalRoleRootNode extends OrganizationRootNode
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/GlobalRoleRootNode.java#2 $$Change: 768621 $";
  
  public GlobalRoleRootNode (String[] pUserDirectoryNames, String name)
  {
    super(pUserDirectoryNames, name);    
  }
  
  public String getIconResourceString()
  {
    return "userDirectoryIcon";
  }
  
  protected UserDirectoryDisplayNode createUserDirectoryNode (String userDirName, String name)
  {
    return new UserDirectoryGlobalRoleNode(userDirName, name);
  }
}
