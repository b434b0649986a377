/*
 * Tracks three states per access right for one principal: the edited one, the one loaded from the
 * server, and the inherited one. Each lives in its own map keyed by AccessRight, and a right with
 * no entry reads as NOT_SET. revert resets the edited map from the loaded one.
 */
package atg.ui.security.acl;

import atg.security.AccessRight;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The client's copy of one access control entry while it is edited: for each
 * right, its current state, the state it was loaded with, and the state it
 * inherits (ACLCellState.ALLOW, DENY or NOT_SET).
 */
public class ClientACE implements Serializable {

  PrincipalPersona mPrincipalPersona;
  Map mStates = new HashMap();
  Map mOriginalStates = new HashMap();
  Map mDerivedStates = new HashMap();

  public ClientACE(PrincipalPersona pPrincipalPersona, AccessRight[] pRights) {
    mPrincipalPersona = pPrincipalPersona;
  }

  public PrincipalPersona getPrincipalPersona() {
    return mPrincipalPersona;
  }

  /**
   * Missing keys mean NOT_SET, so rights that were never set need no entries.
   */
  static int state(Map pStates, AccessRight pRight) {
    Integer state = (Integer) pStates.get(pRight);
    return (state == null) ? ACLCellState.NOT_SET : state.intValue();
  }

  public int getState(AccessRight pRight) {
    return state(mStates, pRight);
  }

  public void setState(AccessRight pRight, int pState) {
    mStates.put(pRight, Integer.valueOf(pState));
  }

  public int getOriginalState(AccessRight pRight) {
    return state(mOriginalStates, pRight);
  }

  public void setOriginalState(AccessRight pRight, int pState) {
    mOriginalStates.put(pRight, Integer.valueOf(pState));
  }

  public int getDerivedState(AccessRight pRight) {
    return state(mDerivedStates, pRight);
  }

  public void setDerivedState(AccessRight pRight, int pState) {
    mDerivedStates.put(pRight, Integer.valueOf(pState));
  }

  /** Puts every right back to the state it was loaded with */
  public void revert() {
    // A fresh copy is made, so later setState calls leave the loaded states intact; derived states
    // are not touched.
    mStates = new HashMap(mOriginalStates);
  }
}
