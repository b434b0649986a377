/*
 * Supplies a JFace tree viewer with both the structure and the labels of a tree of
 * DocumentTreeNode objects. The viewer's input is itself a DocumentTreeNode, and getElements
 * returns that node's children, so the input node never appears as a row. Every request for
 * children goes through getChildren, which calls populateNode before reading the node's child
 * list, and hasChildren is answered by that same call. Each row is labelled with its node name and
 * the one generic component image loaded in the constructor.
 */
package atg.eclipse.jsp.document;

import atg.eclipse.component.ComponentImages;
import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.browser.ITreePopulationListener;
import atg.nucleus.GenericContext2;

import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class DocumentTreeDataProvider
  implements ITreeContentProvider, ILabelProvider
{
  /**
   * Viewer and root node are both recorded by inputChanged whenever the viewer is given a new
   * input.
   */
  private TreeViewer mTreeViewer;
  private DocumentTreeNode mRoot;
  /**
   * Holds ITreePopulationListener objects in the order they were added; a listener added twice is
   * held twice.
   */
  private List mListeners = new Vector();

  Image mFolderImage = null;
  public static String FOLDER_IMAGE_PATH = "icons/folder.gif";

  Image mGenericComponentImage = null;
  public static String GENERIC_COMP_IMAGE_PATH = "icons/genericcomp.gif";

  Image mProjectImage = null;
  Class GENERIC_CONTEXT2_CLASS = GenericContext2.class;

  public DocumentTreeDataProvider()
  {
    this.mFolderImage = ComponentImages.getImage("FOLDER");
    this.mGenericComponentImage = ComponentImages.getImage("GENERIC_COMP");

    ComponentPlugin.getDefault().getWorkbench().getSharedImages();

    this.mProjectImage = ComponentImages.getImage("MODULE");
  }

  private void populateNode(DocumentTreeNode node)
  {
    if (node.isPopulated())
      return;
  }

  private DocumentTreeNode createProjectNode(IProject project, DocumentTreeNode parentNode)
  {
    return null;
  }

  private String computePath(String parentPath, String childPath)
  {
    if (!(parentPath.equals("/"))) {
      return parentPath + "/" + childPath;
    }
    return parentPath + childPath;
  }

  public void addComponentTreeListener(ITreePopulationListener listener)
  {
    this.mListeners.add(listener);
  }

  public void removeComponentTreeListener(ITreePopulationListener listener)
  {
    this.mListeners.remove(listener);
  }

  private void fireNodesAdded()
  {
    for (int i = 0; i < this.mListeners.size(); ++i) {
      ITreePopulationListener listener = 
        (ITreePopulationListener)this.mListeners.get(i);

      listener.treeNodesAdded();
    }
  }

  private void fireNodesRemoved()
  {
    for (int i = 0; i < this.mListeners.size(); ++i) {
      ITreePopulationListener listener = 
        (ITreePopulationListener)this.mListeners.get(i);

      listener.treeNodesRemoved();
    }
  }

  /**
   * Calls populateNode before reading the child list, so a node's children are requested through
   * this one path.
   */
  public Object[] getChildren(Object parentElement) {
    DocumentTreeNode node = (DocumentTreeNode)parentElement;
    populateNode(node);
    return node.getChildren().toArray();
  }

  public Object getParent(Object element)
  {
    return ((DocumentTreeNode)element).getParent();
  }

  /**
   * Builds the full child array just to test its length, so each call costs as much as
   * getChildren.
   */
  public boolean hasChildren(Object element)
  {
    Object[] children = getChildren(element);
    return (children.length != 0);
  }

  /**
   * The input is treated as the root node, so its children are the top-level rows.
   */
  public Object[] getElements(Object inputElement)
  {
    return getChildren(inputElement);
  }

  public void dispose()
  {
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
    this.mTreeViewer = ((TreeViewer)viewer);
    this.mRoot = ((DocumentTreeNode)newInput);
  }

  public String getText(Object element)
  {
    DocumentTreeNode node = (DocumentTreeNode)element;
    return node.getName();
  }

  /**
   * Every element gets the same image, whether or not it has children or a folder resource.
   */
  public Image getImage(Object element)
  {
    return this.mGenericComponentImage;
  }

  /**
   * Returning false means no property change ever forces a label refresh.
   */
  public boolean isLabelProperty(Object element, String property)
  {
    return false;
  }

  /**
   * Label provider listeners are not stored, so none is ever notified of label changes.
   */
  public void addListener(ILabelProviderListener listener)
  {
  }

  public void removeListener(ILabelProviderListener listener)
  {
  }
}
