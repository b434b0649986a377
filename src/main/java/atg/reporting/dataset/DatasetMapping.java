/*
 * Serializable description of one data set column; mappings sort by their shown name and can be
 * filtered by value type.
 */
package atg.reporting.dataset;

import java.io.Serializable;

/**
 * A column of a data set as a report can use it: its id (the column name), the name shown for
 * it, the type of its values, whether it is the data set's time key, the mapper that reads its
 * values, and how many of its top values a chart shows (-1: all).
 */
public class DatasetMapping
  implements Serializable, Comparable
{
  static final long serialVersionUID = 1L;

  String mID;
  String mDisplayName;
  /**
   * Defaults to String when no type is set.
   */
  Class mType = String.class;
  boolean mTimeKey;
  String mMapperName;
  /**
   * -1 means all values are shown.
   */
  int mTopN = -1;

  public DatasetMapping(String pID) { mID = pID; }

  public String getID() { return mID; }

  public String getDisplayName() { return mDisplayName; }
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  public Class getType() { return mType; }
  public void setType(Class pType) { mType = pType; }

  public boolean isTimeKey() { return mTimeKey; }
  public void setTimeKey(boolean pTimeKey) { mTimeKey = pTimeKey; }

  public String getMapperName() { return mMapperName; }
  public void setMapperName(String pMapperName) { mMapperName = pMapperName; }

  /** @return how many top values a chart shows, -1 for all */
  public int getTopN() { return mTopN; }
  public void setTopN(int pTopN) { mTopN = pTopN; }

  /** True if the values of this mapping are of one of pTypes (or a subclass) */
  public boolean isOfType(Class[] pTypes) {
    for (int i = 0; i < pTypes.length; i++) {
      // Matches subclasses too: a mapping of type Integer matches {Number}, while an empty pTypes
      // array matches nothing.
      if (pTypes[i].isAssignableFrom(mType))
        return true;
    }
    return false;
  }

  /** Ordered by the name shown */
  public int compareTo(Object pOther) {
    // Compares toString values ignoring case, so "apple" sorts before "Banana"; pOther must be
    // non-null, and any object is compared by its toString.
    return toString().compareToIgnoreCase(pOther.toString());
  }

  /** The column name, which the data set queries use */
  public String toString() {
    // Falls back to the id when no display name is set.
    return mDisplayName != null ? mDisplayName : mID;
  }
}
