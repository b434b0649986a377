package atg.eclipse.component.browser;

import java.util.StringTokenizer;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>
 * This class represents the viewer for ComponentUI.  It provides a tree-based view of the Nucleus component hierarchy.
 * 
 * @beaninfo preferred: false description: An SWT/JFace TreeViewer that
 *           displays the component tree information. expert: false hidden:
 *           false
 */
public class ComponentTreeViewer extends TreeViewer
{
  ComponentTreeDataProvider mDataProvider;

  /**
   * Constructor
   */
  public ComponentTreeViewer(Composite parent)
  {
    // Horizontal and vertical scroll bars plus a border on the underlying SWT tree.
    super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

    // One object serves as both content and label provider, so both must be set from the same
    // instance.
    mDataProvider = new ComponentTreeDataProvider();
    setContentProvider(mDataProvider);
    setLabelProvider(mDataProvider);
    
    setSorter(new ViewerSorter()
      {
        /**
         * Returns a category for the given element.  Sorts nodes with children first.
         */
        public int category(Object element)
        {
          // Nodes with children get category 0 and leaves 1, so branches list before leaves;
          // within a category ViewerSorter orders by label.
          if (mDataProvider.hasChildren(element))
            return 0;
          else
            return 1;
        }
      });

    // Event handling
    this.addDoubleClickListener(new IDoubleClickListener()
      {
        public void doubleClick(DoubleClickEvent e)
        {
          IStructuredSelection selection = (IStructuredSelection) e.getSelection();
          Object node = selection.getFirstElement();
          if (mDataProvider.hasChildren(node))
          {
            // Double-click toggles expansion only for nodes with children; leaves are left as they
            // are.
            setExpandedState(node, !getExpandedState(node));
          }
        }
      });
    
    // Layout data
    GridData gd = new GridData(
      GridData.FILL_BOTH | 
      GridData.GRAB_HORIZONTAL | 
      GridData.VERTICAL_ALIGN_FILL);

    getTree().setLayoutData(gd);
  }
  
  /**
   * This method determines the tree node based on a given relative path.
   * @param root the root to base the search on
   * @param relativePath the relative path, separated by forward slashes
   */
  public TreeNode getNode(TreeNode root, String relativePath)
  {
    // An empty or separator-only path returns root itself. StringTokenizer skips empty tokens, so
    // "a//b" and "/a/b" resolve like "a/b".
    TreeNode parent = root;
    TreeNode child = root;
    StringTokenizer nodeNames = new StringTokenizer(relativePath, "/");
    for (; nodeNames.hasMoreTokens();)
    {
      parent = child;
      String childName = nodeNames.nextToken();
      child = getChild(parent, childName);
      if (child == null)
      {
        // Retry, refreshing the cache
        parent = mDataProvider.refreshNode((ComponentTreeNode) parent);
        child = getChild(parent, childName);
      }
      if (child == null)
        return null;
    }
    return child;
  }
  
  /**
   * Returns the tree node given by the node name.
   * @param parent the parent to search from
   * @param childName the name of the node
   */
  public TreeNode getChild(TreeNode parent, String childName)
  {
    // Raw children are the content provider's children before any sorter or filter, so the match
    // does not depend on display order.
    Object[] children = this.getRawChildren(parent);
    if (children == null || children.length == 0)
      return null;

    for (int i = 0; i < children.length; i++)
    {
      TreeNode child = (TreeNode) children[i];
      // Names compare case-sensitively and the first match wins.
      if (child.getName().equals(childName))
        return child;
    }
    return null;
  }
}
