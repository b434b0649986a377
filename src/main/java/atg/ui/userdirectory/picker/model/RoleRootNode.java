/*
 * Hidden root of the role picker with a fixed pair of children: a global-role root and an
 * organization-role root. Both are given the same directory names and an empty display name.
 */
package atg.ui.userdirectory.picker.model;

public class RoleRootNode extends UserDirectoryDisplayNode
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/RoleRootNode.java#2 $$Change: 768621 $";
  String[] mUserDirectoryNames;
  
  public RoleRootNode (String[] pUserDirectoryNames)
  {
    super("InvisibleRoot", "", null);
    mUserDirectoryNames = pUserDirectoryNames;
  }

  public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient)
  {
    // New child nodes are built on every call, so results from separate calls share only the names
    // array.
    UserDirectoryDisplayNode[] childNodes = new UserDirectoryDisplayNode[2];

    childNodes[0] = new GlobalRoleRootNode(mUserDirectoryNames, "");
    childNodes[1] = new OrganizationRoleRootNode(mUserDirectoryNames, "");
     
    return childNodes;
  }

  public String getIconResourceString()
  {
    return "userDirectoryIcon";
  }
}
