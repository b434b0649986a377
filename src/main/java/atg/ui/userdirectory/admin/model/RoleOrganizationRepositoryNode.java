/*
 * Tree node for an organization inside the role tree. Its repository id is handed to the
 * superclass, and its children come from RepositoryUserDirectoryClient.getOrganizationRoleItems,
 * which the node calls with itself as the organization.
 */
package atg.ui.userdirectory.admin.model;

import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.userdirectory.picker.model.UserDirectoryConstants;

public class RoleOrganizationRepositoryNode
	extends UserDirectoryRepositoryNode
{
   public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/RoleOrganizationRepositoryNode.java#2 $$Change: 768647 $";
	
   public RoleOrganizationRepositoryNode(ClientRepositoryItem item, String userDirectoryName,
                                          String path)
   {
     // item must not be null, because its repository id is read while the superclass call is
     // built.
     super(item, userDirectoryName, item.getRepositoryId(), path);
   }

   
  /**
   * This method will return all children for this repository item node
   * @return children for this repository item node
   */
  @Override
  public UserDirectoryRepositoryNode[] getChildren(RepositoryUserDirectoryClient userDirectoryClient)
  {
  	UserDirectoryRepositoryNode [] childNodes = null;
    try { 
    	  // The child path is this node's tree path plus PATH_DELIMITER plus its name, so each
    	  // level down adds one name. Any exception is printed and null is returned.
    	  String path = getTreePath() + UserDirectoryConstants.PATH_DELIMITER + getName();
    	  childNodes = userDirectoryClient.getOrganizationRoleItems(this, getUserDirectoryName(), path);
    }
    catch (Exception e) {e.printStackTrace();
    }
    return childNodes;
  }
  
  @Override
  public String getIconResourceString()
  {
	  return "organizationsIcon";  
  }
}
