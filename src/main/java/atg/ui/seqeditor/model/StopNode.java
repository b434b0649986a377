/*
 * Terminal node with an empty display name; its validation sets HALTED, so following siblings in
 * the same traversal are reported unreachable.
 */
package atg.ui.seqeditor.model;

public class StopNode 
  extends SequenceableNodeImpl {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/StopNode.java#2 $$Change: 768621 $";
  
  public String getDisplayName() {
    return "";
  }

   /**
   * Halts the traversal at this node.
   */
  protected java.util.Collection doValidate( TraversalInfo pTraversalInfo ) {
    java.util.Collection exceptions = super.doValidate(pTraversalInfo);
    pTraversalInfo.setStatus(TraversalInfo.STATUS_HALTED);

    return exceptions;
  }

}
