package atg.ui.seqeditor.model;

import atg.ui.seqeditor.common.SequenceEditorResources;
import atg.ui.seqeditor.editor.SequenceEditor;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.undo.UndoableEdit;

/**
 * Defines the rendering and behavior for the nodes in the editor tree.
 */
public class SequenceableNodeImpl
  extends DefaultMutableTreeNode
  implements SequenceableNode {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/SequenceableNodeImpl.java#2 $$Change: 768621 $";
  
  private String       mId;
  private String       mDisplayName;
  private String       mLabelString; //for non-nameable controllers
  private Icon         mIcon;
  private UndoableEdit mBirth;
  private TraversalInfo mTraversalInfo;
  /**
   * Stays NORMAL until the first validate call.
   */
  private int           mPreTraversalStatus =
    TraversalInfo.STATUS_NORMAL;
  private java.util.Collection mValidationExceptions;
  private boolean mEditable = true;
  /**
   * Defaults to false, while mEditable defaults to true.
   */
  private boolean mEnabled;

  /**
   * All nodes are stored by id.  Nodes of structural "importance"
   * may be targeted by jump nodes.  If the importance makes it such
   * that the duplicates will not be anticipated, a non-null id
   * should be assigned.
   */
  public void setId(String pId) {
    mId = pId;
  }

  public String getId() {
    return mId;
  }

  public void setDisplayName( String pDisplayName ) {
    mDisplayName = pDisplayName;
  }

  public String getDisplayName() {
    return mDisplayName;
  }

  public void   setLabelString( String pLabelString ) {
    mLabelString = pLabelString;
  }

  public String getLabelString() {
    return mLabelString;
  }

  /**
   * Returns false by default.  Subclass should override if necessary.
   */
  public boolean shouldLabel() {
    return false;
  }

  public void setIcon(Icon pIcon) {
    mIcon = pIcon;
  }

  public Icon getIcon() {
    return mIcon;
  }

  public void setBirth( UndoableEdit pBirth ) {
    mBirth = pBirth;
  }

  public UndoableEdit getBirth() {
    return mBirth;
  }

  public TraversalInfo getTraversalInfo() {
    return mTraversalInfo;
  }

  private void setTraversalInfo( TraversalInfo pTraversalInfo ) {
    mTraversalInfo = pTraversalInfo;
  }

  /**
   * Status is recomputed as the tree is traversed.  Pre-status is the
   * status prior to the node's designated validate operation, post-status
   * is the status value as of traversal
   */
  public int getPreTraversalStatus() {
    return mPreTraversalStatus;
  }

  public java.util.Collection getValidationExceptions() {
    return mValidationExceptions;
  }

  private void setValidationExceptions(java.util.Collection pValidationExceptions) {
    mValidationExceptions = pValidationExceptions;
  }

  /**
   * Whether this node is transient (e.g. the dummy start node)
   */
  public void setEditable(boolean pEditable) {
    mEditable = pEditable;
  }

  public boolean isEditable() {
    return mEditable;
  }

  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  public boolean isEnabled() {
    return mEnabled;
  }

  /**
   * Returns true if an exception occurred during tree traversal
   */
  public boolean isInvalid() {
    // Only usable after validate has run; mTraversalInfo is null until then.
    return getTraversalInfo().isInvalid();
  }

  /**
   * Returns a deep copy of this node.
   */
  public SequenceableNode deepCopy() {
    // copy all fields except the id, birth and validation exceptions; the
    // birth is dropped because the copy needs to be re-bound back into the
    // tree, in which case a new undo chain needs to be started.
    SequenceableNodeImpl clone = (SequenceableNodeImpl) clone();
    // DefaultMutableTreeNode.clone gives a copy with no parent and no children; the children are
    // deep-copied onto it below.
    clone.setId(null);
    clone.setBirth(null);
    clone.setValidationExceptions(null);

    // The info is cloned so the copy and the original never share one mutable instance.
    if ( mTraversalInfo != null ) // isn't validated by default
      clone.setTraversalInfo(mTraversalInfo.createClone());

    // recursively add children
    for ( int i = 0; i < getChildCount(); i++ ) 
      clone.add(((SequenceableNode) getChildAt(i)).deepCopy());

    return clone;
  }

  /**
   * Does nothing by default; subclasses mark themselves as duplicates
   * if they need to.
   */
  public void markAsDuplicate() {
  }

  /** 
   * Cleans up state if a repair operation would be necessary, for example
   * if a node was just converted from an original to a duplicate
   */
  public UndoableEdit repair( SequenceEditor pEditor,
                              String pCommandName ) {
    return null;
  }

  /**
   * Returns a new or updates existing UndoableEdit representing an
   * add operation.  For the non-fork/branch generic cases, these
   * are handled immediately by the editor.  Respective subclasses may
   * override this behavior to add more complex behaviors.
   * @see BranchNode#add
   * @see ForkNode#add
   */
  public UndoableEdit add( SequenceableNode[] pNodes,
                           int                pIndex,
                           SequenceEditor     pEditor,
                           String             pCommandName,
                           boolean            pSelect ) {
    // The editor performs the insertion and supplies the edit; selection is applied only after the
    // nodes are in the tree.
    UndoableEdit edit = pEditor.insertNodes(pNodes,this,pIndex,pCommandName);

    if ( pSelect )
      pEditor.selectNodes(pNodes);

    return edit;
  }

  /**
   * The final is necessary here -- no nodes can override and break
   * traversal.
   */
  final public void validate( TraversalInfo pTraversalInfo ) {
    mPreTraversalStatus = pTraversalInfo.getStatus();

    // Arriving at a halted traversal means nothing can reach this node; an incoming UNREACHABLE is
    // kept as it is.
    if ( mPreTraversalStatus == TraversalInfo.STATUS_HALTED )
      mPreTraversalStatus = TraversalInfo.STATUS_UNREACHABLE;

    // While doValidate runs, getTraversalInfo returns the live shared instance.
    mTraversalInfo = pTraversalInfo;

    mValidationExceptions = doValidate(pTraversalInfo);

    // Unreachability replaces any exceptions from doValidate with a single one. Setting
    // UNREACHABLE passes it on to later siblings; for example in [A, Stop, B, C], B arrives HALTED
    // and C arrives UNREACHABLE.
    if ( mPreTraversalStatus == TraversalInfo.STATUS_UNREACHABLE ) {
      Vector v = new Vector();
      v.addElement(new Exception(SequenceEditorResources.getString("unreachableElement")));
      mValidationExceptions = v;
      pTraversalInfo.setStatus(TraversalInfo.STATUS_UNREACHABLE);
    }

    // Only ever set to true here, so on a shared info every node validated after a failing one
    // also reports isInvalid.
    if ( mValidationExceptions != null )
      pTraversalInfo.setInvalid(true);

    // A snapshot is cached so later siblings changing the shared info do not alter this node's
    // recorded state.
    mTraversalInfo = pTraversalInfo.createClone();
  }

  protected java.util.Collection doValidate( TraversalInfo pTraversalInfo ) {
    // Null means no exceptions, and validate relies on that.
    return null; // typically not invalid as nodes
  }

}
