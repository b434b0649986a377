/*
 * Validates children in order, all sharing one TraversalInfo. If one child halts the traversal,
 * later siblings are marked unreachable by validate, and their exceptions are collected.
 */
package atg.ui.seqeditor.model;

public class SequenceNode 
  extends SequenceableNodeImpl {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/SequenceNode.java#2 $$Change: 768621 $";
  
  /**
   * Validates the children in order, passing them the same traversal
   * info, and collects their validation exceptions.
   */
  protected java.util.Collection doValidate( TraversalInfo pTraversalInfo ) {
    java.util.Collection exceptions = super.doValidate(pTraversalInfo);

    for ( int i = 0; i < getChildCount(); i++ ) {
      SequenceableNode child = (SequenceableNode) getChildAt(i);
      child.validate(pTraversalInfo);

      java.util.Collection childExceptions =  child.getValidationExceptions();

      if ( childExceptions != null ) {
        if ( exceptions == null )
          exceptions = new java.util.Vector();

        exceptions.addAll(childExceptions);
      }
    }
                                
    return exceptions;
  }

}
