/*
 * Panel that uses a StackLayout to show either a message label or the document tree, with one of
 * the two as the top control. The constructor runs initPanel before populate, and that order is
 * needed because populate reads the content provider from the viewer that initPanel creates. Given
 * a project, populate roots the tree at that project's "j2ee-apps" folder. treeNodesAdded and
 * treeNodesRemoved switch the top control according to whether the root has children, and that
 * switch is queued to the UI thread.
 */
package atg.eclipse.jsp.document;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class DocumentTreePanel extends Composite
  implements SelectionListener
{
  protected DocumentTreeViewer mViewer;
  private DocumentTreeDataProvider mDataProvider;
  private Label mNoProjectsLabel;
  private DocumentTreeNode mRootNode;
  private List componentTreeListeners = new ArrayList();

  public DocumentTreePanel(Composite parent, IProject pProject) 
    throws CoreException
  {
    super(parent, SWT.NONE);    
    initPanel(pProject);
    populate(pProject);
  }

  private void populate(IProject pProject) {
	  // With no project, mRootNode stays null and no selection listener is added, so
	  // rootChildCount must only be called after a project was given.
	  if (pProject == null) return;
	  
	  mDataProvider = (DocumentTreeDataProvider)this.mViewer.getContentProvider();
	
	  // getFolder returns a handle whether or not the folder exists on disk.
	  IFolder rootFolder = pProject.getFolder("j2ee-apps");
	  
	  this.mRootNode = new DocumentTreeNode("/", null, rootFolder);
	
	  // setInput makes the content provider's inputChanged record this node as its root.
	  this.mViewer.setInput(this.mRootNode);
	    
	  this.mViewer.getTree().addSelectionListener(this);	  
  }

  private void initPanel(IProject pProject)
  {
    StackLayout layout = new StackLayout();
    setLayout(layout);

    this.mNoProjectsLabel = new Label(this, SWT.WRAP);
    this.mNoProjectsLabel.setText(Messages.DocumentTreePanel_NoAssociatedProject);
    this.mViewer = new DocumentTreeViewer(this);

    // The label is on top only when no project is given; otherwise the tree shows from the start.
    if (pProject == null)
      layout.topControl = this.mNoProjectsLabel;    
    else
      layout.topControl = this.mViewer.getTree();
  }

  public int rootChildCount()
  {
    return this.mRootNode.getChildren().size();
  }

  /**
   * Shows the tree once the root has at least one child; the layout change is queued with
   * asyncExec so it runs on the UI thread.
   */
  public void treeNodesAdded()
  {
    if (rootChildCount() > 0) {
      final Display display = getDisplay();
      // asyncExec on a disposed display throws, so the check comes first.
      if (display.isDisposed())
        return;
      display.asyncExec(new Runnable() {
        public void run() {
          // The display or this panel may have been disposed between queuing and running, so both
          // are checked again.
          if ((display.isDisposed()) || (DocumentTreePanel.this.isDisposed()))
            return;
          StackLayout layout = (StackLayout)DocumentTreePanel.this.getLayout();
          layout.topControl = DocumentTreePanel.this.mViewer.getTree();
          // layout() is needed for the StackLayout to show the new top control.
          DocumentTreePanel.this.layout();
        }
      });
    }
  }

  /**
   * Mirror of treeNodesAdded: once the root has no children, the message label is brought back on
   * top.
   */
  public void treeNodesRemoved()
  {
    if (rootChildCount() == 0) {
      final Display display = getDisplay();
      if (display.isDisposed())
        return;
      display.asyncExec(new Runnable() {
        public void run() {
          if ((display.isDisposed()) || (DocumentTreePanel.this.isDisposed()))
            return;
          StackLayout layout = (StackLayout)DocumentTreePanel.this.getLayout();
          layout.topControl = DocumentTreePanel.this.mNoProjectsLabel;
          DocumentTreePanel.this.layout();
        }
      });
    }
  }

  public TreeViewer getViewer()
  {
    return this.mViewer;
  }

  public void addComponentTreeListener(IDocumentTreeListener listener)
  {
    this.componentTreeListeners.add(listener);
  }

  public void removeComponentTreeListener(IDocumentTreeListener listener) {
    this.componentTreeListeners.remove(listener);
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
  }

  public void widgetSelected(SelectionEvent e)
  {
  }

  public void projectSelected(IProject project)
  {
    System.out.println("DocumentTreePanel.projectSelected : " + project.getName());
  }
}
