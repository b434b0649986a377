package atg.ui.seqeditor.editor;

import atg.ui.common.DevUndoManager;
import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.SequenceModel;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.Connector;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.SequenceableView;
import atg.ui.seqeditor.view.ViewFactory;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEdit;

/**
 * This is the private interface used by view classes to communicate with the main
 * sequence editor window. End users should not implement this interface.  This
 * interface is intended to shield end-developers from the implementation details
 * of the sequence editor framework and maintain the correct contract required by
 * the framework.
 */
public interface SequenceEditor {
    /**
     * Callers in this package pass the UndoableEdit returned by splitSequence, moveNodes or
     * copyNodes straight to doEdit. An insertion index names a slot among the parent's children: 0
     * is before the first child, and one past a child's index is right after it. The drop targets
     * refuse a move whose index lies in or next to the selected run. Coordinates given to
     * findConnectorAt and checkAutoscrollBounds are in the drag outline panel's space, the same
     * space getDragOutlinePanel returns.
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/editor/SequenceEditor.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    //-------------------------------------------------------------------------
    // Editing Operations
    //-------------------------------------------------------------------------

    /**
     * Executes the specified undoable edit.
     */
    public void doEdit(UndoableEdit pEdit);

    /**
     * Changes the property of the specified {@link SequenceableNode} and returns
     * an {@link UndoableEdit} supporting the change.
     * @param pNode the sequenceable node to change
     * @param pValue the new value
     * @param pEditName the edit name (should only be a key into the resource bundle)
     * @return an undoable edit supporting the change
     */
    public UndoableEdit changeNode(SequenceableNode pNode, Object pValue,
            String pEditName);

    /**
     * Inserts the specified {@link SequenceableNode} into the sequence and
     * returns an {@link UndoableEdit} supporting the change.
     * @param pNode the sequenceable node to insert
     * @param pParent the parent of the node to insert
     * @param pIndex the index where the node should be inserted
     * @param pEditName the edit name (should only be a key into the resource bundle)
     * @return an undoable edit supporting the insertion
     */
    public UndoableEdit insertNode(SequenceableNode pNode,
            SequenceableNode pParent, int pIndex, String pEditName);

    /**
     * Inserts the specified array of {@link SequenceableNode SequenceableNodes} into the
     * sequence and returns an {@link UndoableEdit} supporting the change.
     * @param pNodes the array of sequenceable nodes to insert
     * @param pParent the parent of the nodes to insert
     * @param pIndex the index where the nodes should be inserted
     * @param pEditName the edit name (should only be a key into the resource bundle)
     * @return an undoable edit supporting the insertion
     */
    public UndoableEdit insertNodes(SequenceableNode[] pNodes,
            SequenceableNode pParent, int pIndex, String pEditName);

    /**
     * Removes the specified {@link SequenceableNode} from the sequence and returns
     * an {@link UndoableEdit} supporting the change.
     * @param pNode the sequenceable node to remove
     * @param pEditName the edit name (should only be a key into the resource bundle)
     * @return an undoable edit supporting the removal
     */
    public UndoableEdit removeNode(SequenceableNode pNode, String pEditName);

    /**
     * Moves the sequence represented by the {@link SequenceSelection}
     * to the specified parent and index and returns an {@link UndoableEdit}
     * supporting the change.
     * @param pSequence the sequence selection to move
     * @param pParent the parent to move the sequence to
     * @param pIndex the index to move the sequence to
     * @param pEditName the edit name (should only be a key into the resource bundle)
     * @return an undoable edit supporting the move
     */
    public UndoableEdit moveNodes(SequenceSelection pSequence,
            SequenceableNode pParent, int pIndex, String pEditName);

    /**
     * Copies the sequence represented by the {@link SequenceSelection}
     * to the specified parent and index and returns an {@link UndoableEdit}
     * supporting the change.
     * @param pSequence the sequence selection to copy
     * @param pParent the parent to copy the sequence to
     * @param pIndex the index to copy the sequence to
     * @param pEditName the edit name (should only be a key into the resource bundle)
     * @return an undoable edit supporting the copy
     */
    public UndoableEdit copyNodes(SequenceSelection pSequence,
            SequenceableNode pParent, int pIndex, String pEditName);

