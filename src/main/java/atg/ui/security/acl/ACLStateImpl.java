package atg.ui.security.acl;

import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.Persona;
import atg.security.SecuredObject;
import atg.security.SecurityContext;
import atg.security.SecurityPolicy;
import atg.security.SecurityUtils;
import atg.security.UserAuthority;
import atg.security.UserAuthority2;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maintains the current state of one ACL.<br>
 * This class can be constructed with a SecuredObject.  All
 * of the ACL data is pulled from the secured object
 * and stored in a local Map.
 * Changes to the ACL are done in the local Map.
 * @see ACLStateImpl#shouldUseNullACL()
 * @see ACLStateImpl#setDisplayName(String)
 * @see ACLStateImpl#hasChanged() */
public class ACLStateImpl implements Serializable, ClientACLEditable {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/security/acl/ACLStateImpl.java#2 $$Change: 768621 $";

  private static boolean DEBUG_LOCAL = false;

  /** The ordered list for displaying rights in the ACL Table */
  public static String[] sListOrder = {
      "list", "read", "write", "destroy", "delete", "read_owner",
	"write_owner", "read_acl", "write_acl" };

  /** The SecuredObject display name */
  String mDisplayName;
  
  /** Is it the case that no modifications can be made 
    * to this component? */
  boolean mIsReadOnly;

  /** True if the ACL has changed*/
  boolean mHasChanged;

  /** 
   * Flag that is true if the secured object has no ACL of its own.
   */
  boolean mShouldUseNullACL;

  /** 
   * The local map of PrincipalPersonas to their ClientACEs.
   */
  Map mACEs;

  /** List of rights that may be displayed */
  AccessRight[] mAccessRights;

  /**
   * The principal persona that owns this ACL
   */
  PrincipalPersona mOwner;

  /**
   * Public constructor for constructing empty instances for
   * users to add entries
   */
  public ACLStateImpl(String pDisplayName, AccessRight[] pRights) {
    // Null rights are treated as an empty list, so ordering and lookups never see null.
    if (pRights == null) {
      pRights = new AccessRight[0];
    }
    mDisplayName = pDisplayName;
    // order rights in standard order
    mAccessRights = orderAccessRights(pRights);
    // Entries are keyed by PrincipalPersona, so that class's equals and hashCode decide what
    // counts as a duplicate.
    mACEs = new HashMap();
  }

  /**
   * Build the ACL state from the (effective) ACL of the given object.
   * @param pDisplayName the display name
   * @param pObj the secured object to read the ACL from */
  public ACLStateImpl(String pDisplayName, SecuredObject pObj)
  {

    mDisplayName = pDisplayName;

    // The map must exist before reading begins, because the setters below add entries to it.
    mACEs = new HashMap();

    // With a null object, there are no entries and the rights list stays null. Callers must handle
    // getAccessRights returning null.
    if (pObj != null) {
      try {
	AccessControlList acl = pObj.unsecuredGetAccessControlList();
	SecurityContext context = pObj.getSecurityContext();
	UserAuthority userAuthority = SecurityUtils.baseUserAuthority(context.getUserAuthority());
	// Rights are put in display order first, so every entry is built in the same order as the
	// table columns.
	AccessRight[] rights = orderAccessRights(context.getAccessRights());
	mAccessRights = rights;
	SecurityPolicy policy = context.getSecurityPolicy();
	
	if (DEBUG_LOCAL) {
	  System.out.println("  acl: " + acl);
	  AccessControlList effectiveAcl =
	    policy.getEffectiveAccessControlList(pObj);
	  System.out.println("  effetive acl: " + effectiveAcl);
	}
	
	// This flag records only whether the object has an ACL of its own. It is taken before the
	// effective ACL replaces the null.
	mShouldUseNullACL = (acl == null);
	
	Persona[] personae = null;
	// Without its own ACL, the object's effective ACL is shown instead. If that is null too, there
	// are no personae and no entries.
	if (acl == null) {
	  acl = policy.getEffectiveAccessControlList(pObj);
	  if (acl == null) {     // is it null as well?
	    if (userAuthority instanceof UserAuthority2) {
	    }
	  } else {
	    personae = acl.getPersonae();
	  }
	} else {
	  personae = acl.getPersonae();
	}
	
	if (personae != null) {
	  // Add all ACL's or the ACL's inherited from the owner.
	  for (int personaIndex = 0; personaIndex < personae.length; personaIndex++) {
	    Persona persona = personae[personaIndex];
	    
	    // Create a client side representation of the persona
	    PrincipalPersona pp = ACLUtils.makePrincipalPersona(userAuthority,
								persona);
	    
	    // Map the policy's access result for each right to a cell state
	    for (int rightIndex = 0; rightIndex < rights.length; rightIndex++) {
	      // Results are mapped to cell states, not copied. Result 1 becomes ALLOW (0) and result 2
	      // becomes DENY (1). Any other result sets nothing for that right.
	      switch(policy.getAccess(acl,
				      pObj,
				      persona,
				      rights[rightIndex],
				      true)) {
	      case 0:
		// Current and original are set together. A freshly loaded entry therefore shows as
		// unchanged, and revert returns to the loaded state.
		this.setRightState(pp, rights[rightIndex], ACLCellState.NOT_SET);
		this.setOriginalRightState(pp, rights[rightIndex], ACLCellState.NOT_SET);
		break;
	      case 1:
		this.setRightState(pp, rights[rightIndex], ACLCellState.ALLOW);
		this.setOriginalRightState(pp, rights[rightIndex], ACLCellState.ALLOW);
		break;
	      case 2:
		this.setRightState(pp, rights[rightIndex], ACLCellState.DENY);
		this.setOriginalRightState(pp, rights[rightIndex], ACLCellState.DENY);
		break;
	      }
	    }
	  }
	}
      } 
      catch (atg.security.SecurityException e) { e.printStackTrace(); }
    }
  }

