package atg.ui.seqeditor.event;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * The basic type of drop target in a SequenceEditor.
 */
public interface DropTarget {
    /**
     * ConnectorDragger sends dragEnter when a target is first found, dragOver while it stays the
     * same, dragExit on leaving and dragDropEnd on release, with points converted to the target
     * view's coordinates.
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/event/DropTarget.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    //-------------------------------------
    /**
     * The event signaling that the specified dragger has entered the drop target.
     */
    public void dragEnter(Dragger pDragger, Point pPoint, MouseEvent e);

    //-------------------------------------
    /**
     * The event signaling that the specified dragger is moving over the drop target.
     */
    public void dragOver(Point pPoint, MouseEvent e);

    //-------------------------------------
    /**
     * The event signaling that the specified dragger has exited the drop target.
     */
    public void dragExit();

    //-------------------------------------
    /**
     * The event signaling that the specified dragger has completed a drop operation.
     */
    public void dragDropEnd(Point pPoint, MouseEvent e);

    //-------------------------------------
    /**
     * Returns the drop target's component on which the point received in the drag event is
     * represented.
     */
    public Component getComponent();
}
