package atg.ui.workflow.model;

import atg.ui.process.model.ProcessJumpNode;
import atg.ui.seqeditor.model.SequenceableNode;

import java.util.Vector;

/**
 * This class represents possible targets of sequence nodes that are
 * workflow specific. Jump targets are considered to be nodes up the
 * tree hierarchy and at the same level as the jump node.
 *
 */
public class WorkflowJumpNode
       extends ProcessJumpNode
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/WorkflowJumpNode.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------
  // method: getValidTargets
  //---------------------------------------------------------------------

  /**
   * Returns an array of all the nodes in the sequence that are
   * valid targets for this node to jump to.
   *
   * @return List of all nodes that are valid targets for a jump. May
   * be <code>null</code>.
   */
  public SequenceableNode[] getValidTargets()
  {
    Vector targets = new Vector();

    // Walks up from the parent. At each level every child except this node is a candidate, so
    // siblings of all ancestors, and the ancestors themselves, can be targets.
    SequenceableNode parent = (SequenceableNode) getParent();
    while (parent != null)
    {
      int numChildren = parent.getChildCount();
      for (int i = 0; i < numChildren; i++)
      {
        SequenceableNode child = (SequenceableNode) parent.getChildAt(i);
        if (!child.equals(this))
        {
          // A task is targeted through its attributes node
          if (child instanceof TaskNode)
          {
            // A task is reached through child 0, its attributes node. The contains check keeps it
            // from being listed twice.
            child = (SequenceableNode) child.getChildAt(0);
            if (!targets.contains(child))
              targets.add(child);
          }
          else if (child.shouldLabel())
            targets.add(child);
        }
      }

      parent = (SequenceableNode) parent.getParent();
    }

    // Returns null rather than an empty array when nothing qualifies.
    if (targets.isEmpty())
      return null;

    SequenceableNode[] retval = new SequenceableNode[targets.size()];
    targets.copyInto(retval);
    return retval;
  }
}
