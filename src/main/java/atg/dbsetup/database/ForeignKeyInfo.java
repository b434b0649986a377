package atg.dbsetup.database;

//---------------------------------------------------------------------
// class ForeignKeyInfo
//---------------------------------------------------------------------

/**
* Stores information about a foreign key constraint.
*/
public class ForeignKeyInfo {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/ForeignKeyInfo.java#2 $$Change: 768678 $";

  //---------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------
  /**
  * Creates a new ForeignKeyInfo
  */
  public ForeignKeyInfo(String pName, ColumnInfo pLocalColumn,
                        String pForeignTableName, String pForeignColumn) {
    // Single-column form. The column and the foreign column are each wrapped in a one-element
    // array, so the getters return arrays for either constructor.
    mName = pName;
    mForeignTableName = pForeignTableName;
    ColumnInfo[] local = new ColumnInfo[1];
    local[0] = pLocalColumn;
    mLocalColumns = local;
    String[] foreign = new String[1];
    foreign[0] = pForeignColumn;
    mForeignColumns = foreign;
  }

  //-------------------------------------
  /**
  * Creates a new ForeignKeyInfo
  */
  public ForeignKeyInfo(String pName, ColumnInfo[] pLocalColumns,
                        String pForeignTableName, String[] pForeignColumns) {
    mName = pName;
    // The arrays are stored as passed, not copied. Entry i of the local columns pairs with entry i
    // of the foreign columns, so both must have the same length and order.
    mLocalColumns = pLocalColumns;
    mForeignTableName = pForeignTableName;
    mForeignColumns = pForeignColumns;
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
  // property: LocalColumns
  private ColumnInfo[] mLocalColumns = null;

  /**
  * Get the local columns.  This is the array of local columns included
  * in this foreign key.  If this key is a single column key, this method
  * will return a single element array.
  * @return Returns the local columns.
  */
  public ColumnInfo[] getLocalColumns() {
    // Returns the stored array itself, so changing its elements changes this key.
    return mLocalColumns;
  }

  /**
  * Set the local columns.  This is the array of local columns included
  * in this foreign key.  If this key is a single column key, this array
  * will have a single element.  The columns must be given in the same
  * relative order as the foreign columns.
  * @param pLocalColumns The local columns to set.
  */
  public void setLocalColumns(ColumnInfo[] pLocalColumns) {
    // Keep the same length and relative order as the foreign columns, or the column pairing
    // shifts.
    mLocalColumns = pLocalColumns;
  }

  //---------------------------------------------------------------------
  // property: ForeignTableName
  private String mForeignTableName = null;

  /** Get the value of the ForeignTableName Property */
  public String getForeignTableName() {
    return mForeignTableName;
  }

  /** Set the value of the ForeignTableName Property */
  public void setForeignTableName(String pForeignTableName) {
    mForeignTableName = pForeignTableName;
  }
  
    //---------------------------------------------------------------------
  // property: ForeignColumns
  private String[] mForeignColumns = null;

  /**
  * Get the foreign columns.  This is the array of columns from the foreign
  * table included in this foreign key.  If this key is a single column key,
  * this method will return a single element array.
  * @return Returns the foreign columns.
  */
  public String[] getForeignColumns() {
    // Returns the stored array itself. It lines up index for index with the local columns.
    return mForeignColumns;
  }

  /**
  * Set the foreign columns.  This is the array of columns from the foreign
  * table included in this foreign key.  If this key is a single column key,
  * this array will have a single element.  The columns must be given in the
  * same relative order as the local columns.
  * @param pForeignColumns The foreign columns to set.
  */
  public void setForeignColumns(String[] pForeignColumns) {
    mForeignColumns = pForeignColumns;
  }

}
