/*
 * Defines the contract an ACL editor works against: for each principal and right it reads and
 * writes current, original and derived states, tracks a change flag, and can revert or save the
 * states and the owner.
 */
package atg.ui.security.acl;

import atg.security.AccessRight;

/**
 * An access control list as a client edits it: the state (ACLCellState.ALLOW, DENY or
 * NOT_SET) of each access right for each principal, the owner, and whether anything changed.
 */
public interface ClientACLEditable {

  public String getDisplayName();
  public void setDisplayName(String pName);

  public void setIsReadOnly(boolean pState);
  public boolean isReadOnly();

  /** Whether saving should store no list at all */
  public void setShouldUseNullACL(boolean pState);
  /**
   * When true, createACL in ACLUtils returns null instead of building entries.
   */
  public boolean shouldUseNullACL();

  public AccessRight[] getAccessRights();
  public PrincipalPersona[] getPrincipalPersonae();

  public PrincipalPersona getOwner();
  public void setOwner(PrincipalPersona pOwner);

  /**
   * Derived states are what a right inherits; the renderer shows them in gray where the right is
   * NOT_SET.
   */
  public int getDerivedRightState(PrincipalPersona pPrincipal, AccessRight pRight);
  public void setDerivedRightState(PrincipalPersona pPrincipal, AccessRight pRight, int pState);
  public int getRightState(PrincipalPersona pPrincipal, AccessRight pRight);
  public void setRightState(PrincipalPersona pPrincipal, AccessRight pRight, int pState);
  public int getOriginalRightState(PrincipalPersona pPrincipal, AccessRight pRight);
  public void setOriginalRightState(PrincipalPersona pPrincipal, AccessRight pRight, int pState);

  /**
   * GenericACLDialog sets this when a cell is cycled or the null-ACL choice changes, and reads it
   * on OK.
   */
  public boolean hasChanged();
  public void setHasChanged(boolean pState);

  /** Goes back to the original states */
  public void revert();

  /** Saves the changed states */
  public void updateACL();

  /** Saves the changed owner */
  public void updateOwner();

  public void addPrincipalPersona(PrincipalPersona pPP);
  public void removePrincipalPersona(PrincipalPersona pPP);
}
