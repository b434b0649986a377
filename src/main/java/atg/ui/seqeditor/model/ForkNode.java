/*
 * A fork holds parallel branches. Adding wraps non-branch nodes in a new BranchNode, so the fork's
 * children stay branch nodes. Repair removes the fork once it has no branches left. Validation
 * starts every branch from the same traversal state that existed before the fork, and merges the
 * results back into the caller's info.
 */
package atg.ui.seqeditor.model;

import atg.ui.seqeditor.editor.SequenceEditor;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class ForkNode 
  extends SequenceableNodeImpl {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/ForkNode.java#2 $$Change: 768621 $";
  
  /**
   * Removes this fork when it has no branches left.
   */
  public UndoableEdit repair( SequenceEditor pEditor,
                              String pCommandName ) {
    // An empty fork removes itself through the editor and returns that edit; otherwise the
    // inherited repair runs.
    if ( getChildCount() < 1 )
      return pEditor.removeNode(this,pCommandName);

    return super.repair(pEditor,pCommandName);
  }

  public UndoableEdit add( SequenceableNode[] pNodes,
                           int                pIndex,
                           SequenceEditor     pEditor,
                           String             pCommandName,
                           boolean            pSelect ) {
    // Only the first element is tested, so pNodes must be non-empty; an array that starts with a
    // branch is inserted as is.
    if ( pNodes[0] instanceof BranchNode ) {
      return super.add(pNodes,pIndex,pEditor,pCommandName,pSelect);
    }
    else {
      CompoundEdit edit = new CompoundEdit();

      // add an enclosing branch node around the added nodes
      BranchNode branch = pEditor.createBranchNode();
      // The wrapper branch is inserted unselected, then the nodes go into it at index 0 with
      // pSelect, so any selection lands on the added nodes; one CompoundEdit lets undo reverse
      // both steps together.
      edit.addEdit(super.add(new SequenceableNode[] { branch },
							 pIndex,
							 pEditor,
							 pCommandName,
							 false));

      edit.addEdit(branch.add(pNodes,0,pEditor,pCommandName,pSelect));
      edit.end();

      return edit;
    }
  }

  /****************************************
   * The first branch is validated with the fork's traversal info; each
   * other branch starts from a copy of it and is merged back afterwards.
   */
  protected java.util.Collection doValidate( TraversalInfo pTraversalInfo ) {
    java.util.Collection exceptions = super.doValidate(pTraversalInfo);
    // The snapshot is needed because the first branch mutates pTraversalInfo itself: if branch 0
    // ends in a stop node and sets HALTED, branch 1 still starts from the pre-fork status instead
    // of being marked unreachable.
    TraversalInfo parentInfo = pTraversalInfo.createClone();

    for ( int i = 0; i < getChildCount(); i++ ) {
      BranchNode child = (BranchNode) getChildAt(i);

      if ( i == 0 )
        child.validate(pTraversalInfo);
      else {
        TraversalInfo branchInfo = parentInfo.createClone();
        child.validate(branchInfo);
        // Base TraversalInfo.merge does nothing, so with it only the first branch's final status
        // carries past the fork.
        pTraversalInfo.merge(branchInfo);
      }

      java.util.Collection branchExceptions = child.getValidationExceptions();

      if ( branchExceptions != null ) {
        // The collection stays null until some branch reports an exception; validate() reads null
        // as valid.
        if ( exceptions == null )
          exceptions = new java.util.Vector();

        exceptions.addAll(branchExceptions);
      }
    }

    return exceptions;
  }

}
