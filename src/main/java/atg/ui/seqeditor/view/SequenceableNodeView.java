package atg.ui.seqeditor.view;

import atg.ui.seqeditor.model.SequenceableNode;

/**
 *  Interface for views that are wrappers for sequenceable nodes.
 */
public interface SequenceableNodeView extends SequenceableView {

    /**
     * In this package, graphModelChanged either calls graphNodeChanged or, in SequencePanel,
     * discards and rebuilds all child views.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/SequenceableNodeView.java#2 $$Change: 768621 $";

    //---------------------------------------------------------------------
    // methods that must be implemented

    /**
     *  Returns the <tt>SequenceableNode</tt> model object that this
     *  view represents.
     */
    public SequenceableNode getSequenceableNode();

    /**
     *  Called when this view's graph node changes.
     */
    public void graphNodeChanged();

    /**
     *  Called when the model for this node changes.
     */
    public void graphModelChanged();

}
