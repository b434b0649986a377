/*
 * Maps one property to storage. mTable is its table: null means the value is kept only in memory,
 * and a multi table means one row per element. mDataTypes gives a type code per column, and the
 * first code is the one most code reads. The codes index DATA_TYPE_NAMES and DATA_TYPE_CLASSES in
 * parallel. mCollectionKind tells the container a multi-valued value is read into.
 */
package atg.adapter.gsa;

import atg.repository.RepositoryPropertyDescriptor;

/**
 * A property of a GSA item descriptor: the table and column(s) it is stored in and the data
 * type(s) of the stored values.
 */
public class GSAPropertyDescriptor extends RepositoryPropertyDescriptor
{
  //-------------------------------------
  // data type codes

  public static final int STRING = 0;
  public static final int BIG_STRING = 1;
  public static final int DATE = 2;
  public static final int TIMESTAMP = 3;
  public static final int INT = 4;
  public static final int SHORT = 5;
  public static final int LONG = 6;
  public static final int FLOAT = 7;
  public static final int DOUBLE = 8;
  public static final int BOOLEAN = 9;
  public static final int BIG_DECIMAL = 10;
  public static final int BINARY = 11;
  public static final int ENUMERATED = 12;
  public static final int STRING_ENUMERATED = 13;
  public static final int BYTE = 14;
  /** a reference to another item, stored as its id */
  public static final int ITEM = 15;

  /**
   * Indexed by type code, so the order must follow the constants above; for example INT, 4, gives
   * "int".
   */
  static final String[] DATA_TYPE_NAMES = {
    "string", "big string", "date", "timestamp", "int", "short", "long", "float", "double",
    "boolean", "big decimal", "binary", "enumerated", "string enumerated", "byte", "item"
  };

  /**
   * Same indexing as the names, so INT gives Integer.class; both enumerated kinds give
   * String.class.
   */
  static final Class[] DATA_TYPE_CLASSES = {
    String.class, String.class, java.util.Date.class, java.sql.Timestamp.class, Integer.class,
    Short.class, Long.class, Float.class, Double.class, Boolean.class, java.math.BigDecimal.class,
    byte[].class, String.class, String.class, Byte.class, atg.repository.RepositoryItem.class
  };

  /** collection kinds of multi-valued properties */
  static final int SINGLE = 0, LIST = 1, SET = 2, ARRAY = 3, MAP = 4;

  //-------------------------------------
  transient GSATable mTable;
  /**
   * Where one column is needed, the first is used (getColumnName).
   */
  String[] mColumnNames;
  /**
   * By default a single STRING column.
   */
  int[] mDataTypes = { STRING };
  int mCollectionKind = SINGLE;
  /** the name of the item type of the value or of the elements, or null */
  String mItemTypeName;
  /** the nucleus path of the repository holding the referenced items, or null for this one */
  String mRepositoryPath;
  String mSqlType;
  int[] mIdPartIndices;

  //-------------------------------------
  public GSAPropertyDescriptor() {
  }

  public GSAPropertyDescriptor(String pName) {
    super(pName);
  }

  //-------------------------------------
  /** Returns the data type code of the (first) stored column. */
  public int getDataType() {
    // Reads index 0, so mDataTypes must never be empty.
    return mDataTypes[0];
  }

  /** Returns the data type codes of the stored columns. */
  public int[] getDataTypes() {
    return mDataTypes;
  }

  /** Returns the column names the value is stored in. */
  public String[] getColumnNames() {
    return mColumnNames;
  }

  /** Returns the name of the table the value is stored in, or null for a transient property. */
  public String getTableName() {
    return mTable == null ? null : mTable.getName();
  }

  /**
   * Returns, for a property stored in id columns, the positions of those columns within the
   * item's id (for example { 1 } for the second part of a two-column id); else null.
   */
  public int[] getIdPartIndices() {
    return mIdPartIndices;
  }

  public boolean isMultiValued() {
    // Also true when the base descriptor reports the property as multi-valued.
    return mCollectionKind != SINGLE || super.isMultiValued();
  }

  /** True when the value is held only in memory. */
  public boolean isTransient() {
    // GSAItem.setPropertyValue skips the database write for such properties.
    return mTable == null;
  }

  boolean isItem() {
    return getDataType() == ITEM;
  }

  String getColumnName() {
    // Null when no columns are set.
    return mColumnNames == null ? null : mColumnNames[0];
  }
}
