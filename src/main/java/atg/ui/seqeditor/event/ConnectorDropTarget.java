package atg.ui.seqeditor.event;

import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.editor.SequenceSelection;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.Connector;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreeNode;

/**
 * The ViewDropTarget subclass which handles drag-and-drop in the connectors of the
 * SequenceEditor.  Connectors can be dragged using
 * {@link ConnectorDragger}.
 *
 */
public class ConnectorDropTarget extends ViewDropTarget {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/event/ConnectorDropTarget.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    private SequenceEditor mEditor;
    private String mMoveCommand;
    private String mCopyCommand;
    private String mSplitCommand;

    //-------------------------------------
    /**
     * Constructs a ConnectorDropTarget.
     * @param pConnector the Connector rendered by this drop target
     * @param pEditor the SequenceEditor containing this drop target
     * @param pMoveCommand the command name of the move operation associated with this drop target
     * @param pCopyCommand the command name of the copy operation associated with this drop target
     * @param pSplitCommand the command name of the split operation associated with this drop target
     */
    public ConnectorDropTarget(Connector pConnector,
                                                      SequenceEditor pEditor,
                                                      String pMoveCommand,
                                                      String pCopyCommand,
                                                      String pSplitCommand) {
        super(pConnector);
        mEditor = pEditor;
        mMoveCommand = pMoveCommand;
        mCopyCommand = pCopyCommand;
        mSplitCommand = pSplitCommand;
    }

    //-------------------------------------
    protected boolean acceptsDrag(MouseEvent e) {
        ConnectorDragger connectorDragger = getConnectorDragger();
        Connector connector = getConnector();
        SequenceableNode parent = connector.getParentNode();

        // A connector-to-connector drag splits the sequence between the two connectors. Any other
        // dragger moves or copies the editor's current selection.
        if (connectorDragger != null) {
            Connector c = connectorDragger.getConnector();
             // can't drop on itself or on connector that doesn't have same parent
            return c != connector && c.getParentNode() == parent;
        } else {
            // if the Ctrl key is pressed, the move becomes a copy operation that is always valid
            if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
                return true;

            // The selection is treated as one contiguous run of siblings.
            SequenceSelection ss = mEditor.getSequenceSelection();

            // If the selection has the same parent as the connector, just
            // make sure insertion index doesn't lie within selection range.
            // Otherwise, the selection is valid unless one of its parents along
            // the tree cursor hierarchy contains the nodes being dragged.
            if (ss.getParentNode() == connector.getParentNode()) {
                // i means "insert before child i". The ends are refused too. For example, with
                // selection [2,4), indices 2, 3 and 4 are rejected, while 0, 1 and 5 or more are
                // accepted.
                int i = getInsertionIndex(connector);
                return i < ss.getStartIndex() || i > ss.getEndIndex();
            } else {
                // Since the selection is contiguous, the only way for the drop
                // to be invalid is if the selection is one of the ancestors
                // of the current tree cursor position.
                TreeNode parentNode = connector.getParentNode();
                // Walks from the connector's parent up to the root. If any ancestor is a selected
                // node, the nodes would be dropped inside themselves.
                while (parentNode != null) {
                    for (int i = ss.getStartIndex(); i < ss.getEndIndex(); i++) {
                        if (parentNode == ss.getChildAt(i))
                            return false;
                    }
                    parentNode = parentNode.getParent();
                }
            }
            return true;
        }
    }

    //-------------------------------------
    protected void doDrag(MouseEvent e) {
        ConnectorDragger connectorDragger = getConnectorDragger();
        Connector connector = getConnector();
        SequenceableNode parent = connector.getParentNode();
        // Both branches insert or split at this connector's slot.
        int i = getInsertionIndex(connector);

        if (connectorDragger != null) {
            int j = getInsertionIndex(connectorDragger.getConnector());
            // The split runs between the two connectors in either drag direction. For example,
            // insertion indices 4 and 1 give [1,4).
            SequenceSelection ss =
                new SequenceSelection(parent,
                                                        Math.min(j, i),
                                                        Math.max(j, i));
            mEditor.doEdit(mEditor.splitSequence(ss, mSplitCommand));
        } else {
            SequenceSelection ss = mEditor.getSequenceSelection();
            // If the Ctrl key is pressed, the move becomes a copy operation
            if ((e.getModifiers() & InputEvent.CTRL_MASK) == 0) {
                mEditor.doEdit(mEditor.moveNodes(ss, parent, i, mMoveCommand));
            } else {
                mEditor.doEdit(mEditor.copyNodes(ss, parent, i, mCopyCommand));
            }
        }
    }

    //-------------------------------------
    /**
     * Returns the drop target's connector.
     */
    final public Connector getConnector() {
        // The superclass was given the connector as its view, so this cast holds.
        return (Connector)getView();
    }

    //-------------------------------------
    /**
     * Returns the SequenceEditor containing this drop target.
     */
    final public SequenceEditor getSequenceEditor() {
        return mEditor;
    }

    //-------------------------------------
    /**
     * Returns the current dragger if it is a connector dragger, otherwise null.
     */
    final public ConnectorDragger getConnectorDragger() {
        Dragger dragger = getDragger();
        if (dragger instanceof ConnectorDragger)
            return (ConnectorDragger)dragger;
        else
            return null;
    }

    //-------------------------------------
    private static int getInsertionIndex(Connector pConnector) {
        SequenceableNode left = pConnector.getLeftNode();
        // With no left node, the connector sits before the first child at index 0. Otherwise it
        // sits right after its left node, so a left node at index 2 gives 3.
        if (left == null)
            return 0;
        else
            return pConnector.getParentNode().getIndex(left) + 1;
    }
}
