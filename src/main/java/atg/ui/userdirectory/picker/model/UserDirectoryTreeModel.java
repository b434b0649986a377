package atg.ui.userdirectory.picker.model;

import atg.core.util.ArraySorter;
import atg.ui.common.DevApp;
import atg.ui.userdirectory.picker.UserDirectoryResources;
import atg.ui.userdirectory.picker.UserDirectoryTreeNode;

import javax.swing.tree.DefaultTreeModel;

/**
 * This is the model for the UserDirectoryBrowser tree, that is actually
 * represented as a Java Tree
 *
 */

public class UserDirectoryTreeModel extends DefaultTreeModel 
{

  //---------------------------------------------------------------------------
  // STATIC 

  //-------------------------------------
  /**
   * Class Version
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryTreeModel.java#2 $$Change: 768621 $";

  static
  {
    // Static initializers run in textual order, so the bundle is added before the resource strings
    // below are read.
    DevApp.addResourceBundle("atg.ui.userdirectory.picker.OrganizationAppResources");
  }

	/**
	 * Display name used by global role root
	 */
  static final String GLOBAL_ROLE_ROOT =
    UserDirectoryResources.getString("globalRoleRoot");

	/**
	 * Display name used by organization role root
	 */
  static final String ORGANIZATION_ROLE_ROOT =
    UserDirectoryResources.getString("organizationRoleRoot");

  //---------------------------------------------------------------------------
  // INSTANCE VARIABLES

  /**
   * the client to the user directory
   */
  UserDirectoryClient mUserDirectoryClient;

  //---------------------------------------------------------------------------
  // Constructors

  //---------------------------------------------------------------------------
  /**
   * Construct a UserDirectoryTreeModel
   * @param rootNode the root of the tree
   * @param pUserDirectoryClient the client to use to interact with user directory
   */

  public UserDirectoryTreeModel(UserDirectoryTreeNode rootNode, UserDirectoryClient pUserDirectoryClient)
  {
    
    super(rootNode);
    mUserDirectoryClient = pUserDirectoryClient;
    // isLeaf then asks each node's getAllowsChildren, so a UserNode shows as a leaf and other
    // nodes are expandable before they are populated.
    setAsksAllowsChildren(true);
    // The root's children are loaded during construction.
    populateNode(rootNode);
    
  }

  //---------------------------------------------------------------------------
  // PUBLIC Methods

  public void populateNode(UserDirectoryTreeNode node) {
    // synchronize on the node to ensure populated status is not altered until
    // we are done populating
    synchronized (node) {

      // no need to do anything if node is already populated
      if (node.isPopulated())
        return;

      UserDirectoryDisplayNode[] childRepDisplayNodes = null;
      // Clears existing children first so the children inserted below are not added twice.
      node.removeAllChildren();

      // try to get the display node, if this fails we cant add children
      try {
        UserDirectoryDisplayNode nodeObject = (UserDirectoryDisplayNode) node.getUserObject();
        childRepDisplayNodes = nodeObject.getChildren(mUserDirectoryClient);
      }
      // catch all exceptions here
      catch (Exception exc) {
        // On failure, childRepDisplayNodes stays null. The node is still marked populated below
        // and is not retried.
        exc.printStackTrace();
      }

      // if there are children, add them
      if (childRepDisplayNodes != null) {

        // loop through all children and set display name, if any
        for (int i = 0; i < childRepDisplayNodes.length; i++) {
          UserDirectoryDisplayNode child = childRepDisplayNodes[i];
          if (child instanceof UserDirectoryNode) {
            // The resource key is the node name, with "Groups" appended for group nodes; a name
            // "foo" gives key "fooGroups". A missing resource keeps the name.
            String resourceName = child.getName();
            if(child instanceof UserDirectoryGroupNode)
              resourceName +=  "Groups";
            String resourceString =
                    UserDirectoryResources.getString(resourceName);
            if (resourceString != null)
              child.setName(resourceString);
          }
          else if(child instanceof GlobalRoleRootNode) {
            child.setName(GLOBAL_ROLE_ROOT);
          } else if(child instanceof OrganizationRoleRootNode) {
            child.setName(ORGANIZATION_ROLE_ROOT);
          }
        }
        // Sorting comes after renaming, so the order follows the display names.
        childRepDisplayNodes = (UserDirectoryDisplayNode[]) ArraySorter.sort(childRepDisplayNodes, UserDirectorySortOrder.createOrder());
        for (int i = 0; i < childRepDisplayNodes.length; i++) {
          UserDirectoryDisplayNode child = childRepDisplayNodes[i];
          // Inserting at index i keeps the tree children in sorted order.
          node.insert(new UserDirectoryTreeNode(child), i);
        }
      }
      // Marked populated even when nothing was added, so the early return above skips later calls.
      node.setPopulated(true);
      // Tells tree listeners to reload this node's children.
      nodeStructureChanged(node);
    }
  }


}  // end of class UserDirectoryTreeModel
