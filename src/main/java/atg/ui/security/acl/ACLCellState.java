package atg.ui.security.acl;

import atg.security.AccessRight;

/** 
 * A table cell in the ACL editor's table view.
 * This is where the three ACL states (ALLOW, DENY, and NO-SET)
 * are tracked.
 */
public class ACLCellState {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/security/acl/ACLCellState.java#2 $$Change: 768621 $";

  /** <b>ACL State:</b> An ALLOW state is explicitly set on this cell. */
  public static final int ALLOW = 0;
  
  /** <b>ACL State:</b> A DENY state is explicitly set on this cell. */
  public static final int DENY = 1;
  
  /** <b>ACL State:</b> No state is set on this cell explicitly. */
  public static final int NOT_SET = 2;

  /** The ACL row (Person or Group) that this cell belongs to. */
  ACLRowValue mRow;
  
  /** The security right that this cell represents. */
  AccessRight mRight;
  
  /** The current state of this cell. */
  int mState;
  
  /** The state of this cell as it was when the cell was created. */
  int mOriginalState;
  
  /** The derived state of this cell. */
  int mDerivedState;

  /**
   * Alloc me with a reference to my enclosing ACLRowValue so I
   * can do my job.
   * @param pRow Reference to the ACLRowValue I belong to.
   */
  public ACLCellState(ACLRowValue pRow, AccessRight pRight, int pState, int pDerivedState) {
    // The original state is captured once here. Later calls to setRightState change only the
    // current state, which lets the two be compared.
    mRow = pRow;
    mState = pState;
    mOriginalState = pState;
    mDerivedState = pDerivedState;
    mRight = pRight;
  }

  /**
   * Return the name of the cell and rows combined for
   * debug string use.
   * @return The cell + Row string.
   */
  public String getDisplayName() {
    // The two names are joined with no separator.
    return mRow.getDisplayName() + mRight.getDisplayName();
  }

  /**
   * Find out if my parent Row object is an ACL Marker.
   * @return Yes if I am a ACL Marker Row.  Otherwise, false.
   */
  public boolean isMarker() {
    return mRow.isMarker();
  }

  /**
   * Move this cell to the next state:
   * ALLOW to DENY, DENY to NOT_SET, NOT_SET to ALLOW.
   */
  public void cycleRightState() {

    //if ALLOW -> DENY
    if (mState == ALLOW) {
      setRightState(DENY);
    //if DENY -> NOT_SET
    } else if (mState == DENY) {
      setRightState(NOT_SET);
    //if NOT_SET -> ALLOW
    } else if (mState == NOT_SET) {
      setRightState(ALLOW);
    }
  }

  /**
   * Set the state of the right.  The state for this right
   * is also set on the enclosing ACL object.
   * @param state The state of the right.
   */
  public void setRightState(int state) {
    // The cell and the ACL object are kept in step. This needs the row's ACL object, which only
    // non-marker rows have.
    mState = state;
    mRow.getClientACLObject().setRightState(mRow.getPrincipalPersona(), mRight, state);
  }

  /**
   * Return the state of the right represented by this cell.
   * Can be ALLOW, DENY, or NOT_SET
   * @return THe state of the right.
   */
  public int getRightState() {
    return mState;
  }

  /**
   * The derived state is fixed at construction, because this class has no setter for it.
   */
  public int getDerivedRightState() {
    return mDerivedState;
  }

  public int getOrginalRightState() {
    return mOriginalState;
  }

  /**
   * Set the original state of the right.  The state is also
   * set on the enclosing ACL object.
   * @param state The original state of the right.
   */
  public void setOriginalRightState(int state) {
    // The original state is also written through to the ACL object, so that a later revert there
    // uses the same value.
    mOriginalState = state;
    mRow.getClientACLObject().setOriginalRightState(mRow.getPrincipalPersona(), mRight, state);
  }

  /**
   * Return the {@link AccessRight} for this cell.
   * @return Right for this cell.
   */
  public AccessRight getAccessRight() {
    return mRight;
  }

}
