package atg.reporting.dataset;

import java.util.ArrayList;
import java.util.List;

/**
 * A named data set of a report: rows of values, each row a list of column values.
 */
public class Dataset {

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
  private List<Object[]> mRows = new ArrayList<Object[]>();
  public List<Object[]> getRows() { return mRows; }
  public void addRow(Object[] pRow) { mRows.add(pRow); }

  public String toString() { return "Dataset[" + mID + ", rows=" + mRows.size() + "]"; }
}
