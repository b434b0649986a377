package atg.ui.pipelineditor.view;

import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.TraversalInfo;
import atg.ui.seqeditor.view.Connector;
import atg.ui.seqeditor.view.LineConnector;

import java.awt.Color;
import java.awt.Graphics;

/**
 * This extends the normal sequence editor line connector component
 * to a) change the approrpiate highlighted color, and b) change the appropriate
 * paint color depending on the current state of the pipeline traversal.
 */
public class PipelineConnector extends LineConnector
  implements PipelineConstants
{
  //-------------------------------------
  /**
   * The class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/view/PipelineConnector.java#2 $$Change: 768647 $";

  //-------------------------------------
  /**
   * The constructor
   */
  public PipelineConnector(SequenceableNode pParentNode,
                           SequenceableNode pLeftNode,
                           SequenceableNode pRightNode)
  {
    super(pParentNode, pLeftNode, pRightNode);
  }
  //-------------------------------------
  // We don't accept dragging of a connector
  protected boolean acceptsDrag(Connector pConnector)
  {
    // A connector never accepts another connector dragged onto it.
    return false;
  }
  //-------------------------------------
  /**
   * Paints this component
   */
  protected void paintComponent(Graphics pGraphics)
  {
    // If the left node has traversal info, use its status.  We may not be
    // connected to a left node, so otherwise take the traversal status from
    // the parent node.
    int traversalStatus = (getLeftNode() != null && getLeftNode().getTraversalInfo() != null) ?
                             getLeftNode().getTraversalInfo().getStatus() :
                             getParentNode().getPreTraversalStatus();
    // The status is stored before painting so that the superclass paints with the current
    // traversal state.
    setTraversalStatus(traversalStatus);
    Color highlightColor = (getHighlighted() != HIGHLIGHT_NONE ?
                              BLUE_HIGHLIGHT_COLOR :
                              BLUE_COLOR);

    // Status 1 draws the line in SELECTED_COLOR only for selection state 2, and otherwise in
    // BACKGROUND_COLOR. Status 2 draws it in ERROR_COLOR. Every other status draws it blue, using
    // the highlight shade when highlighted.
    if (traversalStatus == TraversalInfo.STATUS_HALTED)
      setLineColor((getSelected() == PARENT_SELECTED ? SELECTED_COLOR : BACKGROUND_COLOR));
    else if (traversalStatus == TraversalInfo.STATUS_UNREACHABLE)
      setLineColor(ERROR_COLOR);
    else
      setLineColor(highlightColor);

    // The superclass paints last, so it uses the line colour chosen above.
    super.paintComponent(pGraphics);
  }
  // end of methods

} // end of class


/* TAG SUMMARY:

Class Name:
PipelineConnector

Synopsis:
This extends the normal sequence editor line connector component
to a) change the approrpiate highlighted color, and b) change the appropriate
paint color depending on the current state of the pipeline traversal.

*/
