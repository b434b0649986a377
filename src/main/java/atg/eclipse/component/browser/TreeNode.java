package atg.eclipse.component.browser;

import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A node of the tree.
 */
public class TreeNode implements IAdaptable
{
  private String mName; 
  private List mChildren = new Vector();
  private TreeNode mParent;
  private boolean mPopulated;
  private String mTreePath;

  /**
   * Not read by this class except through getData.
   */
  private Object mData;		// Optional data for the component tree node
  
  /**
   * Constructor.
   * @param name
   * @param parent
   */
  public TreeNode(String name, TreeNode parent)
  {
    mName = name;
    mParent = parent;
    mPopulated = false;
    // The path is computed once here from the parent's path, so the parent must already have its
    // own path; later changes elsewhere do not update it.
    mTreePath = computeTreePath(parent, name);
  }

  /**
   * Constructor.
   * @param name
   * @param parent
   * @param pathSeparator
   */
  public TreeNode(String name, TreeNode parent, String pathSeparator)
  {
    mName = name;
    mParent = parent;
    mPopulated = false;
    mTreePath = computeTreePath(parent, name, pathSeparator);
  }

  /**
   * Computes the tree path elements using '/' as the default separator.
   * @param parentNode The parent node.  May be null.
   * @param nodeName The name of this node.  Must not be null.
   */
  protected String computeTreePath(TreeNode parentNode, String nodeName)
  {
    // Use the forward slash separator.
    return computeTreePath(parentNode, nodeName, "/");
  }  
  
  /**
   * Computes the tree path elements.
   * @param parentNode The parent node.  May be null.
   * @param nodeName The name of this node.  Must not be null.
   * @param pathSeparator The path separator to use.
   */
  protected String computeTreePath(TreeNode parentNode, String nodeName, String pathSeparator)
  {
    if (parentNode == null)
      return nodeName;
    StringBuffer buffer = new StringBuffer();
    String parentPath = parentNode.getTreePath();
    // A trailing separator on the parent avoids doubling it: parent "/" plus "atg" gives "/atg",
    // while parent "/atg" plus "dynamo" gives "/atg/dynamo". A node without a parent uses its bare
    // name as the path.
    if (parentPath != null && parentPath.endsWith(pathSeparator))
      buffer.append(parentPath).append(nodeName);
    else
      buffer.append(parentPath).append(pathSeparator).append(nodeName);
    return buffer.toString();
  }
  
  /**
   * Returns true if the node has been expanded once.
   */
  public boolean isPopulated()
  {
    // Only a flag; it changes solely through setPopulated.
    return mPopulated;
  }
  
  /**
   * Sets whether the node has been expanded once.
   * @param populated the state of expansion
   */
  public void setPopulated(boolean populated)
  {
    mPopulated = populated;
  }

  /**
   * Adds a new tree node as a child.
   * @param child the child node
   */
  public void add(TreeNode child)
  {
    mChildren.add(child);
  }

  /** 
   * Removes a tree node from the children.
   * @param child the child node
   */  
  public boolean remove(TreeNode child)
  {
    // List removal uses equals, which compares tree paths, so the first child with the same path
    // is removed even if it is a different object.
    return mChildren.remove(child);
  }

  /**
   * Returns a list of children.  Each item in the list is an object
   * of the type TreeNode.
   */
  public List getChildren()
  {
    // The live list is returned, so changes made by the caller alter this node's children.
    return mChildren;
  }

  /**
   * Returns the name of the node
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Returns the parent node.
   */
  public TreeNode getParent()
  {
    return mParent;
  }
  
  /**
   * Get the breadcrumb string for the node. 
   * <p>
   * Each name of the node is separated by the path separator given when
   * the node was created, a forward slash by default.
   * @return the breadcrumb string
   */
  public String getTreePath()
  {
    return mTreePath;
  }      
  
  /**
   * Finds a node based on the given tree path.
   * @param root the root of the search
   * @param treePath the tree path to find the node from
   * @param pathSeparator the token separator in the nodes
   * @param contentProvider an optional tree content provider to use for enumeration.  If null,
   * the child enumerator is used.
   * @return the node specified by the given path, null otherwise
   */
  public static TreeNode findNode(TreeNode root, String treePath, String pathSeparator, 
    ITreeContentProvider contentProvider)
  {
    // Each character of pathSeparator acts as a delimiter. Unlike ComponentTreeViewer.getNode, an
    // empty path yields null here rather than root.
    StringTokenizer nodeNames = new StringTokenizer(treePath, pathSeparator);
    TreeNode parent = root;
    TreeNode result = null;
    while (nodeNames.hasMoreTokens())
    {
      Object[] children;
      if (contentProvider !=null)
      {
        children = contentProvider.getChildren(parent);
      }
      else
        children = parent.getChildren().toArray();
      
      String name = nodeNames.nextToken();
      
      result = null;
      // The first child whose name matches exactly is taken at each level.
      for (int i = 0; i < children.length; i++)
      {
        TreeNode child = (TreeNode) children[i];
        if (child.getName().equals(name))
        {
          result = child;
          break;
        }
      }

      if (result == null)
        return null;
      else
        parent = result;
    }

    return result;
  }
  
  /**
   * Performs a content-based comparison using the tree paths.
   */
  public boolean equals(Object node)
  {
    if (node == null || !(node instanceof TreeNode))
      return false;
    
    // Compare using the tree paths
    TreeNode thatNode = (TreeNode) node;
    // Identity is the tree path alone: two nodes with equal paths are equal whatever their names
    // or data, and two nodes with null paths are equal.
    String thisPath = this.getTreePath();
    String thatPath = thatNode.getTreePath();
    if (thisPath == null && thatPath != null)
      return false;
    if (thisPath != null && thatPath == null)
      return false;
    if (thisPath != null && thatPath != null && !thisPath.equals(thatPath))
      return false;
    
    return true;
  }
  
  /**
   * Returns a hash code based on the tree path, consistent with equals.
   */
  public int hashCode()
  {
    return Objects.hashCode(getTreePath());
  }
  
  /**
   * Returns a string representation of this class.
   */
  public String toString()
  {
    return mName;
  }

  /**
   * Returns the optional data accociated with this Component tree node.
   * @return the data.
   */
  public Object getData()
  {
    return mData;
  }

  /**
   * Sets the optional data associated with this Component tree node.
   * @param data
   */
  public void setData(Object data)
  {
    mData = data;
  }

  /**
   * Returns the adapter associated wit this class.
   */
  public Object getAdapter(Class adapter)
  {
    // A new TreeNodeProperties is built on every request; other adapter types yield null.
    if (adapter == IPropertySource.class)
      return new TreeNodeProperties(this);
    return null;
  }

}
