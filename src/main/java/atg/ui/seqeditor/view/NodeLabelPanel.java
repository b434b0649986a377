package atg.ui.seqeditor.view;

import atg.ui.seqeditor.model.SequenceableNode;

/**
 * Basic panel which displays the label of a <code>SequenceableNode</code>.
 */
public class NodeLabelPanel
  extends LabelPanel
  implements SequenceableNodeView {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/NodeLabelPanel.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  /**
   * our sequenceable node
   */
  private SequenceableNode mNode;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Creates a new NodeLabelPanel object.
   *
   * @param pNode our view's node.
   */
  public NodeLabelPanel(SequenceableNode pNode) {
    // pNode must be non-null. The display name set here is set again by graphNodeChanged below.
    super(pNode.getDisplayName());
    mNode = pNode;
    // Called after mNode is assigned, because graphNodeChanged reads it.
    this.graphNodeChanged();
  }

  //-------------------------------------
  // Public Methods
  //-------------------------------------

  /**
   * @see SequenceableNodeView#getSequenceableNode
   */
  public SequenceableNode getSequenceableNode() {
    return mNode;
  }

  /**
   * updates the label color and text from the node
   */
  public void graphNodeChanged() {
    // If we have an error set it as the text color so we can identify it
    if (mNode.getValidationExceptions() != null) {
      // Any non-null result shows the error color.
      this.getLabel().setForeground(ERROR_COLOR);
    } else {
      this.getLabel().setForeground(TEXT_COLOR);
    }

    this.setText(this.getSequenceableNode().getDisplayName());
  }

  /**
   * updates the view the same way as a node change
   */
  public void graphModelChanged() {
    // A model change refreshes the view exactly as a node change does.
    graphNodeChanged();
  }
}
