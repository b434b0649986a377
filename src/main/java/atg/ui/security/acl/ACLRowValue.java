package atg.ui.security.acl;

import atg.security.AccessRight;

/**
 * A value class for the ACLTableModel to keep track of all
 * the ACL's for a security object.<br>
 * A row value comes in the following flavors:<br>
 * <code>ACLMarker Row</code> or a <code>Principal Persona Row</code>.<br>
 * <li> ACLMarker Row: Indicates in the table the categories of entries that
 * follow.<br>
 * <li> Principal Persona Row: Contains a Principal - Persona combination and cell level
 * ACL states allow, deny, not-set.<br>
 * Users and Groups have <code>Principal Persona Rows</code>
 */
public class ACLRowValue {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/security/acl/ACLRowValue.java#2 $$Change: 768621 $";

  /** Identifies an ACL Marker Type */
  public static final int MARKER_ROW = 0;
  
  /** Identifies an ACL Row Type */
  public static final int ACL_ROW = 1;
 
  /** The title to display in the correct column for this ACL entry */
  String mTitle;

  /** The category title to display in a marker row */
  String mCategoryName;
  
  /** The name to display in the tool tip for this row */
  String mDisplayName;

  /** The PrincipalPersona ID for this ACL Row */
  String mID;

  /** The PrincipalPersona representation */
  PrincipalPersona mPrincipalPersona;

  /** The category of the row */
  String mDisplayType;

  /** Indicates the type of row in the table */
  int mRowType;

  /** The reference to enclosing ACL object */
  ClientACLEditable mClientACLObj;

  /** Cache of ACE rights */
  ACLCellState[] mRightValues;
  /** Cache of AccessRights */
  AccessRight[] mAccessRights;

  boolean mIsMarker = false;

  /** 
   * Alloc a ACL Row in the ACL Table.
   * @param pPP The PrincipalPersona of this row
   * @param pObj The enclosing ACL object
   * @param pDefaultRightState If not null, the state to set on every right of this row
   */
  public ACLRowValue(PrincipalPersona pPP,
		     ClientACLEditable pObj,
		     Integer pDefaultRightState) {

    // The category and principal are joined with no separator to form the tooltip name.
    mDisplayName = pPP.getCategory() + pPP.getPrincipal();
    mCategoryName = pPP.getCategory();
    mTitle = pPP.getPrincipal();
    mIsMarker = false;

    // There is one cell per right, in the ACL object's display order. Column indexes into this row
    // follow that order.
    mAccessRights = pObj.getAccessRights();
    // This must be assigned before the loop. Cells reach the ACL object through this row when a
    // default state is applied.
    mClientACLObj = pObj;
    mPrincipalPersona = pPP;

    mRightValues = new ACLCellState[mAccessRights.length];
    
    for (int i = 0; i < mAccessRights.length; i++) {
      int curState = pObj.getRightState(pPP, mAccessRights[i]);
      int derivedState = pObj.getDerivedRightState(pPP, mAccessRights[i]);
      // The cell is given this row while the constructor is still running. It relies only on the
      // fields already set above.
      ACLCellState cellState = new ACLCellState(this, 
						mAccessRights[i], 
						curState,
						derivedState);
      // The default is applied after the cell is built. The cell's original state therefore stays
      // the value read from the ACL object, while the current state becomes the default.
      // setRightState also creates an entry in the ACL object if the persona had none.
      if (pDefaultRightState != null) {
	cellState.setRightState(pDefaultRightState.intValue());
      }
      mRightValues[i] = cellState;
    }
  }

  /** 
   * Alloc a ACL Marker Row in the ACL Table for the category
   * of the given PrincipalPersona.
   * @param pPP The PrincipalPersona whose category is shown by the Marker
   */
  public ACLRowValue(PrincipalPersona pPP) {
    // Marker rows have no title, rights, cells or ACL object, so getDisplayName returns null for
    // them.
    mDisplayName = pPP.getCategory();
    mDisplayType = pPP.getPrincipalType();
    mCategoryName = pPP.getCategory();
    mPrincipalPersona = pPP;
    mIsMarker = true;
  }

  /**
   * Do not show prefix values (User, Group) for this marker
   * because it is making up the category internally.
   * @param pCategory The name to display as the Marker.
   */
  public ACLRowValue(String pCategory) {
    // This marker has no principal persona, so getPrincipalPersona returns null.
    mDisplayName = pCategory;
    mDisplayType = pCategory;
    mCategoryName = pCategory;
    mTitle = null;
    mIsMarker = true;
  }
  
  /** Return the name (title) of this row to display */
  public String getDisplayName() {
    return mTitle;
  }

  /** Get the type for this row */
  public String getDisplayType() {
    return mDisplayType;
  }

  /** Set the type for this row */
  public void setDisplayType(String pType) {
    mDisplayType = pType;
  }

  /** Get the principal for this row */
  public String getPrincipal() {
    return mTitle;
  }

  /** Get the Principal Persona representation of this row */
  public PrincipalPersona getPrincipalPersona() {
    return mPrincipalPersona;
  }

  /** Get the enclosing ACL object */
  public ClientACLEditable getClientACLObject() {
    return mClientACLObj;
  }

  /** Is this row a ACL Marker? */
  public boolean isMarker() {
    return mIsMarker;
  }

  /** Get the category of this row */
  public String getCategory() {
    return mCategoryName;
  }

  /**
   * Return the ACLCellState for this row.
   * @return the AccessRightValue cell state at the given
   * index for an access right value type of row.  Otherwise
   * (for a marker row), returns null.
   */
  public ACLCellState getAccessRightValue(int index) {
    // Marker rows never build a cell array, so they must return null before any indexing.
    if (isMarker()) { 
      return null;
    }
    return mRightValues[index];
  }

  /**
   * Generates a readable version of the row object for debug purposes
   * @return A standard debug string.
   */
  @Override
  public String toString() {
    return "row";
  }

}
