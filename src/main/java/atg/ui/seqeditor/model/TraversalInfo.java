package atg.ui.seqeditor.model;

/**
 * Most structural/validation soundness checks are handled on-the-fly
 * by a crude traversal of the tree (crude because connectivity isn't
 * considered, branches just are considered discrete traversals).
 */

public class TraversalInfo
  implements Cloneable {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/TraversalInfo.java#2 $$Change: 768621 $";
  
  public static final int STATUS_NORMAL = 0;
  public static final int STATUS_HALTED = 1;
  public static final int STATUS_UNREACHABLE = 2;
  /**
   * Equal to the highest status value defined above.
   */
  protected static final int STATUS_MAX = 2;

  private int          mStatus = STATUS_NORMAL;
  private boolean      mInvalid;

  public int getStatus() {
    return mStatus;
  }

  public void setStatus(int pStatus) {
    mStatus = pStatus;
  }

  public void setInvalid(boolean pInvalid) {
    mInvalid = pInvalid;
  }

  public boolean isInvalid() {
    return mInvalid;
  }

  /**
   * Does nothing by default -- subclass should override 
   * for more complex behavior
   */
  public void merge( TraversalInfo pInfo ) {
  }

  /**
   * Returns a clone of this traversal info so that children may 
   * expand or contract the traversal info as they see fit.
   * Conditional branch mergers are left to the node to handle 
   * (i.e. ForkNode.doValidate).  Subclass should override if need be
   */
  public TraversalInfo createClone() {
    try {
      // Object.clone copies the fields shallowly; a subclass with mutable fields must override
      // this to copy them.
      return (TraversalInfo) clone();
    }
    catch(CloneNotSupportedException e) {
      // Since this class implements Cloneable, null is returned only if a subclass's clone throws.
      return null;
    }
  }

}
