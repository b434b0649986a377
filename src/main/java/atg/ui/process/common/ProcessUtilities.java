package atg.ui.process.common;

import atg.ui.process.model.SegmentNode;
import atg.ui.seqeditor.model.SequenceableNode;

import javax.swing.tree.TreeNode;

/**
 *******************************************************************************
 * Static helper methods for Process UI.
 * 
 * 
 * $Id: //product/DSS/version/10.2/Java/atg/ui/process/common/ProcessUtilities.java#2 $
 */
public class ProcessUtilities
{

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/common/ProcessUtilities.java#2 $$Change: 768666 $";

  /**
   * Gets the segment node for the sequenceable node.
   * Walks up from the node itself until it finds a node
   * that is a segment node.  
   * @param pNode Sequenceable Node
   * @return SegmentNode the segment node containing the node, or null
   */
  public static SegmentNode getSegmentNode(
      SequenceableNode pNode)
  {
    TreeNode node = pNode;
    // The starting node is tested first, so a SegmentNode argument returns itself. A null
    // argument, or a chain that reaches the root without a segment, gives null.
    while (node != null && !(node instanceof SegmentNode))
    {
      node = node.getParent();
    }
    // The cast cannot fail, because the loop stops only on null or on a SegmentNode.
    return (SegmentNode) node;
  }
}
