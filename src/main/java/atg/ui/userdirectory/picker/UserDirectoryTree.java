/*
 * Shows user-directory display nodes in a Swing tree that loads children lazily. setProjectModel
 * wraps a root display node in a UserDirectoryTreeNode and installs a UserDirectoryTreeModel built
 * with the directory client. Expanding a node then calls populateNode, which asks that model to
 * fill the node only while the node is not yet marked populated. The root itself is hidden, so its
 * children appear as top-level entries with expand handles. Callers read selections back through
 * getUserDirectoryDisplayNodeFromPath, and setMultiSelect switches between single and
 * discontiguous selection.
 */
package atg.ui.userdirectory.picker;

import atg.ui.common.DevTree;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.userdirectory.picker.model.UserDirectoryClient;
import atg.ui.userdirectory.picker.model.UserDirectoryDisplayNode;
import atg.ui.userdirectory.picker.model.UserDirectoryTreeModel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree Display for a component.
 * 
 */
public class UserDirectoryTree extends DevTree
  implements TreeExpansionListener
{
  //----------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/UserDirectoryTree.java#2 $$Change: 768621 $";

  // ---------------------------------------------------------------------------
  protected UserDirectoryClient mUserDirectoryClient;
  /**
   * Set by each setProjectModel call with a non-null project model; a new model replaces the old
   * one rather than merging with it.
   */
  UserDirectoryTreeModel mUserDirectoryTreeModel;

  //---------------------------------------------------------------------------

  /**
   * Constructor
   **/

  public UserDirectoryTree()
  {
    super();

    addTreeExpansionListener(this);
    
    setRootVisible(false);
    setShowsRootHandles(true);
  }

  public void setProjectModel(ProjectModel pModel, UserDirectoryClient pUserDirectoryClient, UserDirectoryDisplayNode rootObject)
  {
    // The project model serves only as a guard: when it is null, the client, the root and the
    // current tree model are all left unchanged.
    if (pModel != null) {
      mUserDirectoryClient = pUserDirectoryClient;

      UserDirectoryTreeNode root = new UserDirectoryTreeNode(rootObject);
      mUserDirectoryTreeModel = new UserDirectoryTreeModel(root, mUserDirectoryClient);
      setModel(mUserDirectoryTreeModel);
    }
  }

  public void treeCollapsed(TreeExpansionEvent e)
  {
  }
  
  public void treeExpanded(TreeExpansionEvent e)
  {
    // Assumes every path component is a UserDirectoryTreeNode; any other node type here fails the
    // cast.
    populateNode((UserDirectoryTreeNode)e.getPath().getLastPathComponent());
  }
  
  public void populateNode (UserDirectoryTreeNode pNode)
  {
    // Nodes already marked populated are skipped, so expanding a node again does not reload it;
    // the finally block ends the busy state even when populating throws.
    if (! pNode.isPopulated()) {
      UIUtilities.startBusyOperation(this);
      
      try {
        ((UserDirectoryTreeModel)getModel()).populateNode(pNode);
      }
      finally {
        UIUtilities.endBusyOperation(this);
      }
    }
  }
  
  public boolean doMove (UserDirectoryTreeNode source, UserDirectoryTreeNode target)
  {
    return false;
  }
  
  public boolean doCopy (UserDirectoryTreeNode source, UserDirectoryTreeNode target)
  {
    return false;
  }
  
	public void refresh ()
	{
	}

	public void setMultiSelect(boolean pMulti)
  {
    getSelectionModel().setSelectionMode(pMulti ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
  }
  
  public UserDirectoryDisplayNode getUserDirectoryDisplayNodeFromPath (TreePath pPath)
  {
    // A path whose last node is not a DefaultMutableTreeNode fails this cast; null is returned
    // when that node is null or holds something other than a display node.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)pPath.getLastPathComponent();
    if (node != null) {
      Object obj = node.getUserObject();
      
      if (obj instanceof UserDirectoryDisplayNode)
        return (UserDirectoryDisplayNode)obj;
    }
    
    return null;
  }
}
