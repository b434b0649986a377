/*
 * Holds one column definition as four mutable properties and renders it as a DDL fragment;
 * ColumnConverterImpl builds converted instances of it.
 */
package atg.dbsetup.database;

import java.math.BigInteger;

/**
 * A column of a table definition: its name, column type, width and scale. The width and scale
 * are null where the type takes none.
 */
public class ColumnInfo {

  /**
   * Creates a new ColumnInfo
   */
  public ColumnInfo() {
  }

  /**
   * Creates a new ColumnInfo
   */
  public ColumnInfo(String pName, String pType, BigInteger pWidth, BigInteger pScale) {
    mName = pName;
    mType = pType;
    mWidth = pWidth;
    mScale = pScale;
  }

  //-------------------------------------
  // property: Name
  private String mName;
  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }

  //-------------------------------------
  // property: Type
  private String mType;
  public String getType() { return mType; }
  public void setType(String pType) { mType = pType; }

  //-------------------------------------
  // property: Width
  private BigInteger mWidth;
  public BigInteger getWidth() { return mWidth; }
  public void setWidth(BigInteger pWidth) { mWidth = pWidth; }

  //-------------------------------------
  // property: Scale
  private BigInteger mScale;
  public BigInteger getScale() { return mScale; }
  public void setScale(BigInteger pScale) { mScale = pScale; }

  /**
   * @return the column as it reads in DDL, for example "name varchar(254)"
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // A null name or type is appended as the text null.
    sb.append(mName).append(' ').append(mType);
    // Scale is written only inside the width's parentheses, so a scale without a width is dropped.
    // Name amount, type numeric, width 19 and scale 2 give "amount numeric(19,2)"; with width null
    // the result is just "amount numeric".
    if (mWidth != null) {
      sb.append('(').append(mWidth);
      if (mScale != null)
        sb.append(',').append(mScale);
      sb.append(')');
    }
    return sb.toString();
  }
}
