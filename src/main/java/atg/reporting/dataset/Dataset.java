/*
 * Report data set holding column names, rows of values and column mappings. A registry fills the
 * columns and mappings, and rows are appended one at a time. Columns and mappings start as empty
 * arrays, so their getters return non-null until set to null.
 */
package atg.reporting.dataset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named data set of a report: rows of values, each row a list of column values.
 */
public class Dataset implements Serializable {

  static final long serialVersionUID = 1L;

  public Dataset(String pID) {
    mID = pID;
  }

  private String mID;
  /** @return the id that chart values refer to */
  public String getID() { return mID; }

  private String[] mColumns = new String[0];
  /** @return the names of the columns of the rows */
  public String[] getColumns() { return mColumns; }
  public void setColumns(String[] pColumns) { mColumns = pColumns; }
  /**
   * Returned directly, so callers can change the rows.
   */
  private List<Object[]> mRows = new ArrayList<Object[]>();
  public List<Object[]> getRows() { return mRows; }
  /**
   * The row length is not checked against the column count.
   */
  public void addRow(Object[] pRow) { mRows.add(pRow); }

  private String mDisplayName;
  /** @return the name shown for the data set */
  public String getDisplayName() { return mDisplayName; }
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  private DatasetMapping[] mMappings = new DatasetMapping[0];
  /** @return the columns a report can use, in their definition order */
  public DatasetMapping[] getMappings() { return mMappings; }
  public void setMappings(DatasetMapping[] pMappings) { mMappings = pMappings; }

  /** @return the mappings whose values are of one of pTypes */
  public DatasetMapping[] getMappingsOfType(Class[] pTypes) {
    // Keeps the mappings' order: with mappings date(Date), count(Integer) and name(String) and
    // types {Number}, the result is just count.
    List<DatasetMapping> result = new ArrayList<DatasetMapping>();
    for (int i = 0; i < mMappings.length; i++) {
      if (mMappings[i].isOfType(pTypes))
        result.add(mMappings[i]);
    }
    return result.toArray(new DatasetMapping[result.size()]);
  }

  public String toString() { return "Dataset[" + mID + ", rows=" + mRows.size() + "]"; }
}