    /**
     * Splits the specified sequence and returns
     * an {@link UndoableEdit} supporting the split change.
     * @param pSequence the sequence selection to split
     * @param pEditName the edit name (should only be a key into the resource bundle)
     * @return an undoable edit supporting the split
     */
    public UndoableEdit splitSequence(SequenceSelection pSequence,
            String pEditName);

    /**
     * Creates a new {@link BranchNode}.
     */
    public BranchNode createBranchNode();

    /**
     * Creates a new {@link ForkNode}.
     */
    public ForkNode createForkNode();

    /**
     * Returns <code>true</code> if this editor supports editing.
     */
    public boolean isEditable();

    //-------------------------------------------------------------------------
    // Model Access Operations
    //-------------------------------------------------------------------------

    /**
     * Returns the {@link SequenceModel} of this editor.
     */
    public SequenceModel getModel();

    //-------------------------------------------------------------------------
    // UI Operations
    //-------------------------------------------------------------------------

    /**
     * Returns a notional container that can be used to draw "ghost" images like drag outlines.
     */
    public Container getDragOutlinePanel();

    /**
     * Returns the current simple selection view.
     */
    public SequenceableView getSimpleSelection();

    /**
     * Returns the undo manager for this editor.
     */
    public DevUndoManager getUndoManager();

    /**
     * Returns the viewer's {@link ViewFactory}.
     */
    public ViewFactory getViewFactory();

    //-------------------------------------------------------------------------
    // Selection Utility Methods
    //-------------------------------------------------------------------------

    /**
     * Returns the currently selected connector or null if no connector is selected.
     */
    public Connector getSelectedConnector();

    /**
     * Finds the connector containing the specified absolute position.
     * @param pX the X position
     * @param pY the Y position
     * @return the connector at the specified position or null
     * if none found
     */
    public Connector findConnectorAt(int pX, int pY);

    /**
     * Returns the {@link SequenceableNodeView} corresponding to the specified {@link TreePath}
     */
    public SequenceableNodeView getViewForPath(TreePath pPath);

    /**
     * Finds the {@link SequenceableView} corresponding to the viewer component where
     * the specified mouse event occurred.
     */
    public SequenceableView findTargetViewFromMouseEvent(MouseEvent e);

    //-------------------------------------------------------------------------
    // Selection Operations
    //-------------------------------------------------------------------------

    /**
     * Updates 'enabled' states of all actions based on the current position of
     * the tree cursor in the sequence viewer.
     */
    public void updateActionStatus();

    /**
     * Computes the current selection at the tree cursor in the sequence viewer
     * and returns the {@link SequenceSelection} as the result.
     */
    public SequenceSelection getSequenceSelection();

    /**
     * Returns an {@link UndoableEdit} recording the selection before an edit.
     */
    public UndoableEdit recordOldSelection(String pEditName);

    /**
     * Returns an {@link UndoableEdit} recording the selection after an edit.
     */
    public UndoableEdit recordNewSelection(String pEditName);

    /**
     * Selects the specified {@link TreePath}.
     */
    public void selectPath(TreePath pPath);

    /**
     * Deselects the specified {@link TreePath}.
     */
    public void deselectPath(TreePath pPath);

    /**
     * Clears the whole path selection. SequenceSelectionListener instead calls
     * clearSimpleSelection at the start of every tree selection change.
     */
    public void clearSelection();

    /**
     * Clears the simple selection.
     */
    public void clearSimpleSelection();

    /**
     * Selects the specified {@link SequenceableNode}.
     */
    public void selectNode(SequenceableNode pNode);

    /**
     * Selects the specified {@link SequenceableNode SequenceableNodes}.
     */
    public void selectNodes(SequenceableNode[] pNodes);

    /**
     * Makes the specified {@link SequenceableView} the selected view.
     */
    public void setSelectedView(SequenceableView pView);

    /**
     * Toggles the selection state of the specified {@link SequenceableView}.
     */
    public void toggleViewSelection(SequenceableView pView);

    /**
     * Makes the specified view active.
     */
    public void activateView(SequenceableView pView);

    //-------------------------------------------------------------------------
    // Autoscroll Operations
    //-------------------------------------------------------------------------

    /**
     * Scrolls the view if the x-y coordinates come close to the scrollable area's boundary.
     * @param pX the x coordinate to check
     * @param pY the y coordinate to check
     */
    public void checkAutoscrollBounds(int pX, int pY);
}
