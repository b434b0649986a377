/*
 * Limits where a jump may point to the labelled nodes of the segment enclosing it. getValidTargets
 * climbs the parents to the nearest SegmentNode and collects its labelled descendants in
 * depth-first order.
 */
package atg.ui.process.model;

import atg.ui.seqeditor.model.JumpNode;
import atg.ui.seqeditor.model.SequenceableNode;

import java.util.Vector;

/**
 * A jump to a labelled node of the same segment.
 */
public class ProcessJumpNode
  extends JumpNode
{
  /**
   * The labelled nodes of the enclosing segment.
   */
  public SequenceableNode[] getValidTargets()
  {
    SequenceableNode segment = (SequenceableNode)getParent();
    // A jump outside any segment reaches null here and gets an empty array.
    while (segment != null && !(segment instanceof SegmentNode))
      segment = (SequenceableNode)segment.getParent();
    Vector targets = new Vector();
    if (segment != null)
      collectTargets(segment, targets);
    SequenceableNode[] result = new SequenceableNode[targets.size()];
    targets.copyInto(result);
    return result;
  }

  private void collectTargets(SequenceableNode pNode, Vector pTargets)
  {
    for (int i = 0; i < pNode.getChildCount(); i++) {
      SequenceableNode child = (SequenceableNode)pNode.getChildAt(i);
      // The jump itself is left out, but the descent continues into every node, labelled or not.
      if (child != this && child.shouldLabel())
        pTargets.add(child);
      collectTargets(child, pTargets);
    }
  }
}
