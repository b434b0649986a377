/*
 * Leaf entry for a group in a user directory, reporting type "groups" and the groups icon;
 * getAllowsChildren returns false, so it is never expanded.
 */
package atg.ui.userdirectory.picker.model;

public class GroupNode extends UserDirectoryDisplayNode
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/GroupNode.java#2 $$Change: 768621 $";

  public GroupNode(String pUserDirName,
                   String pName,
                   Object pPrimaryKey)
  {
    super(pUserDirName, pName, pPrimaryKey);
  }
    
  public String getType()
  {
    return "groups";
  }    
    
  public String getIconResourceString()
  {
    return "groupsIcon";
  }
    
  public boolean getAllowsChildren()
  {
    return false;
  }
}
