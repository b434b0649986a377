/*
 * Tree node that carries a UserDirectoryDisplayNode as its user object and records whether its
 * children have been loaded. UserDirectoryTree.populateNode checks this flag before asking the
 * model to load the children.
 */
package atg.ui.userdirectory.picker;

import atg.ui.userdirectory.picker.model.UserDirectoryDisplayNode;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class UserDirectoryTreeNode extends DefaultMutableTreeNode
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/UserDirectoryTreeNode.java#2 $$Change: 768621 $";
  
  /**
   * Starts false, so each new node is loaded on its first expansion.
   */
  boolean mPopulated = false;
  
  public UserDirectoryTreeNode ()
  {
    super ();
  }
  
  public UserDirectoryTreeNode (UserDirectoryDisplayNode obj)
  {
    super (obj);
  }
  
  public boolean isPopulated()
  {
    return mPopulated;
  }
  
  public void setPopulated(boolean flag)
  {
    mPopulated = flag;
  }
  
  public UserDirectoryDisplayNode getDevDisplayNode ()
  {
    return (UserDirectoryDisplayNode)getUserObject ();
  }
  
  public void setDevDisplayNode (UserDirectoryDisplayNode obj)
  {
    setUserObject (obj);
  }

  // -----------------------------------
  /**
   Over-ride the standard DefaultMutableTreeNode.getAllowsChildren() 
   method to defer it to the Dev Display Node.
  **/

  public boolean getAllowsChildren ()
  {
    // With no display node, the node reports that it allows no children, so it is drawn as a leaf.
    if (getDevDisplayNode () != null) {
      return getDevDisplayNode().getAllowsChildren();
    }

    return false;
  }
  
  public boolean isDropOK(DefaultTreeModel model, UserDirectoryTreeNode node)
  {
    // Accepts any drop where both the model and the node are present; their contents are not
    // inspected.
    if ((model != null) && (node != null))
      return true;

    return false;
  }
}
