package atg.eclipse.jsp.component;

import atg.eclipse.component.browser.ComponentTreeDataProvider;
import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.component.browser.ComponentTreeViewer;
import atg.eclipse.component.browser.ITreePopulationListener;
import atg.eclipse.component.browser.TreeNode;
import atg.eclipse.component.config.ComponentConfigManager;
import atg.eclipse.jsp.Activator;
import atg.eclipse.jsp.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * <p>
 * This class implements the panel that displays the nucleus component tree.
 * </p>
 * <p>
 * Note that the panel actually uses 2 controls on a StackLayout, a label and the tree viewer. If the component tree
 * data provider does not contain any roots, the label tells the user that they must be associated with a project. Once
 * a root node is added, the tree viewer is displayed on top of the stack layout. Observe that the tree viewer can still
 * be accessed even if it is not currently shown on the stack.
 * </p>
 * 
 */
public class ComponentTreePanel extends Composite implements ITreePopulationListener, SelectionListener {

    protected TreeViewer mViewer;
    private ComponentTreeDataProvider mDataProvider;
    private Label mNoProjectsLabel;
    private TreeNode mRootNode;
    private List componentTreeListeners = new ArrayList();

    /**
     * constructor
     * 
     * @param pParent parent of this composite
     * @param pProject the projected to associate this viewer with.  If null, then the tree will display a message saying 
     * that the viewer is not currently associated with a project
     */
    public ComponentTreePanel(Composite pParent, IProject pProject) throws CoreException {
        // initPanel must run before populate, because populate reads the content provider from the
        // mViewer that initPanel creates.
        super(pParent, SWT.NULL);

        /* Create the widgets and setup the layout */
        initPanel(pProject);

        /* Add content to panel */
        populate(pProject);

    }

    /**
     * populate sets up the basic panel contents
     */
    private void populate(IProject pProject) {
        // With no project the tree gets no input, so the label stays on top: the root is an empty
        // node, and no selection listener is attached to the tree.
        if (pProject == null) {
            mDataProvider = (ComponentTreeDataProvider) mViewer.getContentProvider();
            mRootNode = new TreeNode("/", null);
            return;
        }
        /*
         * Get a reference to the data provider of the tree viewer
         */
        mDataProvider = (ComponentTreeDataProvider) mViewer.getContentProvider();

        /*
         * Without a project, initialize the treeviewer content with an empty node. Otherwise, create the component
         * root node for the project.
         */
        if (pProject == null) {
            mRootNode = new TreeNode("/", null);
            mDataProvider.addComponentTreeListener(this);
        }
        else {
            try {
                // The root is a ComponentTreeNode with path "/" whose config manager resolves
                // components against pProject.
                mRootNode = new ComponentTreeNode("/", null);
                ((ComponentTreeNode) mRootNode).setComponentPath("/");
                ((ComponentTreeNode) mRootNode).setConfigManager(new ComponentConfigManager(pProject));
            }
            catch (CoreException e) {
                // If the config manager cannot be built, the exception is reported and mRootNode
                // remains a root without a config manager. It is still set as input below.
                Activator.getDefault();
                Activator.handleException(e);
            }
        }
        // The selection listener is registered here rather than in initPanel, so the tree reports
        // selections only when a project was given.
        mViewer.setInput(mRootNode);
        mViewer.getTree().addSelectionListener(this);

    }

    /**
     * initPanel creates the widgets and puts the panel layout in place
     * 
     */
    private void initPanel(IProject pProject) {

        // StackLayout shows only topControl. Both children created below stay alive and are
        // swapped by treeNodesAdded and treeNodesRemoved.
        StackLayout layout = new StackLayout();
        setLayout(layout);

        // The following label will be shown on the panel when there are
        // no component tree nodes to display
        mNoProjectsLabel = new Label(this, SWT.WRAP);
        mNoProjectsLabel.setText(Messages.getString("ComponentTreePanel_NoAssociatedProject"));
        
        // populate casts this viewer's content provider to ComponentTreeDataProvider, so
        // ComponentTreeViewer must supply one.
        mViewer = new ComponentTreeViewer(this);

        if (pProject == null) {
            layout.topControl = mNoProjectsLabel;
        }
        else {
            layout.topControl = mViewer.getTree();
        }
    }

