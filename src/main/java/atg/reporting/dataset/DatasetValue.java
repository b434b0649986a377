/*
 * Names one column of one data set as a serializable pair of strings; toString joins the data set
 * id and the column with a dot, so data set sales and column amount print as sales.amount.
 */
package atg.reporting.dataset;

/**
 * A value of a chart or template that is drawn from one column of a data set.
 */
public class DatasetValue implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public DatasetValue(String pDataset, String pColumn) {
    mDataset = pDataset;
    mColumn = pColumn;
  }

  private String mDataset;
  /** @return the id of the data set the value comes from */
  public String getDataset() { return mDataset; }

  private String mColumn;
  /** @return the column of the data set */
  public String getColumn() { return mColumn; }

  public String toString() { return mDataset + "." + mColumn; }
}
