package atg.ui.seqeditor.view;

import atg.ui.seqeditor.model.SequenceableNode;

/**
 *  Interface for views for sequenceable nodes that can contain
 *  sequence node views.
 */
public interface SequenceableNodeViewContainer extends SequenceableNodeView {

    /**
     * In SequencePanel, the index given to nodeRemoved counts only SequenceableNodeView children,
     * so connectors and other components do not shift it.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/SequenceableNodeViewContainer.java#2 $$Change: 768621 $";

    //---------------------------------------------------------------------
    // methods that must be implemented

    /**
     *  Returns the specified child view.
     */
    public SequenceableNodeView getSequenceableNodeView(int pIndex);

    /**
     *  Returns the number of child views in the container.
     */
    public int getNumSequenceableNodeViews();

    /**
     *  Called when a child node is inserted into the graph.  Adds
     *  the appropriate child view based on the inserted node.
     */
    public void nodeInserted(SequenceableNode pChild, int pIndex);

    /**
     *  Called when a child node is removed from the graph.  Removes
     *  the child view at the given index.
     */
    public void nodeRemoved(int pIndex);
}
