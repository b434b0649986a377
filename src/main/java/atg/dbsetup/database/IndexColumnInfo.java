package atg.dbsetup.database;

//---------------------------------------------------------------------
// class IndexColumnInfo
//---------------------------------------------------------------------

/**
* Stores information on a database index column
*/
public class IndexColumnInfo {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/IndexColumnInfo.java#2 $$Change: 768678 $";

  //---------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------
  /**
  * Creates a new IndexColumnInfo
  */
  public IndexColumnInfo() {
  }

  //-------------------------------------
  /**
  * Creates a new IndexColumnInfo
  */
  public IndexColumnInfo(String pName, boolean pAscending) {
    // The no-argument constructor leaves the name null and the column ascending.
    mName  = pName;
    mAscending = pAscending;
  }
  
  //---------------------------------------------------------------------
  // property: Name
  private String mName = null;

  /** Get the value of the name Property */
  public String getName() {
    return mName;
  }

  /** Set the value of the name Property */
  public void setName(String pName) {
    mName = pName;
  }

  //---------------------------------------------------------------------
  // property: Ascending
  private boolean mAscending = true;

  /** Get the value of the Ascending Property */
  public boolean getAscending() {
    // Returns true unless it was set otherwise, because the field defaults to ascending.
    return mAscending;
  }

  /** Set the value of the Ascending Property */
  public void setAscending(boolean pAscending) {
    // Passing false marks the column as descending.
    mAscending = pAscending;
  }

}
