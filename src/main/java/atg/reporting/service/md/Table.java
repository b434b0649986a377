package atg.reporting.service.md;

/**
 * Identifies a table by name alone.
 */
public class Table {

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/service/md/Table.java#2 $$Change: 768666 $";

  /**
   * Method to set the mTableName property
   * @param   String
   */
  void
  setTableName(String pTableName)
  {
    mTableName = pTableName;
  }
  /**
   * String containing the name of the Table
   */
  String mTableName;

  /**
   * Method to get the mTableName property
   * @return  String
   */
  public String
  getTableName()
  {
    return mTableName;
  }

  public Table(String pTableName) {
    setTableName(pTableName);
  }

  /**
   * Compare this Table to another by comparing the names
   */
  @Override
  public boolean
  equals(Object pObj) {
    // Two tables are equal exactly when their names are equal. Calling this on a table with a null
    // name throws NullPointerException.
    if(pObj instanceof Table)
      return getTableName().equals(((Table)pObj).getTableName());
    return false;
  }

  /**
   * Hash by name, as equals compares by name
   */
  @Override
  public int
  hashCode() {
    return getTableName() == null ? 0 : getTableName().hashCode();
  }
}
