/*
 * Drags a connector horizontally to mark a span of sibling nodes. startDrag must come first: it
 * takes the editor's selected connector, adds an outline to the drag outline panel and records the
 * start point. Each mouseDragged converts the mouse into panel coordinates, autoscrolls, stretches
 * the outline and looks for a connector on the starting row. Its drop target receives dragEnter,
 * dragOver or dragExit as the target changes. mouseReleased does a last update, hands the drop to
 * the current target and removes the outline.
 */
package atg.ui.seqeditor.event;

import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.view.Connector;
import atg.ui.seqeditor.view.SequenceableView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The Dragger implementation for dragging connectors in a SequenceEditor.
 *
 */
public class ConnectorDragger implements Dragger {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/event/ConnectorDragger.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    private Connector mConnector;
    private SequenceEditor mEditor;
    private ConnectorDragOutline mOutline;
    private DropTarget mTarget;
    private SequenceableView mTargetView;
    private Point mDragStart;

    //-------------------------------------
    /**
     * Constructs a ConnectorDragger.
     */
    public ConnectorDragger() {
    }

    //-------------------------------------
    /**
     * Starts an outline drag.
     * @param pEditor the SequenceEditor into which the outline should be placed
     * @param pPoint the initial mouse location in the coordinate space of the component initiating the drag
     */
    public boolean startDrag(SequenceEditor pEditor, Point pPoint) {
        // With no selected connector the drag is refused and no other field is set.
        mConnector = pEditor.getSelectedConnector();
        if (mConnector == null) {
            return false;
        }
        mEditor = pEditor;
        Container panel = mEditor.getDragOutlinePanel();
        mOutline = new ConnectorDragOutline((Component)mConnector,
            panel,
            pPoint);
        // The outline stays in the panel until mouseReleased removes it.
        panel.add(mOutline);
        // Only the y of this panel-space start point is used later, to pin the connector search to
        // the row where the drag began.
        mDragStart =
            SwingUtilities.convertPoint((Component)mConnector, pPoint, panel);
        // Clears any target left over from an earlier drag with this dragger.
        mTarget = null;
        mTargetView = null;
        return true;
    }

    //-------------------------------------
    /**
     * The drag update operation.
     */
    public void mouseDragged(MouseEvent e) {
        // The event may come from another component, so the point is moved into panel space, the
        // space of the outline and of findConnectorAt.
        Point p = SwingUtilities.convertPoint(e.getComponent(),
            e.getPoint(),
            mEditor.getDragOutlinePanel());
        mEditor.checkAutoscrollBounds(p.x, p.y);
        mOutline.dragTo(p);

        // Uses the start row, not the mouse row: starting at y 80 and dragging to (120, 300) looks
        // up (120, 80).
        SequenceableView targetView =
            mEditor.findConnectorAt(p.x, mDragStart.y);

        DropTarget target =
            targetView != null ?
                targetView.getViewDropTarget() : null;

        // Target callbacks get the point in the target view's coordinates, or null when there is
        // no target.
        if (target != null)
            p = SwingUtilities.convertPoint(e.getComponent(),
                e.getPoint(),
                (Component)targetView);
        else
            p = null;

        // On a target change the old target is exited before the new one is entered; the same
        // target only gets dragOver.
        if (target != mTarget) {
            // leaving the previous target
            if (mTarget != null) {
                mTarget.dragExit();
                mTarget = null;
                mTargetView = null;
            }

            // we found a potential target
            if (target != null) {
                mTarget = target;
                mTargetView = targetView;
                mTarget.dragEnter(this, p, e);
            }
        } else if (mTarget != null)
            mTarget.dragOver(p, e);
    }

    //-------------------------------------
    /**
     * The drag finish operation.
     */
    public void mouseReleased(MouseEvent e) {
        // A final update makes the target under the release point the one that receives the drop.
        mouseDragged(e);
        if (mTarget != null) {
            Point p = SwingUtilities.convertPoint(e.getComponent(),
                e.getPoint(),
                (Component)mTargetView);

            mTarget.dragDropEnd(p, e);
        }
        // The outline is removed and the panel repainted to erase it, whether or not a drop
        // happened.
        Container ctr = mEditor.getDragOutlinePanel();
        ctr.remove(mOutline);
        ctr.repaint();
    }

    //----------------------------------------------------
    /**
     * Return the connector that is being dragged.
     */
    final public Connector getConnector() {
        // Drop targets compare this connector with their own.
        return mConnector;
    }

}
