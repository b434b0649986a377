package atg.ui.seqeditor.model;

import atg.ui.seqeditor.editor.SequenceEditor;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.undo.UndoableEdit;

/**
 * Defines the rendering and behavior for the nodes in the editor tree.
 */
public interface SequenceableNode 
  extends MutableTreeNode {

  /**
   * As an interface field this is implicitly static and final.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/SequenceableNode.java#2 $$Change: 768621 $";
  
  /**
   * All nodes are stored by id.  Nodes of structural "importance"
   * may be targeted by jump nodes.  If the importance makes it such
   * that the duplicates will not be anticipated, a non-null id
   * should be assigned.
   */
  public void   setId(String pId);
  /**
   * May be null; SequenceableNodeImpl.deepCopy clears it on the copy.
   */
  public String getId();

  public String getDisplayName();

  /**
   * For labelable controller nodes
   */
  public void   setLabelString( String pLabelString );
  public String getLabelString();
  
  /**
   * Decides whether to show this as a labelable node
   */
  public boolean shouldLabel();

  public Icon getIcon();

  /**
   * SequenceableNodeImpl.deepCopy sets the copy's birth to null.
   */
  public void                setBirth( UndoableEdit pBirth );
  public UndoableEdit        getBirth();

  /**
   * The traversal info tracks the state evolution of the node and 
   * whether any validation errors have been detected.  The most
   * likely errors are caused by cycles or unreachable nodes
   */
  public TraversalInfo        getTraversalInfo();

  /**
   * Status is recomputed as the tree is traversed.  Pre-status is the
   * status prior to the node's designated validate operation, post-status
   * is the status value as of traversal
   */
  public int        getPreTraversalStatus();

  /**
   * Null means no exceptions were found, so callers must check for null before iterating.
   */
  public java.util.Collection getValidationExceptions();

  /**
   * Whether this node is transient (e.g. the dummy start node)
   */
  public boolean isEditable();

  /**
   * SequenceableNodeImpl leaves this false until it is set.
   */
  public void    setEnabled(boolean pEnabled);
  public boolean isEnabled();

  /**
   * Returns true if an exception occurred during tree traversal
   */
  public boolean isInvalid();

  /**
   * @see TreeNode
   */
  public boolean isNodeAncestor(TreeNode pNode);

  /**
   * Returns a deep copy of this node.
   */
  public SequenceableNode deepCopy();

  /**
   * Loops through all children and their duplicates, marks them
   * accordingly so that when they are serialized they are noted
   * as copies, not originals.  The tree paths of the originals must
   * be explicit so that when the deserialization occurs the correct
   * jump statements can be placed inside.
   */
  public void markAsDuplicate();

  /** 
   * Cleans up state if a repair operation would be necessary, for example
   * if a node was just converted from an original to a duplicate
   */
  public UndoableEdit repair(SequenceEditor pEditor, String pCommandName);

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
                           boolean            pSelect );

  /**
   * Checks the status of this node's traversal info.  If the traversal
   * was halted before this node, the node is marked unreachable;
   * otherwise validation continues.
   * The traversal info is cloned for caching.
   */
  public void validate( TraversalInfo pTraversalInfo );

  /**
   * @see MutableTreeNode
   */
  public void      add( MutableTreeNode pChild );
  /**
   * Ordered from the root down to this node, as in DefaultMutableTreeNode.
   */
  public TreeNode[] getPath();

  /**
   * @see DefaultMutableTreeNode
   */
  public Object               getUserObject();

} // SequenceableNode
