package atg.ui.seqeditor.editor;

import atg.ui.common.DevUndoManager;
import atg.ui.common.DevUndoableCommand;
import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.event.DropTarget;
import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.SequenceModel;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.Connector;
import atg.ui.seqeditor.view.DetailedView;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.SequenceableNodeViewContainer;
import atg.ui.seqeditor.view.SequenceableView;
import atg.ui.seqeditor.view.ViewFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

//--------------------------------------------------------------------------------
/**
 * A concrete component that allows editing of hierarchical sequences of
 * items.  This class can be used for any service that manages sequences.
 * <P>
 *
 */

public class SequenceEditorPanel extends JPanel implements SequenceEditor, SequenceConstants, Scrollable
{
  //--------------------------------------------------------------------------------
  //  class level variables

  /**
   * The version of this class file.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/editor/SequenceEditorPanel.java#2 $$Change: 768621 $";

  //--------------------------------------------------------------------------------
  // private static variables
  /** Distance from the edge to do autoscrolling. */
  public static final int MINIMUM_AUTOSCROLL_EXTENT = 0x10;

  //--------------------------------------------------------------------------------
  // instance variables

  /** The model for this editor */
  private SequenceModel mModel;

  /** Listener for changes to the model. */
  private TreeModelListener mModelListener;

  /** Listener for changes to the selection. */
  private TreeSelectionListener mSelectionListener;

  /** The factory used to create the views. */
  private ViewFactory mViewFactory;

  /** The selection model for this editor. */
  private TreeSelectionModel mSelectionModel;

  /** The simple selection for this editor. */
  private SequenceableView mSimpleSelection;

  /** The root view for the model. */
  private SequenceableNodeView mRootView;

  /** A panel in front of everything to display the drag outline */
  private JPanel mGlass;

  /** The listeners for undoable edits */
  private transient Vector mUndoableEditListeners = new Vector<UndoableEditListener>();

  /** The undo manager is responsible for managing the edits. */
  private DevUndoManager mUndoManager;

  /** The sequence editor's clipboard. */
  private static SequenceableNode[] sClipboard;

  /** True if the editor supports changing the underlying model, false if it's just viewable. */
  private boolean mEditable = true;

  //--------------------------------------------------------------------------------
  /**
   * The default constructor.
   *
   */

  public SequenceEditorPanel()
  {
    super();

    // OverlayLayout stacks the glass pane and the root view over the same area.
    setLayout(new OverlayLayout(this));

    //  Set default background color.
    setBackground(BACKGROUND_COLOR);

    // create a glass pane for the drag outline
    mGlass = new JPanel() {
      // Reporting no hit lets SwingUtilities.getDeepestComponentAt and mouse handling pass through
      // the glass pane to the views beneath it.
      public boolean contains(int x, int y) {
        // ignore everything
        return false;
      }

      public Component getComponentAt(int x, int y) {
        // ignore everything
        return null;
      }
    };
    mGlass.setOpaque(false);
    mGlass.setLayout(null);  // we'll be putting pieces anywhere with setBounds
    // The glass pane is added first, so it sits at the front of the z-order and paints above the
    // root view added later in setModel.
    add(mGlass);

    // These factory methods are overridable and run during construction, before any subclass field
    // initializers. An override must not depend on subclass fields.
    mViewFactory                = createViewFactory();
    mModelListener              = createModelListener();
    mSelectionListener          = createSelectionListener();
    mSelectionModel             = createSelectionModel();
    mUndoManager                = createUndoManager();

    // establish events
    mSelectionModel.addTreeSelectionListener(mSelectionListener);
    // The undo manager is registered first, so every edit passed to doEdit is recorded.
    addUndoableEditListener(mUndoManager);
  }

  //--------------------------------------------------------------------------------
  /**
   * Scrolling.  Returns the preferred scrollable viewport size.
   * @return The preferred view port for the scroll receiver.
   */

  public Dimension  getPreferredScrollableViewportSize()
  {
    // The preferred size is used, so a viewport of that size shows the whole sequence.
    return getPreferredSize();
  }

  //--------------------------------------------------------------------------------
  /**
   * Get the scroll increment.  Returns how much the scroll listener should
   * increment the scrolled area when there's a small user interaction.
   * @return The unit increment for the scroll.
   */

