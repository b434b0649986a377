package atg.ui.seqeditor.view;

import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.model.SequenceableNode;

/**
 *  A base class for views that render sequenceable node
 *  objects.
 **/
public class SequenceableNodeViewImpl extends SequenceableViewImpl
    implements SequenceableNodeView, SequenceConstants {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/SequenceableNodeViewImpl.java#2 $$Change: 768621 $";

    //---------------------------------------------------------------------
    // Member Variables

    private SequenceableNode mSequenceableNode;

    //---------------------------------------------------------------------
    // Construction

    /**
     *  Constructor, allows subclasses to set their sequencable node
     *  objects.
     */
    public SequenceableNodeViewImpl(SequenceableNode pSequenceableNode) {
        // The superclass constructor has already run createComponents, so overrides of it see a
        // null node here. The node is set before graphNodeChanged so that call can use it.
        this.mSequenceableNode = pSequenceableNode;
        graphNodeChanged();
    }

    //---------------------------------------------------------------------
    // SequenceableNodeView Implementation

    /**
     *  Sets the selected flag.  Changes the background color if the view
     *  is selected.
     **/
    @Override
    public void setSelected(int pSelected) {
        // Unchanged values skip the background update. A new view starts at 0, so setSelected(0)
        // leaves its initial background alone.
        if (pSelected == getSelected())
            return;
        super.setSelected(pSelected);
        // Only 1 gets the selected colour. Every other value, including other nonzero ones, gets
        // the normal background.
        if (pSelected == SELECTED) {
            setBackground(SELECTED_COLOR);
        } else {
            setBackground(BACKGROUND_COLOR);
        }
    }

    /**
     *  Returns the <tt>SequenceableNode</tt> model object that this
     *  view represents.
     */
    public SequenceableNode getSequenceableNode() {
        return mSequenceableNode;
    }

    /**
     *  Called when this view's graph node is changed.
     */
    public void graphNodeChanged() {
        repaint();
    }

    /**
     *  Called when the model for this node changes.
     */
    public void graphModelChanged() {
        graphNodeChanged();
    }
}
