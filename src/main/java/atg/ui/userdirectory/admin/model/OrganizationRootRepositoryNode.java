package atg.ui.userdirectory.admin.model;

import atg.ui.userdirectory.picker.model.OrganizationNode;
import atg.ui.userdirectory.picker.model.UserDirectoryConstants;

/**
 * Organization root node
 */

public class OrganizationRootRepositoryNode
  extends UserDirectoryRepositoryNode
{
  ////////////////////////////////////////////
  //
  // Constants
  //
  ////////////////////////////////////////////
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/OrganizationRootRepositoryNode.java#2 $$Change: 768647 $";

  ////////////////////////////////////////////
  //
  // Member Variables
  //
  ////////////////////////////////////////////
  Object mRootPrimaryKey;

  ////////////////////////////////////////////
  //
  // Property accessors
  //
  ////////////////////////////////////////////
  /**
   * Returns the primary key given for the root.
   */
  public Object getPrimaryKey(){
    // Returns the key given to the constructor in place of the superclass value.
    return mRootPrimaryKey;
    }


  ////////////////////////////////////////////
  //
  // Constructors
  //
  ////////////////////////////////////////////
  /**
   * Constructs the root node from the given user directory name.
   */
  public OrganizationRootRepositoryNode(String repositoryName,
				 Object pPrimaryKey,
				 String userDirectoryName)
  {
    // The fourth argument is PATH_DELIMITER alone.
    super(null, null, null,
          UserDirectoryConstants.PATH_DELIMITER,
          userDirectoryName);
    mRootPrimaryKey=pPrimaryKey;
  }

  public String getIconResourceString(){
    return "userDirectoryIcon";
    }

  ///////////////////////////////////////////////////////////////
  //
  // Child node methods
  //
  ///////////////////////////////////////////////////////////////
  /**
   * Gets the child organizations of the root organization.
   */
  public UserDirectoryRepositoryNode[] getChildren
    (RepositoryUserDirectoryClient ua)
  {
    UserDirectoryRepositoryNode[] childNodes = null;

    try{
	    //assuming that there is one root and we need to get it
	    OrganizationNode rootNode=ua.getRootOrganization(getUserDirectoryName());
	    // Unlike the other nodes, children here receive this node's tree path unchanged, with no
	    // delimiter or name appended.
	    String parentPath=getTreePath();
	    // With no root organization, null is returned.
	    if (rootNode!=null)
	      {
		// List the child organizations.
		OrganizationNode[] childOrgs =
		  ua.getChildOrganizations(rootNode,
					   getUserDirectoryName());
		
		// Itemize the child organizations.
		if (childOrgs != null){
		  childNodes =
		    ua.getOrganizationItems(childOrgs,
									   getUserDirectoryName(),
									   parentPath);
		}
	      }
    }
    catch (Exception e){
      // On failure the node is left without children
    }

    return childNodes;
  }

} // end of class
