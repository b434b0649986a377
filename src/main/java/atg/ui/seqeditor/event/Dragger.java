package atg.ui.seqeditor.event;

import atg.ui.seqeditor.editor.SequenceEditor;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * The basic type of drag operation that can be initiated in a
 * SequenceableView.
 */
public interface Dragger {
    /**
     * Call order is startDrag, then mouseDragged for each move, then mouseReleased once.
     * ConnectorDragger's later calls rely on state set by a startDrag that returned true.
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/event/Dragger.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    //-------------------------------------
    /**
     * Starts a drag operation using the specified point as the initial drag position.
     * The point is expected to be in the coordinate space of the view which initiated
     * the drag.
     * @param pEditor the editor in which the drag takes place
     * @param pPoint the initial drag mouse position in the coordinate space of the view
     * @return <code>true</code> if the drag was started
     */
    public boolean startDrag(SequenceEditor pEditor, Point pPoint);

    //-------------------------------------
    /**
     * Continues a drag operation using the specified mouse event.
     */
    public void mouseDragged(MouseEvent e);

    //-------------------------------------
    /**
     * Finishes a drag operation using the specified mouse event.
     */
    public void mouseReleased(MouseEvent e);
}