  //////////////////////////////////////////////////
  // Public methods for controlling the ACLEditor //
  //////////////////////////////////////////////////

  // ----------------------------------
  // Attributes of the ACLEditorPanel.
  // ----------------------------------

  /** Get display name for this AccessControlEditorPanel */
  public String getDisplayName() {
    return mDisplayName;
  }

  /** Set display name for this AccessControlEditorPanel */
  public void setDisplayName(String pName) {
    mDisplayName = pName;
  }

  /** Set the read-only state of this ACLEditorPanel */
  public void setIsReadOnly(boolean pState) {
    mIsReadOnly = pState;
  }

  /** Return the read-only state of this ACLEditorPanel */
  public boolean isReadOnly() {
    return mIsReadOnly;
  }

  /**
   * Set the state of the shouldUseNullACL flag that is used
   * for overriding the enclosing ACL.
   * @param pState The state to set the shouldUseNullACL flag
   */
  public void setShouldUseNullACL(boolean pState) {
    mShouldUseNullACL = pState;
  }

  /**
   * Get whether user wants to override the enclosing acl
   * @return true is the user does not wish to override the enclosing
   * acl
   */
  public boolean shouldUseNullACL() {
    return mShouldUseNullACL;
  }

  // ----------------------------------
  // Access for ACLTableModel
  // ----------------------------------

  /**
   * Return the set of AccessRights for this object,
   * in display order.
   * @return The AccessRight Array for this object
   */
  public AccessRight[] getAccessRights() {
    return mAccessRights;
  }

  /** 
   * Provide a list of the PrincipalPersonas for this object.
   * @return Array of PrincipalPersonas to display as rows in the ACL.
   */
  public PrincipalPersona[] getPrincipalPersonae() {
    // The rows follow the HashMap's iteration order, not the order in which entries were added.
    Collection values = mACEs.values();
    Iterator it = values.iterator();
    PrincipalPersona[] pPPs = new PrincipalPersona[values.size()];
    int i = 0;

    while (it.hasNext()) {
      pPPs[i++] = ((ClientACE)it.next()).getPrincipalPersona();
    }
    return pPPs;
  }

  /**
   * Get the Owner for this entry.  If no owner has been
   * set, null is returned.
   * @return a PrincipalPersona which represents the owner.
   */
  public PrincipalPersona getOwner() {
    return mOwner;
  }

  /**
   * Set the Owner for this entry.
   * @param pOwner The Owner of the entry.
   */
  public void setOwner(PrincipalPersona pOwner) {
    mOwner = pOwner;
  }

  /**
   * A persona with no entry reads as NOT_SET, just as in the other getters.
   */
  public int getDerivedRightState(PrincipalPersona pPrincipal,
				 AccessRight pRight) {
    ClientACE ace = findACE(pPrincipal);
    if (ace == null) {
      return ACLCellState.NOT_SET;
    }
    return ace.getDerivedState(pRight);
  }

  // ----------------------------------
  // ACE manipulation
  // ----------------------------------

  /** 
   * Get the current state of the security right for this ACE.
   * A right can either be ALLOW,DENY, or NOT_SET.
   */
  public int getRightState(PrincipalPersona pPrincipal,
			   AccessRight pRight) {
    ClientACE ace = findACE(pPrincipal);
    if (ace == null) { 
      return ACLCellState.NOT_SET;
    }
    return ace.getState(pRight);
  }

  /** Set the current state of the security right for
   * this ACE.
   * A right can either be ALLOW,DENY, or NOT_SET.
   */
  public void setRightState(PrincipalPersona pPrincipal, 
			    AccessRight pRight, 
			    int pState) {

    // Setting a state for an unknown persona creates its entry. Any setter can therefore add a
    // row.
    ClientACE ace = findACE(pPrincipal);
    if (ace == null) { 
      ace = new ClientACE(pPrincipal, mAccessRights);
      addClientACE(ace);
    }
    ace.setState(pRight, pState);
  }

