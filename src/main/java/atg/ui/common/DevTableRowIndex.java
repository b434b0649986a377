/*
 * Wraps a row number so an index column compares, hashes and prints it as that integer; compareTo
 * throws ClassCastException for any other type.
 */
package atg.ui.common;

/**
 * The number of a table row, shown in a table's index column; it sorts by
 * number.
 */
public class DevTableRowIndex implements Comparable
{
  int mIndex;

  public DevTableRowIndex(int pIndex)
  {
    mIndex = pIndex;
  }

  public int compareTo(Object pOther)
  {
    // Integer.compare avoids the overflow that subtracting would risk near the int limits.
    return Integer.compare(mIndex, ((DevTableRowIndex) pOther).mIndex);
  }

  public boolean equals(Object pOther)
  {
    return (pOther instanceof DevTableRowIndex) && ((DevTableRowIndex) pOther).mIndex == mIndex;
  }

  public int hashCode()
  {
    return mIndex;
  }

  public String toString()
  {
    return Integer.toString(mIndex);
  }
}
