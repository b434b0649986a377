/*
 * Wraps an array of strings as one value and prints it as a comma-separated list, quoting items
 * where needed.
 */
package atg.core.util;

import java.io.Serializable;

/**
 * A list of strings as one value (for instance a multi-line property
 * value).
 */
public class StringList implements Serializable
{
  //-------------------------------------
  String[] mStrings;

  //-------------------------------------
  public StringList(String[] pStrings)
  {
    // Null becomes an empty array, so mStrings is never null. A given array is kept as the same
    // reference, not copied.
    mStrings = (pStrings == null) ? new String[0] : pStrings;
  }

  //-------------------------------------
  public String[] getStrings() { return mStrings; }
  public void setStrings(String[] pStrings) { mStrings = (pStrings == null) ? new String[0] : pStrings; }

  //-------------------------------------
  /** The strings joined with commas */
  public String toString()
  {
    // For example, the items a and b,c print as a,"b,c".
    return StringUtils.joinStringsWithQuoting(mStrings, ',');
  }
}
