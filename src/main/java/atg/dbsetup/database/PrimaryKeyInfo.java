package atg.dbsetup.database;

//---------------------------------------------------------------------
// class PrimaryKeyInfo
//---------------------------------------------------------------------

/**
* Stores information about a primary key constraint.
*/
public class PrimaryKeyInfo {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/PrimaryKeyInfo.java#2 $$Change: 768678 $";

  //---------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------
  /**
  * Creates a new PrimaryKeyInfo
  */
  public PrimaryKeyInfo(String pName, ColumnInfo pColumn) {
    mName = pName;
    // Wraps the single column so that getColumns always returns an array.
    ColumnInfo[] columns = new ColumnInfo[1];
    columns[0] = pColumn;
    mColumns = columns;
  }

  //-------------------------------------
  /**
  * Creates a new PrimaryKeyInfo
  */
  public PrimaryKeyInfo(String pName, ColumnInfo[] pColumns) {
    mName = pName;
    // The array is stored as passed, not copied. Its order must match the column order of the key.
    mColumns = pColumns;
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
  // property: Columns
  private ColumnInfo[] mColumns = null;

  /**
  * Get the columns.  This is the array of columns included
  * in this Primary Key.  If this key is a single column key,
  * this method will return a single element array.
  * @return Returns the columns.
  */
  public ColumnInfo[] getColumns() {
    // Returns the stored array itself, so changing its elements changes this key.
    return mColumns;
  }

  /**
  * Set the columns.  This may be an array of columns included
  * in this Primary Key.  If this key is a single column key,
  * this array will have a single element.  If this key is a
  * multiple column key, then the order of the columns in the
  * array should match the order of the columns in the
  * original key.
  * @param pColumns The columns to set.
  */
  public void setColumns(ColumnInfo[] pColumns) {
    // Element order must follow the key's column order.
    mColumns = pColumns;
  }  
  

}