    /**
     * @return the number of component tree root nodes
     */
    public int rootChildCount() {
        // This counts the children of the root node, which populate sets; without a project the
        // root stays empty.
        return mRootNode.getChildren().size();
    }

    /**
     * add the tree population listener
     * 
     * @param listener
     */
    public void addComponentTreeListener(ITreePopulationListener listener) {
        // This delegates to the data provider, so it works only after populate has set
        // mDataProvider.
        mDataProvider.addComponentTreeListener(listener);
    }

    /**
     * remove the tree population listener
     * 
     * @param listener
     */
    public void removeComponentTreeListener(ITreePopulationListener listener) {
        mDataProvider.removeComponentTreeListener(listener);
    }

    /*
     * Method implements ITreePopulationListener. The treeNodesAdded() is invoked when root nodes are added to the
     * treeviewers data set.
     * 
     * @see atg.eclipse.component.browser.ITreePopulationListener#treeNodesAdded()
     */
    public void treeNodesAdded() {
        /* populate registered panels */
        if (rootChildCount() > 0) {
            // asyncExec makes the layout switch run on the UI thread whichever thread reports the
            // change. The dispose checks are repeated inside run because the display or panel may
            // be disposed before it executes.
            final Display display = getDisplay();
            if (!display.isDisposed()) {
                display.asyncExec(new Runnable() {

                    public void run() {
                        if (!display.isDisposed() && !ComponentTreePanel.this.isDisposed()) {
                            StackLayout layout = (StackLayout) ComponentTreePanel.this.getLayout();
                            // Changing topControl alone does not repaint; layout() must follow.
                            layout.topControl = mViewer.getTree();
                            ComponentTreePanel.this.layout();
                        }
                    }
                });
            }
        }
    }

    /*
     * Method implements ITreePopulationListener. The treeNodesRemoved() is invoked when root nodes are removed from the
     * treeviewers data set.
     * 
     * @see atg.eclipse.component.browser.ITreePopulationListener#treeNodesRemoved()
     */
    public void treeNodesRemoved() {
        // The panel falls back to the label only once the last root child is gone.
        if (rootChildCount() == 0) {
            /* tree does not contain any nodes, populate registered panels */
            final Display display = getDisplay();
            if (!display.isDisposed()) {
                display.asyncExec(new Runnable() {

                    public void run() {
                        if (!display.isDisposed() && !ComponentTreePanel.this.isDisposed()) {
                            StackLayout layout = (StackLayout) ComponentTreePanel.this.getLayout();
                            layout.topControl = mNoProjectsLabel;
                            ComponentTreePanel.this.layout();
                        }
                    }

                });
            }
        }
    }

    /**
     * @return component tree viewer
     */
    public TreeViewer getViewer() {
        return mViewer;
    }

    /**
     * adds the component tree node selection listener to the component tree panel.
     */
    public void addComponentTreeListener(IComponentTreeListener listener) {
        // Selection listeners are kept here, apart from the population listeners held by the data
        // provider. The two overloads differ only by parameter type.
        componentTreeListeners.add(listener);
    }

    /**
     * removes a component tree node selection listener from the component tree panel.
     */
    public void removeComponentTreeListener(IComponentTreeListener listener) {
        componentTreeListeners.remove(listener);
    }

    /**
     * Default selection (double-click or Enter) is ignored; only widgetSelected notifies
     * listeners.
     */
    public void widgetDefaultSelected(SelectionEvent e) {

    }

    public void widgetSelected(SelectionEvent e) {
        IStructuredSelection selection = (IStructuredSelection) mViewer.getSelection();
        // Elements of other types are ignored. Listeners are called in the order they were
        // registered.
        if (selection.getFirstElement() instanceof ComponentTreeNode) {
            // only the first selected node is sent
            Iterator it = this.componentTreeListeners.iterator();
            while (it.hasNext()) {
                IComponentTreeListener listener = (IComponentTreeListener) it.next();
                listener.nodeSelected((ComponentTreeNode) selection.getFirstElement());
            }
        }

    }
}
// end of ComponentTreePanel.java
