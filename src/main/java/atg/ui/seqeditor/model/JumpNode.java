package atg.ui.seqeditor.model;

import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.common.SequenceEditorResources;

import java.util.Collection;
import java.util.Vector;

import javax.swing.Icon;

/**
 * A jump node keeps its target as the tree node's user object and checks it against
 * getValidTargets during validation.
 */
public class JumpNode 
  extends SequenceableNodeImpl {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/JumpNode.java#2 $$Change: 768621 $";
  
  public static final String LABEL_TEXT = 
	SequenceEditorResources.getString("jumpText");
  public static final Icon   ICON =
    (Icon) SequenceConstants.SEQUENCE_ICONS.getElement("JumpIcon");

  private String mTargetID;

  public Icon getIcon() {
    return ICON;
  }

  public String getDisplayName() {
    return LABEL_TEXT;
  }

  protected Collection doValidate( TraversalInfo pTraversalInfo ) {
    Collection exceptions = super.doValidate(pTraversalInfo);
    // A jump ends the path, so later siblings in the same sequence see STATUS_HALTED and are
    // marked unreachable.
    pTraversalInfo.setStatus(TraversalInfo.STATUS_HALTED);

    // A null target skips the check entirely and reports no target error.
    SequenceableNode target = getTargetNode();

    if ( target != null ) {
      SequenceableNode[] validTargets = getValidTargets();
      boolean           invalid = true;
      
      for ( int i = 0; i < validTargets.length; i++ ) {
        // Identity comparison: the target must be the very node instance in the valid list, not an
        // equal copy.
        if ( target == validTargets[i] ) {
          invalid = false;
          break;
        }
      }
      
      if ( invalid ) {
        if ( exceptions == null )
          exceptions = new Vector();
        
        exceptions.add(new Exception(SequenceEditorResources.getString("invalidTarget")));
      }
      
      return exceptions;
    }
    else
      return exceptions;
  }

  /**
   * Returns the nodes this jump may target; subclasses supply them.
   * @return all targets available
   */
  public SequenceableNode[] getValidTargets() {
    return null;
  }

  /**
   * If there are no targets defined, the ID is parsed, but will not be
   * resolved until the entire tree has been parsed.  To retrieve the node,
   * use getUserObject()
   */ 
  public String getTargetID() {
    // The id may be set during parsing before the target node exists; getTargetNode reads the
    // separate user object.
    return mTargetID;
  }

  public void setTargetID(String pTargetID) {
    mTargetID = pTargetID;
  }

  public SequenceableNode getTargetNode() {
    return (SequenceableNode) getUserObject();
  }

  public void setTargetNode(SequenceableNode pTargetNode) {
    setUserObject(pTargetNode);
  }

}
