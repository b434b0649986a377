package atg.ui.pipelineditor.view;

import atg.ui.pipelineditor.model.PipelineChainNode;
import atg.ui.seqeditor.view.Connector;
import atg.ui.seqeditor.view.DetailedView;
import atg.ui.seqeditor.view.SequencePanel;
import atg.ui.seqeditor.view.SequenceableView;
import atg.ui.seqeditor.view.StopLabel;

/**
 * The view for the entire pipeline chain panel.  This is just a normal
 * SequencePanel, but it allows us to change the visual appearance of the
 * end of the panel by providing it with a "stop" node.  In other words,
 * this class (a) creates a special stop node at the end of the panel,
 * and (b) passes detail editing on to the view of the first node.
 */
public class PipelineChainPanel extends SequencePanel
  implements DetailedView
{
  //-------------------------------------
  /**
   * The class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/view/PipelineChainPanel.java#2 $$Change: 768647 $";

  // ---------------------------------------------------------------------------
  // Constructors
  // ---------------------------------------------------------------------------

  /**
   * Constructs a new PipelineChainPanel using the specified Model.
   *
   * @param pNode the node associated with this component
   */
  public PipelineChainPanel(PipelineChainNode pNode, PipelineViewFactory pViewFactory)
  {
    super(pNode, pViewFactory);
  }

  // ---------------------------------------------------------------------------
  // Other public methods
  // ---------------------------------------------------------------------------

  /**
   * This creates a stop label as the ending component
   */
  protected SequenceableView createEndingComponent()
  {
    // A StopLabel replaces the default ending component to mark the end of the chain.
    return new StopLabel(getSequenceableNode());
  }

  /**
   * Creates the connector at the end of the panel
   */
  protected Connector createEndingConnector()
  {
    // The ending connector has null left and right nodes. A PipelineConnector with no left node
    // takes its traversal status from the parent node.
    return getViewFactory().createConnector(getSequenceableNode(), null, null);
  }

  // If the view of the first node is a DetailedView, these methods pass
  // the start/stop editing of its details on to it.
  public void startEditingDetails()
  {
    // Only the view at index 0 is consulted; the views of the other nodes never receive detail
    // editing calls.
    if (getSequenceableNodeView(0) instanceof DetailedView)
      ((DetailedView)getSequenceableNodeView(0)).startEditingDetails();
  }

  /**
   * If the first view is not a DetailedView, this does nothing and pCommit is ignored.
   */
  public void stopEditingDetails(boolean pCommit)
  {
    if (getSequenceableNodeView(0) instanceof DetailedView)
      ((DetailedView)getSequenceableNodeView(0)).stopEditingDetails(pCommit);
  }

  /**
   * This returns false whenever the first view is not a DetailedView.
   */
  public boolean isEditingDetails()
  {
    if (getSequenceableNodeView(0) instanceof DetailedView)
      return ((DetailedView)getSequenceableNodeView(0)).isEditingDetails();

    // We are clearly not editing the details
    return false;
  }
  // end of methods

} // end of class


/* TAG SUMMARY:

Class Name:
PipelineChainPanel

Synopsis:
The view for the entire pipeline chain panel.  This is just a normal
SequencePanel, but it allows us to change the visual appearance of the
end of the panel by providing it with a "stop" node.  In other words,
this class (a) creates a special stop node at the end of the panel,
and (b) passes detail editing on to the view of the first node.

*/
