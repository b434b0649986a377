/*
 * Tree viewer that creates its own DocumentTreeDataProvider and uses it as both content and label
 * provider. It sorts nodes with children ahead of leaves, toggles expansion on double-click, and
 * finds nodes by a slash-separated path starting from a given root.
 */
package atg.eclipse.jsp.document;

import java.util.StringTokenizer;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class DocumentTreeViewer extends TreeViewer
{
  DocumentTreeDataProvider mDataProvider = new DocumentTreeDataProvider();

  public DocumentTreeViewer(Composite parent)
  {
    super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

    setContentProvider(this.mDataProvider);
    setLabelProvider(this.mDataProvider);
    setSorter(new ViewerSorter() {
      // Parents get category 0 and leaves 1, and ViewerSorter compares categories before label
      // text; each call asks the provider for the element's children.
      public int category(Object element) {
        if (DocumentTreeViewer.this.mDataProvider.hasChildren(element))
          return 0;
        return 1;
      }
    });
    addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent e) {
        IStructuredSelection selection = (IStructuredSelection)e.getSelection();
        Object node = selection.getFirstElement();

        // Double-clicking a leaf does nothing; on a parent it flips the expanded state.
        if (DocumentTreeViewer.this.mDataProvider.hasChildren(node))
          DocumentTreeViewer.this.setExpandedState(node, 

            !(DocumentTreeViewer.this.getExpandedState(node)));
      }
    });
    GridData gd = new GridData(GridData.FILL_BOTH);
    getTree().setLayoutData(gd);
  }

  /**
   * Walks one path segment at a time; for "a/b" it finds child "a" of root, then child "b" of
   * that. StringTokenizer skips empty segments, so "/a//b/" gives the same result, and an empty
   * path returns root itself. A missing segment ends the walk with null.
   */
  public DocumentTreeNode getNode(DocumentTreeNode root, String relativePath)
  {
    DocumentTreeNode parent = root;
    DocumentTreeNode child = root;

    StringTokenizer nodeNames = new StringTokenizer(relativePath, "/");
    while (nodeNames.hasMoreTokens()) {
      parent = child;
      String childName = nodeNames.nextToken();
      child = getChild(parent, childName);
      if (child == null) {
        return null;
      }
    }
    return child;
  }

  /**
   * getRawChildren asks the content provider rather than the visible rows; the first child whose
   * name equals childName exactly is returned, else null.
   */
  public DocumentTreeNode getChild(DocumentTreeNode parent, String childName)
  {
    Object[] children = getRawChildren(parent);
    if ((children == null) || (children.length == 0)) {
      return null;
    }
    for (int i = 0; i < children.length; ++i) {
      DocumentTreeNode child = (DocumentTreeNode)children[i];
      if (child.getName().equals(childName)) {
        return child;
      }
    }
    return null;
  }
}
