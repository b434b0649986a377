package atg.ui.seqeditor.view;

import atg.ui.seqeditor.event.DropTarget;

import java.awt.Graphics;

/**
 *  Interface for objects that can be rendered in a visual
 *  representation of a <tt>Graph</tt>.
 */
public interface SequenceableView {

    /**
     * Port heights are measured from the view's own top edge. Containers add insets or child
     * offsets, and SequenceLayout aligns each view's left port with the previous view's right
     * port.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/SequenceableView.java#2 $$Change: 768621 $";

    //---------------------------------------------------------------------
    // methods that must be implemented

    /**
     *  Sets the selection status for this view.
     */
    public void setSelected(int pSelected);

    /**
     *  Returns the selection status for this view.
     */
    public int getSelected();

    /**
     *  Sets the rollover status for this view.
     */
    public void setHighlighted(int pHighlighted);

    /**
     *  Paints the outline of this view.
     */
    public void paintOutline(Graphics g);

    /**
     *  Paints any additional components of the view.  This is called
     *  after all child views are painted.
     */
    public void paintAdornments(Graphics g);

    /**
     *  Returns the number of pixels from the top of this view to the
     *  left side port.
     **/
    public int getLeftPortHeight();

    /**
     *  Returns the number of pixels from the top of this view to the
     *  right side port.
     **/
    public int getRightPortHeight();

    /**
     *  Returns the <tt>DropTarget</tt> that should be used by the
     *  <tt>DropTargetListener</tt> to get information from the
     *  <tt>DropTargetDragEvent</tt>.
     */
    public DropTarget getViewDropTarget();
}
