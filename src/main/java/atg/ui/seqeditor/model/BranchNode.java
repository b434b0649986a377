package atg.ui.seqeditor.model;

import atg.ui.common.DevUndoableCommand;
import atg.ui.seqeditor.editor.SequenceEditor;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * A node that models logical branches that occur implicitly in sequences.
 * For example, if you have a group A and a group B, the natural question
 * is "what happens if A fails?" The default answer is that B does not 
 * respond to this condition (i.e. you would have to add if/else nodes to 
 * hook up B).
 */

public class BranchNode 
  extends SequenceNode {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/BranchNode.java#2 $$Change: 768621 $";
  
  /**
   * Adds the supplied pNodes to this sequence.  If a single branch node is
   * added, its children are added in its place; several branch nodes are
   * wrapped in a new fork node.
   */
  public UndoableEdit add( SequenceableNode[] pNodes,
                           int                pIndex,
                           SequenceEditor     pEditor,
                           String             pCommandName,
                           boolean            pSelect ) {
    // Only pNodes[0] decides the path, so callers must pass at least one node, and a mixed array
    // is handled by its first element's type.
    if ( pNodes[0] instanceof BranchNode ) {
      if ( pNodes.length == 1 ) {
        CompoundEdit edit = new CompoundEdit();
        final BranchNode branch = (BranchNode) pNodes[0];

        // The branch's children are captured before the insertion so the undo step can restore
        // them in their original order.
        final SequenceableNode[] nodes = new SequenceableNode[branch.getChildCount()];
        
        for ( int i = 0; i < nodes.length; i++ )
          nodes[i] = (SequenceableNode) branch.getChildAt(i);

        // Redo is empty because the super.add edit below does the actual insertion.
        Runnable redo = new Runnable() {
          public void run() {}
        };
        // CompoundEdit undoes in reverse order, so the insertion is undone first and this then
        // appends each child back onto the branch.
        Runnable undo = new Runnable() {
          public void run() {
            for ( int i = 0; i < nodes.length; i++ )
              branch.add(nodes[i]);
          }
        };

        edit.addEdit(new DevUndoableCommand(pCommandName,redo,undo));
        edit.addEdit(super.add(nodes,pIndex,pEditor,pCommandName,pSelect));
        edit.end();

        return edit;
      }
      else {
        CompoundEdit edit = new CompoundEdit();
        
        // add an enclosing fork node around the added branches
        ForkNode fork = pEditor.createForkNode();
        // The fork is inserted without selecting it; pSelect applies only to the branches placed
        // inside it.
        edit.addEdit(super.add(new SequenceableNode[] { fork },
                               pIndex,
                               pEditor,
                               pCommandName,
                               false));

        // The new fork is empty, so the branches go in at index 0 in array order.
        edit.addEdit(fork.add(pNodes,0,pEditor,pCommandName,pSelect));
        edit.end();

        return edit;
      }
    }
    else
      return super.add(pNodes,pIndex,pEditor,pCommandName,pSelect);
  }

}