  public int  getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    // arbitrary
    return MINIMUM_AUTOSCROLL_EXTENT;
  }

  //--------------------------------------------------------------------------------
  /**
   * Get the scroll increment.  Returns how much the scroll listener should
   * increment the scrolled area when there's a large user interaction.
   * @return The block increment for the scroll.
   */

  public int  getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    // scroll by one visible extent
    return (orientation == SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width;
  }

  //--------------------------------------------------------------------------------
  /**
   * Whether the scrollable tracks the value of the viewport width.
   * @return False.
   */

  public boolean  getScrollableTracksViewportWidth()
  {
    // left-to-right sequence can be too long to fit
    return false;
  }

  //--------------------------------------------------------------------------------
  /**
   * Whether the scrollable tracks the value of the viewport height.
   * @return False.
   */

  public boolean  getScrollableTracksViewportHeight()
  {
    // top-to-bottom sequence can be too long to fit
    return false;
  }

  //--------------------------------------------------------------------------------
  /**
   * Create the view factory for this sequence editor.
   * @return a view factory for the sequence editor.
   */

  protected ViewFactory  createViewFactory()
  {
    return null;
  }

  //--------------------------------------------------------------------------------
  /**
   * Create the model listener for this sequence editor.
   */

  protected TreeModelListener  createModelListener()
  {
    return null;
  }

  //--------------------------------------------------------------------------------
  /**
   * Create the tree selection listener for this sequence editor.  The
   * default implementation returns a SequenceSelectionListener.
   */

  protected TreeSelectionListener  createSelectionListener()
  {
    return new SequenceSelectionListener(this);
  }

  //--------------------------------------------------------------------------------
  /**
   * Create the selection model for this sequence editor.
   */

  protected TreeSelectionModel  createSelectionModel()
  {
    return new SequenceSelectionModel();
  }

  //--------------------------------------------------------------------------------
  /**
   * Create the Undo Manager for this sequence editor.
   */

  protected DevUndoManager  createUndoManager()
  {
    return new DevUndoManager();
  }

  //--------------------------------------------------------------------------------
  /**
   * Update the enabled state of actions.  Subclasses override this;
   * the default implementation does nothing.
   */

  public void  updateActionStatus()
  {
  }

  //--------------------------------------------------------------------------------
  // Property: model
  //--------------------------------------------------------------------------------

  /**
   * Get the model for this sequence editor.
   */

  public SequenceModel  getModel()
  {
    return mModel;
  }

  //--------------------------------------------------------------------------------
  /**
   * Set the model for this sequence editor.  Any previous model will first
   * be removed from the view.
   */

  public void  setModel(SequenceModel pModel)
  {
    if (mModel != pModel) {

      if (mModel != null) {
        // The selection is cleared while the old model is still attached, because its paths refer
        // to the old model's nodes.
        clearSelection();
        mModel.removeTreeModelListener(mModelListener);
        if (mRootView != null) {
          remove((Component)mRootView);
        }
        mRootView = null;
      }

      mModel = pModel;

      if (mModel != null) {
        mModel.addTreeModelListener(mModelListener);
        mRootView = createView(mModel.getRootNode());
        if (mRootView != null) {
          add((Component)mRootView);
        }
      }
    }
    // This runs even when the model is unchanged, so setting the same model still revalidates and
    // repaints.
    revalidate();
    repaint();
  }

  //--------------------------------------------------------------------------------
  // Property: rootView
  //--------------------------------------------------------------------------------

  /**
   * Get the root view for this sequence editor.
   */

  public SequenceableNodeView  getRootView()
  {
    return mRootView;
  }


  //--------------------------------------------------------------------------------
  /**
   * Get the value for editable.
   */
  public boolean  isEditable() {
    return this.mEditable;
  }

  //--------------------------------------------------------------------------------
  /**
   * Set the value for editable.
   */
  public void  setEditable(boolean pEditable) {
    this.mEditable = pEditable;
  }

  //--------------------------------------------------------------------------------
  // Property: undoManager
  //--------------------------------------------------------------------------------

  /**
   * Get the undo manager associated with this sequence editor.
   */

  public DevUndoManager  getUndoManager()
  {
    return mUndoManager;
  }

  //--------------------------------------------------------------------------------
  // Property: undoableEditListeners
  //--------------------------------------------------------------------------------

  /**
   * Add an undoable edit listener.
   * @param pListener listener to add.
   */

  public void  addUndoableEditListener(UndoableEditListener pListener)
  {
    // Each listener is held at most once, so one edit is never delivered twice to the same
    // listener.
    if (!mUndoableEditListeners.contains(pListener)) {
      mUndoableEditListeners.addElement(pListener);
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Remove an undoable edit listener.
   * @param pListener listener to remove.
   */

  public void  removeUndoableEditListener(UndoableEditListener pListener)
  {
    if (mUndoableEditListeners.contains(pListener)) {
      mUndoableEditListeners.removeElement(pListener);
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Bump the UndoableEditEvents out the door.  Called by doEdit.  Should
   * not be necessary externally.
   */

  public void   fireUndoableEditHappened(UndoableEdit pEdit)
  {
    // Listeners are told in registration order, each with its own event.
    Enumeration e = mUndoableEditListeners.elements();
    while(e.hasMoreElements()) {
      ((UndoableEditListener)e.nextElement()).undoableEditHappened(new UndoableEditEvent(this, pEdit));
    }
  }

  //--------------------------------------------------------------------------------
  /*** Helpers ***/
  //--------------------------------------------------------------------------------

  /**
   * Call when an UndoableEdit occurs.
   */

  public void  doEdit(UndoableEdit edit)
  {
    fireUndoableEditHappened(edit);
    updateActionStatus();
  }

  //--------------------------------------------------------------------------------
  /**
   * Return true if this sequence editor has active edits.
   */

  public boolean  hasActiveEdits()
  {
    // Once discardAllEdits has run, this reports false until a new edit arrives.
    return mUndoManager.canUndo();
  }

  //--------------------------------------------------------------------------------
  /**
   * Discard all undoable edits.
   */

  public void  discardAllEdits()
  {
    mUndoManager.discardAllEdits();
  }

  //--------------------------------------------------------------------------------
  /**
   * Insert node at the selected connector.
   * @param pNode sequenceable node.
   * @param pCommandName command name.
   * @param pSelect true if we want to select the node.
   * @param pEdit true if we want to put it in edit mode.
   */

  public void  insertNode(SequenceableNode pNode, String pCommandName, boolean pSelect, boolean pEdit)
  {
    SequenceableNode[] nodes = { pNode };
    insertNodes(nodes, pCommandName, pSelect, pEdit);
  }

  //--------------------------------------------------------------------------------
  /**
   * Insert node under a parent and at an index.
   * @param pNode sequenceable node.
   * @param pParent sequenceable node parent.
   * @param pIndex index.
   * @param pCommandName command name.
   * @param pSelect true if we want to select the node.
   * @param pEdit true if we want to put it in edit mode.
   */

  public void  insertNode(SequenceableNode pNode, SequenceableNode pParent, int pIndex, String pCommandName, boolean pSelect, boolean pEdit)
  {
    SequenceableNode[] nodes = { pNode };
    insertNodes(nodes, pParent, pIndex, pCommandName, pSelect, pEdit);
  }

  //--------------------------------------------------------------------------------
  /**
   * Insert an array of nodes at the selected connector and set their births.  This
   * is implemented by calling the insert with parent and index.
   * @param pNodes sequenceable nodes.
   * @param pCommandName command name.
   * @param pSelect true if we want to select the node.
   * @param pEdit true if we want to put it in edit mode.
   */

  public void  insertNodes(SequenceableNode[] pNodes, String pCommandName, boolean pSelect, boolean pEdit)
  {
    // check for insertion connector selection
    Connector connector = getSelectedConnector();
    // Insertion needs a connector as the simple selection. A selected node view alone is not
    // enough.
    if (connector == null) {
      throw new RuntimeException("Connector must be selected before inserting node");
    }
    SequenceableNode parent = connector.getParentNode();
    SequenceableNode leftNode = connector.getLeftNode();
    int index;
    if (leftNode != null) {
      // The new nodes go right after the connector's left node, or at 0 when the connector has no
      // left node. A left node at 3 gives index 4.
      index = parent.getIndex(leftNode) + 1;
    } else {
      index = 0;
    }
    // add nodes to model and select first
    insertNodes(pNodes, parent, index, pCommandName, pSelect, pEdit);
  }

  //--------------------------------------------------------------------------------
  /**
   * Insert an array of nodes under a given parent and set their births.
   * @param pNodes sequenceable nodes.
   * @param pParent sequenceable node parent.
   * @param pIndex index of the first node.
   * @param pCommandName command name.
   * @param pSelect true if we want to select the node.
   * @param pEdit true if we want to put it in edit mode.
   */

  public void  insertNodes(SequenceableNode[] pNodes, SequenceableNode pParent, int pIndex, String pCommandName, boolean pSelect, boolean pEdit)
  {
    CompoundEdit edit = new CompoundEdit();
    // The old-selection record goes in first. CompoundEdit undoes its edits in reverse order, so
    // the selection is restored last, after the removed or moved nodes are back in the model and
    // their paths exist again.
    edit.addEdit(recordOldSelection(pCommandName));

    // insertions happen from left to right
    if (pNodes.length == 1) {
      edit.addEdit(insertNode(pNodes[0], pParent, pIndex, pCommandName));
    } else {
      edit.addEdit(insertNodes(pNodes, pParent, pIndex, pCommandName));
    }
    if (pSelect) {
      // With pSelect true, pNodes must hold at least one node. Only the first node is selected.
      selectNode(pNodes[0]);
      edit.addEdit(recordNewSelection(pCommandName));
    }
    // end() closes the compound. An open CompoundEdit absorbs any further edit passed to its
    // addEdit.
    edit.end();
    doEdit(edit);
    // setting birth must follow doEdit
    for (int i = 0; i < pNodes.length; i++) {
      pNodes[i].setBirth(edit);
    }
    // edit the current selection
    if (pEdit) {
      // The view opened for editing comes from the selection path, so with pSelect false it is
      // whatever was selected before.
      TreePath selection = mSelectionModel.getSelectionPath();
      if (selection != null) {
        activateView(getViewForPath(selection));
      }
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Return the glass pane parent of the sequence editor.
   */

  public Container  getDragOutlinePanel()
  {
    return mGlass;
  }

  //--------------------------------------------------------------------------------
  /**
   * Find the connector at the specified location.  This method assumes
   * that the coordinates are already translated into the coordinate space
   * of the sequence editor.
   * @param x x coordinate of the location.
   * @param y y coordinate of the location.
   */

  public Connector findConnectorAt(int x, int y)
  {
    // Only the deepest component counts. A point over something drawn on top of a connector
    // returns null.
    Component c = SwingUtilities.getDeepestComponentAt(this, x, y);
    if (c instanceof Connector) {
      return (Connector)c;
    }
    return null;
  }

  //--------------------------------------------------------------------------------
  /**
   * Find the target sequenceable view in the panel.
   */

  public SequenceableView  findTargetViewFromMouseEvent(MouseEvent pEvent)
  {
    Point p = pEvent.getPoint();
    Point tp = SwingUtilities.convertPoint(pEvent.getComponent(), p, this);
    // Autoscroll is a side effect of every hit test made from a mouse event.
    checkAutoscrollBounds(tp.x, tp.y);
    Component c = SwingUtilities.getDeepestComponentAt(this, tp.x, tp.y);
    Vector v = new Vector<Component>();

    // Walks from the deepest hit component up to this panel and collects the chain. The first view
    // that has a drop target decides the result. Views without a drop target are passed over.
    while ((c != this) && (c != null)) {
      v.addElement(c);
      if (c instanceof SequenceableView) {
        DropTarget target = ((SequenceableView)c).getViewDropTarget();
        // The view counts only if the pointer is over its drop target's component or something
        // inside it. Otherwise the search stops with null, and outer views are not tried.
        if (target != null) {
          // we must hit the view
          return (v.contains(target.getComponent()))
            ? (SequenceableView)c
            : null;
        }
      }
      c = c.getParent();
    }
    return null;
  }

  //--------------------------------------------------------------------------------
  /**
   * Scroll the window when an event occurs close to the edge of the screen.
   * Only check if there are no other events in the queue.
   */

  public void  checkAutoscrollBounds(int x, int y)
  {
    // don't thrash the window when we have events backlogged
    if (Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent() != null) {
      // While events are still queued, scrolling is skipped so the view does not jump on every
      // backlogged drag event.
      return;
    }

    Rectangle visRect = getVisibleRect();

    // show what the user should see
    if (x < visRect.x) {
      // A point left of the visible area is pushed at least 16 pixels further left, but never
      // below 0. For example, visRect.x 100 and x 95 give 84.
      x = Math.max(0, Math.min(x, visRect.x - MINIMUM_AUTOSCROLL_EXTENT));
    } else if (x > visRect.x + visRect.width) {
      // A point past the right edge is pushed at least 16 pixels beyond it but kept inside the
      // panel. For example, an edge at 400 and x 405 give 416, capped at getWidth() - 1.
      x = Math.min(getWidth() - 1, Math.max(x, visRect.x + visRect.width + MINIMUM_AUTOSCROLL_EXTENT));
    }
    if (y < visRect.y) {
      // Same rule vertically: at least 16 pixels above the top edge, never below 0.
      y = Math.max(0, Math.min(y, visRect.y - MINIMUM_AUTOSCROLL_EXTENT));
    } else if (y > visRect.y + visRect.height) {
      // At least 16 pixels below the bottom edge, capped at getHeight() - 1.
      y = Math.min(getHeight() - 1, Math.max(y, visRect.y + visRect.height + MINIMUM_AUTOSCROLL_EXTENT));
    }
    // A zero-size rectangle asks the viewport to bring just that point into view.
    scrollRectToVisible(new Rectangle(x, y, 0, 0));
  }

  //--------------------------------------------------------------------------------
  /**
   * Select a sequenceable node.
   * @param pNode node to select.
   */

  public void  selectNode(SequenceableNode pNode)
  {
    // The single path replaces the whole selection.
    mSelectionModel.setSelectionPath(new TreePath(pNode.getPath()));
  }

  //--------------------------------------------------------------------------------
  /**
   * Select an array of sequenceable nodes.
   * @param pNodes nodes to select.
   */

  public void  selectNodes(SequenceableNode[] pNodes)
  {
    TreePath[] paths = new TreePath[pNodes.length];
    for (int i = 0; i < pNodes.length; i++) {
      paths[i] = new TreePath(pNodes[i].getPath());
    }
    mSelectionModel.setSelectionPaths(paths);
  }

  //--------------------------------------------------------------------------------
  /**
   * Get the selection paths in the selection model.
   */

  public TreePath[]  getSelectionPaths()
  {
    return mSelectionModel.getSelectionPaths();
  }

  //--------------------------------------------------------------------------------
  /**
   * Get a sequence selection for the current selection.
   */

  public SequenceSelection  getSequenceSelection()
  {
    // The cast requires createSelectionModel to return a SequenceSelectionModel.
    return ((SequenceSelectionModel)getSelectionModel()).getSequenceSelection();
  }

  //--------------------------------------------------------------------------------
  /**
   * Clear the tree selection.
   */

  public void  clearSelection()
  {
    mSelectionModel.clearSelection();
  }

  //--------------------------------------------------------------------------------
  /**
   * Activate a sequenceable node view.
   * @param pView sequenceable node view.
   */

  public void  activateView(SequenceableView pView)
  {
    // Detail editing starts only when the editor is editable, but action status is updated either
    // way.
    if (mEditable) {
      if (pView instanceof DetailedView) {
        ((DetailedView)pView).startEditingDetails();
      }
    }
    updateActionStatus();
  }

  //--------------------------------------------------------------------------------
  /**
   * Set the view selected.
   * @param pView sequenceable node view.
   */

  public void  setSelectedView(SequenceableView pView)
  {
    if (pView == null) {
      throw new IllegalArgumentException("Cannot specify a null value for setSelectedView");
    }

    // update the tree selection
    if (pView instanceof SequenceableNodeView) {
      selectNode(((SequenceableNodeView)pView).getSequenceableNode());
    } else {
      // our simple selection
      mSelectionModel.clearSelection();
      // Tree selection and simple selection exclude each other. The previous simple view is
      // deselected before the new one is marked.
      if (mSimpleSelection != null) {
        mSimpleSelection.setSelected(UNSELECTED);
      }
      mSimpleSelection = pView;
      mSimpleSelection.setSelected(SELECTED);
    }
    // update the action status
    updateActionStatus();
  }

  //--------------------------------------------------------------------------------
  /**
   * Toggle the view selection.
   * @param pView sequenceable node view.
   */

  public void  toggleViewSelection(SequenceableView pView)
  {
    if (pView == null) {
      throw new IllegalArgumentException("Cannot specify a null value for toggleViewSelection");
    }

    if (pView instanceof SequenceableNodeView) {
      TreePath path = getPathForView((SequenceableNodeView)pView);
      if (mSelectionModel.isPathSelected(path)) {
        mSelectionModel.removeSelectionPath(path);
      } else {
        mSelectionModel.addSelectionPath(path);
      }
    } else {
      // simple view -- toggle the simple selection
      if (mSimpleSelection != null) {
        mSimpleSelection.setSelected(UNSELECTED);
        mSimpleSelection = null;
      } else {
        mSimpleSelection = pView;
        mSimpleSelection.setSelected(SELECTED);
      }
    }
    updateActionStatus();
  }

  //--------------------------------------------------------------------------------
  /**
   * Clear the simple selection only.
   */

  public void  clearSimpleSelection()
  {
    if (mSimpleSelection != null) {
      mSimpleSelection.setSelected(UNSELECTED);
      mSimpleSelection = null;
      updateActionStatus();
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Get the view that is currently selected.
   */

  public SequenceableView  getSimpleSelection()
  {
    return mSimpleSelection;
  }

  //--------------------------------------------------------------------------------
  // Property: selectedConnector
  //--------------------------------------------------------------------------------

  /**
   * Get the connector.
   */

  public Connector  getSelectedConnector()
  {
    // A connector can only be selected as the simple selection.
    return (mSimpleSelection instanceof Connector) ? (Connector)mSimpleSelection : null;
  }

  //--------------------------------------------------------------------------------
  /**
   * Call when a new element has been selected.
   * @param pPath path for the tree selection.
   */

  public void  selectPath(TreePath pPath)
  {
    SequenceableNodeView view = getViewForPath(pPath);
    if (view != null) {
      view.setSelected(SELECTED);
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Call when an element has been deselected.
   * @param pPath path for the tree selection.
   */

  public void  deselectPath(TreePath pPath)
  {
    SequenceableNodeView view = getViewForPath(pPath);
    if (view != null) {
      view.setSelected(UNSELECTED);
    }
  }

  //--------------------------------------------------------------------------------
  // Property: selectedNode
  //--------------------------------------------------------------------------------

  /**
   * Get the selected node.
   */

  public SequenceableNode  getSelectedNode()
  {
    // With several paths selected, only the first path's node is returned.
    TreePath selection = mSelectionModel.getSelectionPath();
    return (selection != null)
      ? (SequenceableNode)selection.getLastPathComponent()
      : null;
  }

  //--------------------------------------------------------------------------------
  // Property: nearestSelectedNode (read only)
  //--------------------------------------------------------------------------------

  /**
   * Get the nearest selected node.
   */

  public SequenceableNode  getNearestSelectedNode()
  {
    // if the selection model has a path, use that
    TreePath selection = mSelectionModel.getSelectionPath();
    SequenceableNode node = null;
    if (selection != null) {
      node = (SequenceableNode)selection.getLastPathComponent();
    }

    // otherwise return the parent node for a connector, if it exists
    if (node == null) {
      // Falls back to the connector's parent when no tree path is selected.
      Connector connector = getSelectedConnector();
      if (connector != null) {
        node = connector.getParentNode();
      }
    }
    return node;
  }

  //--------------------------------------------------------------------------------
  // Property: selectedFork (read only)
  //--------------------------------------------------------------------------------

  /**
   * Get the selected fork.
   */

  public ForkNode  getSelectedFork()
  {
    // The walk starts at the nearest node itself, so the innermost fork around the selection wins.
    for (SequenceableNode node = getNearestSelectedNode();
         node != null;
         node = (SequenceableNode)node.getParent())
    {
      if (node instanceof ForkNode) {
        // the first fork we get is the selected one
        return (ForkNode)node;
      }
    }
    return null;
  }

  //--------------------------------------------------------------------------------
  // Property: selectedBranch
  //--------------------------------------------------------------------------------

  /**
   * Get the selected branch.
   */

  public BranchNode  getSelectedBranch()
  {
    for (SequenceableNode node = getNearestSelectedNode(); node != null; ) {

      // remember the parent of this node to determine whether it is a branch of a fork
      TreeNode parent = node.getParent();

      // A branch counts only when its direct parent is a fork. The walk ends at the root, whose
      // parent is null.
      if (node instanceof BranchNode && parent instanceof ForkNode) {
        // the first branch of a fork we get is the selected one
        return (BranchNode)node;
      }
      node = (SequenceableNode)parent;
    }
    return null;
  }

  //--------------------------------------------------------------------------------
  /**
   * Get the selection model for this sequence editor.
   */

  protected TreeSelectionModel  getSelectionModel()
  {
    return mSelectionModel;
  }


  //--------------------------------------------------------------------------------
  /*** Branch management ***/
  //--------------------------------------------------------------------------------

  /**
   * Insert a new node at the specified location.
   * @param pNode node to insert.
   * @param pParent parent of new node.
   * @param pIndex index of new node.
   * @param pCommandName command name.
   */

  public UndoableEdit  insertNode(final SequenceableNode pNode, final SequenceableNode pParent, final int pIndex, String pCommandName)
  {
    // redo the insert
    Runnable redo = new Runnable() {
      public void run() {
        mModel.insertNodeInto(pNode, pParent, pIndex);
      }
    };

    // undo the insert
    Runnable undo = new Runnable() {
      public void run() {
        mModel.removeNodeFromParent(pNode);
        // clear the birth on this node
        pNode.setBirth(null);
      }
    };

    // Every edit builder here applies its change at once. The returned command only re-runs it on
    // redo, so callers must not run it again.
    redo.run();
    return new DevUndoableCommand(pCommandName, redo, undo);
  }

  //--------------------------------------------------------------------------------
  /**
   * Insert an array of nodes.
   * @param pNodes array of nodes.
   * @param pParent parent sequenceable node.
   * @param pIndex index of the first node.
   * @param pCommandName command name.
   */

  public UndoableEdit  insertNodes(final SequenceableNode[] pNodes, final SequenceableNode pParent, final int pIndex, String pCommandName)
  {
    final int numNodes = pNodes.length;
    final int[] indices = new int[numNodes];

    // redo the insert
    Runnable redo = new Runnable() {
      public void run() {
        for (int i = 0; i < numNodes; i++) {
          // The indices array is shared with the undo runnable and filled here. redo.run() is
          // called before this method returns, so undo always sees it filled. Insertions run left
          // to right into consecutive slots: pIndex 2 with three nodes fills 2, 3 and 4.
          indices[i] = pIndex + i;
          pParent.insert(pNodes[i], pIndex + i);
        }
        mModel.nodesWereInserted(pParent, indices);
      }
    };
    // undo the insert
    Runnable undo = new Runnable() {
      public void run() {
        for (int i = 0; i < numNodes; i++) {
          // Each removal at pIndex shifts the next inserted node down into that slot, so removing
          // at pIndex numNodes times takes out the whole run. For example, three nodes inserted at
          // 2, 3 and 4 are removed by three removals at 2.
          pParent.remove(pIndex);
        }
        mModel.nodesWereRemoved(pParent, indices, pNodes);
      }
    };

    redo.run();
    return new DevUndoableCommand(pCommandName, redo, undo);
  }

  //--------------------------------------------------------------------------------
  /**
   * Remove a single node.
   * @param pNode sequenceable node.
   * @param pCommandName command name.
   */

  public UndoableEdit  removeNode(final SequenceableNode pNode, String pCommandName)
  {
    // The node must have a parent.
    final SequenceableNode parent = (SequenceableNode)pNode.getParent();
    // Parent and index are captured now, so undo puts the node back in its original slot.
    final int index = parent.getIndex(pNode);

    // redo the removal
    Runnable redo = new Runnable() {
      public void run() {
        mModel.removeNodeFromParent(pNode);
      }
    };

    // undo the removal
    Runnable undo = new Runnable() {
      public void run() {
        mModel.insertNodeInto(pNode, parent, index);
      }
    };

    redo.run();
    return new DevUndoableCommand(pCommandName, redo, undo);
  }

  //--------------------------------------------------------------------------------
  /**
   * Remove an array of nodes.
   * @param pSelection sequence selection.
   * @param pCommandName command name.
   */

  public UndoableEdit  removeNodes(SequenceSelection pSelection, String pCommandName)
  {
    final SequenceableNode parent = pSelection.getParentNode();
    final SequenceableNode[] nodes = pSelection.getNodes();
    final int[] indices = pSelection.getIndices();

    // redo the removal
    Runnable redo = new Runnable() {
      public void run() {
        for (int i = 0; i < nodes.length; i++) {
          // Removing at indices[0] again and again removes the run that starts there. This matches
          // the selection only when its indices are consecutive: indices {2,3,4} means three
          // removals at 2.
          parent.remove(indices[0]);
        }
        mModel.nodesWereRemoved(parent, indices, nodes);
      }
    };
    // undo the remove
    Runnable undo = new Runnable() {
      public void run() {
        for (int i = 0; i < nodes.length; i++) {
          // Undo reinserts in ascending index order, so each node goes back to its own slot once
          // the nodes before it are back in place.
          parent.insert(nodes[i], indices[i]);
        }
        mModel.nodesWereInserted(parent, indices);
      }
    };

    redo.run();
    return new DevUndoableCommand(pCommandName, redo, undo);
  }

  //--------------------------------------------------------------------------------
  /**
   * Change the node by replacing its user object.
   * @param pNode node to change.  Replace the user object.
   * @param pValue new user object.
   * @param pCommandName command name.
   */

  public UndoableEdit  changeNode(SequenceableNode pNode, final Object pValue, String pCommandName)
  {
    // Path and old value are taken before the change, so undo can restore the value.
    final TreePath path = new TreePath(pNode.getPath());
    final Object oldValue = pNode.getUserObject();

    // redo the change
    Runnable redo = new Runnable() {
      public void run() {
        mModel.valueForPathChanged(path, pValue);
      }
    };

    // undo the change
    Runnable undo = new Runnable() {
      public void run() {
        mModel.valueForPathChanged(path, oldValue);
      }
    };

    redo.run();
    return new DevUndoableCommand(pCommandName, redo, undo);
  }

  //--------------------------------------------------------------------------------
  /**
   * Move a single node from its present parent and position to a new parent and position.
   * @param pNode the node to move.
   * @param pNewParent the new parent for the node
   * @param pNewIndex the new position for the node under the new parent.
   * @param pCommandName command name.
   */

  public UndoableEdit  moveNode(final SequenceableNode pNode, final SequenceableNode pNewParent, int pNewIndex, final String pCommandName)
  {
    SequenceableNode oldParent = (SequenceableNode)pNode.getParent();
    int oldIndex = oldParent.getIndex(pNode);

    // adjust the new index to account for node's temporary removal if both moves are under the same parent
    if (oldParent == pNewParent && pNewIndex > oldIndex) {
      // The index is taken as if the node were still in place. For example, a node at 2 moved to 5
      // under the same parent lands at 4, because the removal shifts later siblings down by one.
      pNewIndex--;
    }

    // wrap a compound edit around the remove and insert
    CompoundEdit edit = new CompoundEdit();
    edit.addEdit(removeNode(pNode, pCommandName));
    edit.addEdit(insertNode(pNode, pNewParent, pNewIndex, pCommandName));
    edit.end();
    return edit;
  }

  //--------------------------------------------------------------------------------
  /**
   * Split a range of nodes into a fork and two branches, one empty, and one with
   * the split selection.
   * @param pSelection selected nodes to split.
   * @param pCommandName command name.
   */


  public UndoableEdit  splitSequence(SequenceSelection pSelection, String pCommandName)
  {
    // create a new fork node
    ForkNode fork = createForkNode();
    // The fork gets its two branches before it enters the model. The first branch receives the
    // split nodes and the second stays empty.
    BranchNode splice = createBranchNode();
    fork.add(splice);

    // this branch will be empty
    fork.add(createBranchNode());

    CompoundEdit edit = new CompoundEdit();
    SequenceableNode[] spliceNodes = pSelection.getNodes();

    // replace selected nodes with fork and splice selection to fork
    edit.addEdit(removeNodes(pSelection, pCommandName));
    // The fork takes the removed run's place at its start index. The nodes were read from the
    // selection before removal, so they can still be spliced into the first branch afterwards.
    edit.addEdit(insertNode(fork, pSelection.getParentNode(), pSelection.getStartIndex(), pCommandName));
    edit.addEdit(insertNodes(spliceNodes, splice, 0, pCommandName));
    edit.end();

    return edit;
  }

  //--------------------------------------------------------------------------------
  /**
   * Remove nodes and repair their parent.
   * @param pSelection sequence selection.
   * @param pCommandName command name.
   */

  public UndoableEdit  clearNodes(SequenceSelection pSelection, String pCommandName)
  {
    CompoundEdit edit = new CompoundEdit();
    edit.addEdit(recordOldSelection(pCommandName));

    // clear the selection -- it's about to no longer exist
    clearSelection();

    // now delete the nodes
    edit.addEdit(removeNodes(pSelection, pCommandName));

    // join the branches if the parent needs to be repaired
    UndoableEdit repair = pSelection.getParentNode().repair(this, pCommandName);
    // repair may return null when the parent needs no repair. Then only the removal is recorded.
    if (repair != null) {
      edit.addEdit(repair);
    }
    edit.end();

    return edit;
  }

  //--------------------------------------------------------------------------------
  /**
   * Move some number of nodes to a different location.
   * @param pSelection sequence selection to move.
   * @param pParent parent for the move.
   * @param pIndex index for the move.
   * @param pCommandName command name.
   */

  public UndoableEdit  moveNodes(SequenceSelection pSelection, SequenceableNode pParent, int pIndex, String pCommandName)
  {
    // wrap the move in a compound edit
    CompoundEdit edit = new CompoundEdit();
    edit.addEdit(recordOldSelection(pCommandName));

    // adjust the index for the removal of the selection when moving within the same parent
    if (pSelection.getParentNode() == pParent) {
      if (pSelection.getStartIndex() <= pIndex) {
        // The same shift applies for a whole run. A selection starting at 1 with length 3, moved
        // to index 6 in the same parent, goes in at 3.
        pIndex -= pSelection.getLength();
      }
    }

    SequenceableNode[] nodes = pSelection.getNodes();
    edit.addEdit(removeNodes(pSelection, pCommandName));
    edit.addEdit(pParent.add(nodes, pIndex, this, pCommandName, true));

    // hold on to the selection, since repairing the parent may clear it
    TreePath[] selPaths = mSelectionModel.getSelectionPaths();

    // join the branches if the parent needs to be repaired
    UndoableEdit repair = pSelection.getParentNode().repair(this, pCommandName);

    // if the parent was repaired, restore the selection
    if (repair != null) {
      edit.addEdit(repair);
      // Repairing the parent may clear the selection, so the paths saved before the repair are put
      // back, but only when a repair actually happened.
      mSelectionModel.setSelectionPaths(selPaths);
    }
    // The new-selection record goes in last. On redo it runs after every model change has been
    // redone, so the recorded paths point to nodes that are in the model.
    edit.addEdit(recordNewSelection(pCommandName));
    edit.end();

    return edit;
  }

  //--------------------------------------------------------------------------------
  /**
   * Copy some number of nodes to a different location.
   * @param pSelection sequence selection to copy.
   * @param pParent parent for the copy.
   * @param pIndex index for the copy.
   * @param pCommandName command name.
   */

  public UndoableEdit  copyNodes(SequenceSelection pSelection, SequenceableNode pParent, int pIndex, String pCommandName)
  {
    // wrap the copy in a compound edit
    CompoundEdit edit = new CompoundEdit();
    edit.addEdit(recordOldSelection(pCommandName));

    SequenceableNode[] nodes = pSelection.deepCopyNodes();
    for (int i = 0; i < nodes.length; i++) {
      nodes[i].markAsDuplicate();
    }
    edit.addEdit(pParent.add(nodes, pIndex, this, pCommandName, true));

    // record the new selection
    edit.addEdit(recordNewSelection(pCommandName));
    edit.end();
    return edit;
  }

  //--------------------------------------------------------------------------------
  /**
   * Record the selection as a separate undoable edit.
   */

  public UndoableEdit  recordOldSelection(String pCommandName)
  {
    final TreePath[] oldSelection = mSelectionModel.getSelectionPaths();

    Runnable undo = new Runnable() {
      public void run() {
        mSelectionModel.setSelectionPaths(oldSelection);
      }
    };

    // This command carries only the undo side. Its redo is null.
    return new DevUndoableCommand(pCommandName, null, undo);
  }

  //--------------------------------------------------------------------------------
  /**
   * Set a record of the new selection.
   */

  public UndoableEdit  recordNewSelection(String pCommandName)
  {
    final TreePath[] newSelection = mSelectionModel.getSelectionPaths();

    // this redoes selection
    Runnable redo = new Runnable() {
      public void run() {
        mSelectionModel.setSelectionPaths(newSelection);
      }
    };

    // This command carries only the redo side. Its undo is null.
    return new DevUndoableCommand(pCommandName, redo, null);
  }

  //--------------------------------------------------------------------------------
  /*** Action Support ***/
  //--------------------------------------------------------------------------------

  /**
   * Cut the selected stuff.
   * @param pCommandName command name.
   */

  public void  cut(String pCommandName)
  {
    SequenceSelection selection = getSequenceSelection();
    // Cut keeps the original nodes, not copies, in the clipboard. Paste copies them again, so the
    // cut nodes themselves stay out of the model.
    if (selection != null) {

      // copy the selection to the clipboard
      this.sClipboard = selection.getNodes();

      // clear the selection from the model
      UndoableEdit edit = clearNodes(selection, pCommandName);
      doEdit(edit);
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Copy the selected stuff.
   */

  public void  copy()
  {
    SequenceSelection selection = getSequenceSelection();
    if (selection != null) {
      // copy the selection to the clipboard -- we use deep copy
      this.sClipboard = selection.deepCopyNodes();
      // Copies are marked as duplicates when they are taken, before any paste.
      for (int i = 0; i < this.sClipboard.length; i++) {
        this.sClipboard[i].markAsDuplicate();
      }
    }
    // copying changes clipboard status, which changes action status
    updateActionStatus();
  }

  //--------------------------------------------------------------------------------
  /**
   * Paste the selected stuff from the clipboard.
   * @param pCommandName command name.
   */

  public void  paste(String pCommandName)
  {
    if (this.sClipboard == null) {
      return;
    }
    CompoundEdit edit = new CompoundEdit();
    edit.addEdit(recordOldSelection(pCommandName));

    SequenceableNode[] nodes = new SequenceableNode[this.sClipboard.length];
    for (int i = 0; i < nodes.length; i++) {
      // Each paste inserts fresh deep copies, so the clipboard's own nodes never enter the model
      // and pasting twice gives independent nodes.
      nodes[i] = this.sClipboard[i].deepCopy();
    }

    UndoableEdit pasteEdit = paste(nodes, pCommandName);
    if (pasteEdit != null) {
      edit.addEdit(pasteEdit);
    }
    // The selection is recorded even when nothing was pasted, so the command still goes to doEdit.
    edit.addEdit(recordNewSelection(pCommandName));
    edit.end();
    doEdit(edit);
  }

  //--------------------------------------------------------------------------------
  /**
   * Get the clipboard for this sequence editor.
   */

  public SequenceableNode[]  getClipboard()
  {
    return this.sClipboard;
  }

  //--------------------------------------------------------------------------------
  /**
   * Paste an array of nodes to the selected connector or after the current selection.
   * @param pNodes nodes.
   * @param pCommandName command name.
   */

  public UndoableEdit  paste(SequenceableNode[] pNodes, String pCommandName)
  {
    SequenceableNode parent = null;
    int index = 0;

    // Placement order: a selected connector first, then the model end when nothing is selected,
    // then the end of a single selected fork, else just after the selection.
    Connector connector = getSelectedConnector();
    if (connector != null) {
      parent = connector.getParentNode();
      SequenceableNode leftNode = connector.getLeftNode();
      index = (leftNode != null) ? parent.getIndex(leftNode) + 1 : 0;
    } else {
      SequenceSelection ss = getSequenceSelection();
      if (ss == null) {
        // paste at the end of the model
        parent = mModel.getRootNode();
        // Appends after the root's last child.
        index = parent.getChildCount();
      } else if (ss.getLength() == 1 && ss.getChildAt(ss.getStartIndex()) instanceof ForkNode) {
        // paste at the end of the selected fork
        parent = ss.getChildAt(ss.getStartIndex());
        // Appends after the fork's last child.
        index = parent.getChildCount();
      } else {
        // paste after the sequence selection
        parent = ss.getParentNode();
        // The end index is where the first pasted node goes.
        index = ss.getEndIndex();
      }
    }
    // A null parent means nothing is inserted and null is returned.
    if (parent != null) {
      return parent.add(pNodes, index, this, pCommandName, true);
    }
    return null;
  }

  //--------------------------------------------------------------------------------
  /**
   * Delete the selected stuff.
   * @param pCommandName command name.
   */

  public void  delete(String pCommandName)
  {
    SequenceSelection selection = getSequenceSelection();
    if (selection != null) {
      // clear the selection from the model
      UndoableEdit edit = clearNodes(selection, pCommandName);
      doEdit(edit);
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Toggle detail editing of the selected stuff.
   */

  public void  editDetails()
  {
    TreePath[] selection = getSelectionPaths();
    // Only a single selected path can toggle detail editing.
    if (selection != null && selection.length == 1) {

      // make sure we can edit the selected widget
      SequenceableView v = getViewForPath(selection[0]);
      if (v instanceof DetailedView) {
        DetailedView dv = (DetailedView)v;
        if (dv.isEditingDetails()) {
          // Stops editing with true passed when it is already active.
          dv.stopEditingDetails(true);
        } else {
          dv.startEditingDetails();
        }
        updateActionStatus();
      }
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * The default implementation returns the branch as a BranchNode.
   */

  public BranchNode  createBranchNode()
  {
    return new BranchNode();
  }

  //--------------------------------------------------------------------------------
  /**
   * The default implementation returns the fork as a ForkNode.
   */

  public ForkNode  createForkNode()
  {
    return new ForkNode();
  }

  //--------------------------------------------------------------------------------
  // Property: viewFactory
  //--------------------------------------------------------------------------------

  /**
   * Get the view factory for this sequence editor.
   */

  public ViewFactory  getViewFactory()
  {
    return mViewFactory;
  }

  //--------------------------------------------------------------------------------
  /**
   * Set the view factory for this sequence editor.
   */

  public void  setViewFactory(ViewFactory pViewFactory)
  {
    mViewFactory = pViewFactory;
  }

  //--------------------------------------------------------------------------------
  /**
   * Create a node view through this sequence editor's view factory.
   */

  public SequenceableNodeView  createView(SequenceableNode pNode)
  {
    return mViewFactory.createNodeView(pNode);
  }

  //--------------------------------------------------------------------------------
  /**
   * Create a path for a view.  Makes the assumption that the root of the
   * sequence is actually the model of the view.
   */

  public TreePath  getPathForView(SequenceableNodeView pView)
  {
    // The path runs from the tree root down to the view's node.
    return new TreePath(pView.getSequenceableNode().getPath());
  }

  //--------------------------------------------------------------------------------
  /**
   * Get the view for a path.  Makes the assumption that the root of the
   * sequence is actually the model of the view.
   */

  public SequenceableNodeView  getViewForPath(TreePath pPath)
  {
    Object[] nodes = pPath.getPath();
    // The path's first element must be the root view's node, or no view is found.
    if (mRootView != null && mRootView.getSequenceableNode() == nodes[0]) {
      SequenceableNodeView view = mRootView;
      for (int i = 1; i < nodes.length; i++) {
        if (view instanceof SequenceableNodeViewContainer) {
          // The view tree is walked alongside the path. Any step whose node is not a child, or
          // whose view is missing or not a container, gives null.
          int childIndex = view.getSequenceableNode().getIndex((TreeNode)nodes[i]);
          if (childIndex >= 0) {
            view = ((SequenceableNodeViewContainer)view).getSequenceableNodeView(childIndex);
            if (view == null) {
              return null;
            }
          } else {
            return null;
          }
        } else {
          return null;
        }
      }
      return view;
    } else {
      return null;
    }
  }

}
