/*
 * Directory root that creates a group node for each directory name through the overridden factory,
 * keeping the parent root's ordering and its single-directory shortcut.
 */
package atg.ui.userdirectory.picker.model;

public class GroupRootNode extends OrganizationRootNode
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/GroupRootNode.java#2 $$Change: 768621 $";
  
  public GroupRootNode (String[] pUserDirectoryNames, String name)
  {
    super(pUserDirectoryNames, name);    
  }
  
  protected UserDirectoryDisplayNode createUserDirectoryNode (String userDirName, String name)
  {
    return new UserDirectoryGroupNode(userDirName, name);
  }
}
