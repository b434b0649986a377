package atg.ui.seqeditor.event;

import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.editor.SequenceSelection;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.InsertionStripContainer;
import atg.ui.seqeditor.view.SequenceableNodeView;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * The DropTarget implementation which handles drag-and-drop from nodes in the
 * SequenceEditor to views with an insertion strip.
 *
 */
public class InsertionStripDropTarget implements DropTarget {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/event/InsertionStripDropTarget.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    private SequenceableNodeView mView;
    private SequenceEditor mEditor;
    private String mMoveCommand;
    private String mCopyCommand;

    //-------------------------------------
    /**
     * Constructs an InsertionStripDropTarget.
     * @param pView the NodeView on which the drop was received
     * @param pEditor the SequenceEditor containing this target
     * @param pMoveCommand the desired move command
     * @param pCopyCommand the desired copy command
     */
    public InsertionStripDropTarget(SequenceableNodeView pView,
                                                               SequenceEditor pEditor,
                                                               String pMoveCommand,
                                                               String pCopyCommand)
    {
        mView = pView;
        mEditor = pEditor;
        mMoveCommand = pMoveCommand;
        mCopyCommand = pCopyCommand;
    }

    //-------------------------------------
    public void dragEnter(Dragger pDragger, Point p, MouseEvent e) {
        // p.y picks the child slot along the strip; mView must also implement
        // InsertionStripContainer.
        int i = ((InsertionStripContainer)mView).calculateInsertionIndex(p.y);
        SequenceSelection ss = mEditor.getSequenceSelection();
        boolean isMove = (e.getModifiers() & InputEvent.CTRL_MASK) == 0;
        if (acceptsDrag(i, ss, isMove)) {
            mView.setHighlighted(SequenceConstants.HIGHLIGHT_FEEDBACK);
            ((InsertionStripContainer)mView).setInsertionIndex(i);
        }
    }

    //-------------------------------------
    public void dragOver(Point p, MouseEvent e) {
        // Re-evaluated on every move, since both the slot and the Ctrl state can change mid-drag.
        dragEnter(null, p, e);
    }

    //-------------------------------------
    public void dragExit() {
        // -1 clears the insertion marker.
        mView.setHighlighted(SequenceConstants.HIGHLIGHT_NONE);
        ((InsertionStripContainer)mView).setInsertionIndex(-1);
    }

    //-------------------------------------
    public void dragDropEnd(Point pPoint, MouseEvent e) {
        // Clears the feedback first. The index is then recomputed from the release point rather
        // than taken from the last dragOver.
        dragExit();
        int i =
            ((InsertionStripContainer)mView).calculateInsertionIndex(pPoint.y);
        SequenceSelection ss = mEditor.getSequenceSelection();
        boolean isMove = (e.getModifiers() & InputEvent.CTRL_MASK) == 0;
        if (acceptsDrag(i, ss, isMove)) {
            SequenceableNode node = mView.getSequenceableNode();
            if (isMove) {
                mEditor.doEdit(mEditor.moveNodes(ss, node, i, mMoveCommand));
            } else {
                mEditor.doEdit(mEditor.copyNodes(ss, node, i, mCopyCommand));
            }
        }
    }

    //-------------------------------------
    public Component getComponent() {
 
        // Points for this target are expressed relative to the insertion strip, not the whole
        // view.
        return ((InsertionStripContainer) mView).getInsertionStrip();
    }
    
    //-------------------------------------
    private boolean acceptsDrag(int i, SequenceSelection ss, boolean isMove) {
        if (!isMove)
            return true; // copies are always allowed
        
    	// With the same parent, this uses the same range rule as ConnectorDropTarget: with
    	// selection [2,4), indices 2, 3 and 4 are refused.
    	if (ss.getParentNode() == mView.getSequenceableNode()) {
        return i < ss.getStartIndex() || i > ss.getEndIndex(); // invalid if insertion index in selection range
        }
    	else {	
    		// the selection is invalid if any of its members is an ancestor of
    		// the view on which the drop should occur.
    		return !ss.includesAncestorOf(mView.getSequenceableNode());
    	}
    }
    
}
