package atg.ui.seqeditor.view;

import atg.ui.seqeditor.model.SequenceableNode;

/**
 * A connector is a view placed between two nodes that performs the two
 * following functions:
 *
 * <ol>
 * <li>
 * draws a solid line between the two nodes
 * <li>
 * draws the node overlays on both nodes
 * </ol> <p>
 *
 * The connector is a non-visible component selectable when the mouse is
 * near the line, and it is part of the display model so it can be selected.
 */
                                                                                
public interface Connector
    extends SequenceableView
{
    //-------------------------------------
    // Members
    //-------------------------------------

    public static final String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/Connector.java#2 $$Change: 768621 $";

    //-------------------------------------
    // Methods
    //-------------------------------------

    /**
     * Returns the node on the left side of this connector.
     */

    public SequenceableNode getLeftNode ();

    /**
     * Returns the node on the right side of this connector.
     */

    public SequenceableNode getRightNode ();

    /**
     * Returns the parent node of the nodes for this connector. This will
     * be null if this connector is a single, standalone connector in the
     * root panel.
     */

    public SequenceableNode getParentNode ();
} // Connector
