/*
 * Segment node that holds one expression node related to the segment's profile type;
 * ScenarioExpressionNode clears it to null at the start of each people-element validation.
 */
package atg.ui.scenario.model;

import atg.ui.process.model.SegmentNode;
import atg.ui.seqeditor.model.expression.ExpressionNode;

public class ScenarioSegmentNode
  extends SegmentNode
{
  //-------------------------------------
  // class variables
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/model/ScenarioSegmentNode.java#2 $$Change: 768666 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  private ExpressionNode mProfileTypeExpressionNode;

  //-------------------------------------
  // methods
  //-------------------------------------

  public void setProfileTypeExpressionNode(ExpressionNode pNode)
  {
    // Only a reference is kept; passing null removes the stored node.
    mProfileTypeExpressionNode = pNode;
  }

  public ExpressionNode getProfileTypeExpressionNode()
  {
    // Returns null until a node is set, or after it is cleared.
    return mProfileTypeExpressionNode;
  }
}
