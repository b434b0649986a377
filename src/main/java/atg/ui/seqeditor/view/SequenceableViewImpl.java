package atg.ui.seqeditor.view;

import atg.ui.seqeditor.event.DropTarget;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 *  Base class for views that render sequenceable objects.
 **/

public class SequenceableViewImpl extends JPanel
    implements SequenceableView {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/SequenceableViewImpl.java#2 $$Change: 768621 $";

    //---------------------------------------------------------------------
    // member variables

    /**
     *  The selection status for this view.
     */
    private int mSelected;

    /**
     *  The rollover status for this view.
     */
    private int mHighlighted;

    /**
     *  The <tt>DropTarget</tt> for this view.
     */
    private DropTarget mDropTarget;

    //---------------------------------------------------------------------
    // construction

    /**
     *  Constructor, allows subclasses to create their components.
     **/
    public SequenceableViewImpl() {
        // Called from the constructor, before any subclass field initializers run, so overrides
        // must not rely on subclass fields.
        createComponents();
    }

    //---------------------------------------------------------------------
    // SequenceableView Implementation

    /**
     *  Sets the selection status for this view.
     */
    public void setSelected(int pSelected) {
        // Only stores the value, with no repaint. Subclasses repaint when needed.
        this.mSelected = pSelected;
    }

    /**
     *  Sets the rollover status for this view.
     */
    public void setHighlighted(int pHighlighted) {
        this.mHighlighted = pHighlighted;
    }

    /**
     *  Paints the outline of this view.
     */
    public void paintOutline(Graphics g) {
        // Subtracting 1 keeps the right and bottom edges inside the component's bounds.
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    /**
     *  Paints any additional components of the view.  This is called
     *  after all child views are painted.
     */
    public void paintAdornments(Graphics g) {
    }

    /**
     *  Returns the number of pixels from the top of this view to the
     *  left side port.  Assumes ports are essentially on the left and
     *  right middle of the panel, and returns half the preferred
     *  height, changed to an <tt>int</tt>.
     **/
    public int getLeftPortHeight() {
        // Uses the preferred height so the port is known before layout. Integer division rounds
        // down, so 21 gives 10.
        return getPreferredSize().height / 2;
    }

    /**
     *  Returns the number of pixels from the top of this view to the
     *  right side port.  Assumes ports are essentially on the left and
     *  right middle of the panel, and returns half the preferred
     *  height, changed to an <tt>int</tt>.
     **/
    public int getRightPortHeight() {
        // Right equals left by default, so overriding only getLeftPortHeight moves both.
        return getLeftPortHeight();
    }

    /**
     *  Returns the <tt>DropTarget</tt> that should be used by the
     *  <tt>DropTargetListener</tt> to get information from the
     *  <tt>DropTargetDragEvent</tt>.
     */
    public DropTarget getViewDropTarget() {
        // Null until setViewDropTarget is called.
        return this.mDropTarget;
    }

    //---------------------------------------------------------------------
    // methods for use by subclasses

    /**
     *  Allows subclasses to create their components.  Does nothing in this
     *  class.
     */
    protected void createComponents() {
    }

    /**
     *  Returns the selection status for this view.
     */
    public int getSelected() {
        return this.mSelected;
    }

    /**
     *  Returns the rollover status for this view.
     */
    public int getHighlighted() {
        return this.mHighlighted;
    }

    /**
     *  Sets the <tt>DropTarget</tt> for this view.
     */
    public void setViewDropTarget(DropTarget pDropTarget) {
        this.mDropTarget = pDropTarget;
    }
}
