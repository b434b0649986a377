package atg.eclipse.component.browser;

import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.Messages;
import atg.eclipse.component.config.ComponentConfigManager;
import atg.eclipse.component.editor.ComponentEditorDialog;
import atg.eclipse.core.CorePlugin;

import java.beans.IntrospectionException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * A panel in the Component Browser view, containing the Component Tree.
 */
public class ComponentTreePanel extends Composite implements ITreePopulationListener {
    
    private TreeViewer mViewer;
    private ComponentTreeDataProvider mDataProvider;
    private Label mNoProjectsLabel;    
    private ComponentPlugin mPlugin = ComponentPlugin.getDefault();      
    /**
     * A plain TreeNode in all-projects mode, or a ComponentTreeNode when a single project is
     * shown.
     */
    private TreeNode mRootNode;
    
    public ComponentTreePanel(Composite parent, IProject atgProject) throws CoreException {
        super(parent, SWT.NONE);
        // initPanel must run first, because populate reads the content provider from the viewer it
        // creates.
        this.initPanel();
        this.populate(atgProject);
    }
    
    public TreeViewer getViewer() {
        return mViewer;
    }
    
    private void populate(IProject pProject) {
        // The viewer created in initPanel must carry a ComponentTreeDataProvider.
        mDataProvider = (ComponentTreeDataProvider)mViewer.getContentProvider();

        // Without a project, show all ATG projects below a plain root node.
        if (pProject == null) {
            mRootNode = new TreeNode("/", null);
            // Only the all-projects panel listens for population changes to swap between tree and
            // label. A single-project panel keeps showing the tree.
            mDataProvider.addComponentTreeListener(this);
        }
        // Show just the specified project.
        else {
            try {
                // The root is itself the project's "/" component, so its children are the
                // project's top-level components and no workspace listener is registered.
                mRootNode = new ComponentTreeNode("/", null);
                ((ComponentTreeNode)mRootNode).setComponentPath("/");
                ((ComponentTreeNode)mRootNode).setConfigManager(new ComponentConfigManager(pProject) );
            }
            catch (CoreException e) { System.out.println(e); }
        }
            
        // Triggers the provider's inputChanged, which wires the workspace listener and notifies
        // population listeners.
        mViewer.setInput(mRootNode);
    }
    
    private void initPanel() {
        StackLayout layout = new StackLayout();
        this.setLayout(layout); // only one of the two controls (label, viewer tree) is visible at a time
        
        mNoProjectsLabel = new Label(this, SWT.WRAP);
        mNoProjectsLabel.setText(Messages.ComponentTreePanel_noOpenAtgProjects);
        
        mViewer = new ComponentTreeViewer(this);

        mViewer.addDoubleClickListener( new IDoubleClickListener(){
            public void doubleClick(DoubleClickEvent e) {
                IStructuredSelection selection = ((IStructuredSelection)e.getSelection());
                // Assumes every element is a ComponentTreeNode; project nodes are built as
                // ComponentTreeNode too.
                ComponentTreeNode node = (ComponentTreeNode)selection.getFirstElement(); 
                
                // Open the editor dialog if the node does not have any children. Otherwise,
                // it is possible to expand the tree to get to the desired child property node.
                if (!mDataProvider.hasChildren(node))
                    edit(node);
            }
        });
        
        layout.topControl = mViewer.getTree();
    }

    /**
     * Retrieves a tree node by name, searching from a specified parent node.
     * @param parent TreeNode from which to search
     * @param nodeName String representing the name to search for
     * @return TreeNode corresponding to the name, or null if the name is not found among the parent's children
     */
    public TreeNode getNode(TreeNode parent, String nodeName) {
        return ((ComponentTreeViewer)mViewer).getNode(parent, nodeName);
    }
    
    /**
     * Refreshes the currently selected node.
     */
    public void refreshSelectedNode() {
        IStructuredSelection selection = (IStructuredSelection)mViewer.getSelection();
        if (selection.getFirstElement() instanceof ComponentTreeNode) {
            mDataProvider.refreshNode( (ComponentTreeNode)selection.getFirstElement() );
        }
        else if (mRootNode instanceof ComponentTreeNode) {
            // A single-project panel rebuilds the tree from a new root of its own project.
            populate( ((ComponentTreeNode)mRootNode).getConfigManager().getProject() );
        }
        else {
            // No component node is selected; rebuild the tree from a new root.
            mRootNode = new TreeNode("/", null);
            // A new input makes the provider rebuild every project node from scratch.
            mViewer.setInput(mRootNode);
        }
    }
    
    /**
     * Opens an editor dialog for the currently selected node.
     */
    public void editSelectedNode() {
        IStructuredSelection selection = (IStructuredSelection)mViewer.getSelection();
        if (selection.getFirstElement() instanceof ComponentTreeNode)
            this.edit((ComponentTreeNode)selection.getFirstElement() );
    }
    
    private void edit(ComponentTreeNode node) {
        try {         
            ComponentEditorDialog dialog = new ComponentEditorDialog(this.getShell(), node);
            dialog.open();
        } catch (IntrospectionException e) {
            CorePlugin.getDefault().handleException(
               Messages.ComponentTreePanel_noConfigErrorMessage, e);
            
        }
        // Errors are reported as well, so that a failing dialog does not abort the caller.
        catch (Throwable e) {
            CorePlugin.getDefault().handleException(
                    Messages.ComponentTreePanel_noConfigErrorMessage, e);
        }
    }
    
    public int rootChildCount() {
        // Valid only after populate has set the root.
        return mRootNode.getChildren().size();
    }
    
    public void addComponentTreeListener(ITreePopulationListener listener) {
        mDataProvider.addComponentTreeListener(listener);
    }
    
    public void removeComponentTreeListener(ITreePopulationListener listener) {
        mDataProvider.removeComponentTreeListener(listener);
    }

    //  *** BEGIN ITreePopulationListener METHODS ***
    
    public void treeNodesAdded() {
        // The count is read on the calling thread and the layout change is queued on the display
        // thread. Disposal is checked again when the queued change runs, since the panel may be
        // gone by then.
        if (this.rootChildCount()>0) {
            final Display display = this.getDisplay();
            if (!display.isDisposed()){
                display.asyncExec( new Runnable(){
                    public void run() {    
                        if (!display.isDisposed() && !isDisposed()) {
                            StackLayout layout = (StackLayout)getLayout();
                            layout.topControl = mViewer.getTree();
                            layout();
                        }
                    }
                } );
            }    
        }
    }
    
    public void treeNodesRemoved() {
        // The mirror of treeNodesAdded: an emptied root swaps to the no-projects label.
        if (this.rootChildCount()==0) {
            final Display display = this.getDisplay();
            if (!display.isDisposed()){
                display.asyncExec( new Runnable(){
                    public void run() {
                        if (!display.isDisposed() && !isDisposed()) {
                            StackLayout layout = (StackLayout)getLayout();
                            layout.topControl = mNoProjectsLabel;
                            layout();
                        }
                    }
                });
            }    
        }
    }
    
    //  *** END ITreePopulationListener METHODS ***
}
