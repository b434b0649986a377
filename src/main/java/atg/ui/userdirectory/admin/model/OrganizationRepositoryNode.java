/*
 * Tree node for one organization, whose child organization nodes are loaded on demand through the
 * repository user directory client.
 */
package atg.ui.userdirectory.admin.model;

import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.userdirectory.picker.model.OrganizationNode;
import atg.ui.userdirectory.picker.model.UserDirectoryConstants;

/**
 *
 * This class implements a tree node for Organizations.
 *
 **/
public class OrganizationRepositoryNode
  extends UserDirectoryRepositoryNode
{
  public static String CLASS_VERSION =
"$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/OrganizationRepositoryNode.java#2 $$Change: 768647 $";
  
  /**
   * Organization node constructor
   */
  public OrganizationRepositoryNode(ClientRepositoryItem item,
				    String userDirectoryName,
				    String path){
    // The item must be non-null, because its repository id is read here and passed to the base
    // node next to the directory name and path.
    super(item, userDirectoryName,
	  item.getRepositoryId(),
	  path);
    
  }
  
  public String getType(){
      return "organizations";
  }
  
  public String getIconResourceString(){
    return "organizationsIcon";
    }
  
  /**
   * Wraps this node as an OrganizationNode, asks the client for its child organizations and turns
   * them into nodes; it returns null when there are none.
   */
  public UserDirectoryRepositoryNode[] getChildren
      (RepositoryUserDirectoryClient userDirectoryClient)
  {
    UserDirectoryRepositoryNode[] childNodes = null;
    try{
      // Get the children of this repository node.
      OrganizationNode parent =
	new OrganizationNode(getUserDirectoryName(),
			     getName(),
			     getPrimaryKey());
      
      // List the child organizations.
      OrganizationNode[] childOrgs =
	userDirectoryClient.getChildOrganizations(parent,
						  getUserDirectoryName());
      
      // Itemize the child organizations.
      if (childOrgs != null){
	// A node with tree path P and name N gives its children P, then the delimiter, then N as their
	// path.
	String parentPath =getTreePath() +
	  UserDirectoryConstants.PATH_DELIMITER +
	  getName();
	
	childNodes =
	  userDirectoryClient.getOrganizationItems(childOrgs,
										  getUserDirectoryName(),
										  parentPath);
      }
    }
    catch (Exception exc){
      // Errors are only printed, so callers get null instead of an exception.
      exc.printStackTrace();
    }
    
    return childNodes;
  }
  
} // end of class