  /** Get the original state of the security right for this ACE.
   * The original state is set with the setOriginalRightState
   * method.
   */
  public int getOriginalRightState(PrincipalPersona pPrincipal, 
			   AccessRight pRight) {
    ClientACE ace = findACE(pPrincipal);
    if (ace == null) { 
      return ACLCellState.NOT_SET;
    }
    return ace.getOriginalState(pRight);
  }

  /** Set the original state of the security rights for
   * this ACE.
   * A right can either be ALLOW,DENY, or NOT_SET.
   */
  public void setOriginalRightState(PrincipalPersona pPrincipal, 
				   AccessRight pRight,
				   int pState) {
    ClientACE ace = findACE(pPrincipal);
    if (ace == null) { 
      ace = new ClientACE(pPrincipal, mAccessRights);
      addClientACE(ace);
    }
    ace.setOriginalState(pRight, pState);
  }

  /** Set the derived state of the security rights for
   * this ACE.  Does nothing if the right is null.
   * A right can either be ALLOW,DENY, or NOT_SET.
   */
  public void setDerivedRightState(PrincipalPersona pPrincipal, 
				   AccessRight pRight,
				   int pState) {
    // Only this setter ignores a null right, and it returns before any entry is created.
    if (pRight == null) return;

    ClientACE ace = findACE(pPrincipal);
    if (ace == null) { 
      ace = new ClientACE(pPrincipal, mAccessRights);
      addClientACE(ace);
    }
    ace.setDerivedState(pRight, pState);
  }


  
  // ----------------------------------
  // ACL Commit control methods
  // ----------------------------------

  /** Were changes made to the ACL? */
  public boolean hasChanged() {
    return mHasChanged;
  }

  /** Set the state of mHasChanged */
  public void setHasChanged(boolean pState) {
    mHasChanged = pState;
  }

  /** Reverts the state of the ACL to the original state
   * of each ACE.
   */
  public void revert() {
    // This resets rights only. Entries added since loading stay, and the changed flag is not
    // cleared.
    Iterator it = mACEs.values().iterator();
    while (it.hasNext()) {
      Object obj = it.next();
      if (obj instanceof ClientACE) {
	((ClientACE)obj).revert();
      }
    }
  }

  /**
   * Update the changes made in this object; does nothing here.
   */
  public void updateACL() {
  }

  /**
   * Update changes made to the owner; does nothing here.
   */
  public void updateOwner() {
  }

  // ACE Manipulation Methods

  /**
   * Add an ACE for the given PrincipalPersona if there is none yet.
   * @param pPP The PrincipalPersona to add
   */
  public void addPrincipalPersona(PrincipalPersona pPP) {
    // Adding a persona that is already present is ignored, so its existing states are kept.
    if (!mACEs.containsKey(pPP)) {
      ClientACE ace = new ClientACE(pPP, mAccessRights);
      addClientACE(ace);
    }
  }

  /**
   * Remove the ACE of the given PrincipalPersona.
   */
  public void removePrincipalPersona(PrincipalPersona pPP) {
    ClientACE ace = findACE(pPP);
    if (ace != null) {
      mACEs.remove(ace.getPrincipalPersona());
    }
  }

  public void addClientACE(ClientACE pACE) {
    // An entry with an equal persona key replaces the one already stored.
    mACEs.put(pACE.getPrincipalPersona(), pACE);
  }

  public ClientACE findACE(PrincipalPersona pPP) {
    return (ClientACE)mACEs.get(pPP);
  }

  /** Put the rights in standard order for display */
  private AccessRight[] orderAccessRights(AccessRight[] pRights) {
    // The result has the same length as the input. Listed names come first in list order, and the
    // rest follow in input order. For example, [write_acl, custom, read] becomes [read, write_acl,
    // custom].
    AccessRight[] rights = new AccessRight[pRights.length];
    int j = 0;
    for (int i = 0; i < sListOrder.length; i++) {
      int index = findRightNameInRightArray(pRights, sListOrder[i]);
      if (index >= 0) {
	rights[j] = pRights[index];
	j += 1;
      }
    }
    // if any didn't get added - add them now
    if (j < pRights.length) {
      for (int i = 0; i < pRights.length; i++) {
	// if not in the list, add it by default
	if (!isRightNameInListOrder(pRights[i].getName())) {
	  rights[j] = pRights[i];
	  j += 1;
	}
      }
    }
    return rights;
  }

  private boolean isRightNameInListOrder(String pName) {
    for (int i = 0; i < sListOrder.length; i++) {
      if (pName.equals(sListOrder[i])) { return true; }
    }
    return false;
  }

  private int findRightNameInRightArray(AccessRight[] pRights, String pName) {
    for (int i = 0; i < pRights.length; i++) {
      if (pRights[i].getName().equals(pName)) { return i; }
    }
    return -1;      
  }
}
