package atg.ui.seqeditor.view;

import javax.swing.JComponent;

/**
 * A container that exposes an insertion point strip and acts on it when
 * dragging occurs over it.
 */

public interface InsertionStripContainer
{
    //-------------------------------------
    // Constants
    //-------------------------------------

    public static final String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/InsertionStripContainer.java#2 $$Change: 768621 $";

    //-------------------------------------
    // Methods
    //-------------------------------------

    /**
     * Returns the component for which we should draw an insertion strip
     * and enable drag-over insertion behavior.
     */

    public JComponent getInsertionStrip ();

    /**
     * Sets the insertion index; should induce a repaint of the insertion
     * indicator.
     */

    public void setInsertionIndex (int pIndex);

    /**
     * Returns the insertion index; used when the group shared by several
     * views wants to render the mouse-over insertion icon, but a given
     * component has determined precisely where its keenest sub-component
     * is under the mouse and needs to inform the owner.
     */

    public int getInsertionIndex ();

    /**
     * This method can be called by the high-level object to ask the
     * delegate to calculate an insertion index. This may or may not
     * be used by the container, it is entirely up to them to decide
     * how to use it.
     * @param pY the Y location within the component where the insertion
     *           icon should go.
     */

    public int calculateInsertionIndex (int pY);

} // InsertionStripContainer
