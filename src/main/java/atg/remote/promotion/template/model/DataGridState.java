/*
 * Grid content: the data slot inherited from ContentState plus an ordered list of column
 * descriptions, and a debug toString that prints each column.
 */
package atg.remote.promotion.template.model;

import java.util.ArrayList;
import java.util.List;

public class DataGridState extends ContentState {

  public static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/DataGridState.java#2 $$Change: 768825 $";


  public DataGridState() {
    super();
  }

  /**
   * Starts as an empty list so columns can be added without a null check; setColumnModels replaces
   * the list itself and shares the caller's instance.
   */
  private List<DataGridColumnState> mColumnModels = 
      new ArrayList<DataGridColumnState>();

  public List<DataGridColumnState> getColumnModels() {
    return mColumnModels;
  }

  public void setColumnModels(List<DataGridColumnState> columnModels) {
    this.mColumnModels = columnModels;
  }

  /** toString
   * @return String
   */
  public String toString() {
    String TAB = "    ";
    String COMMA = ",";
    String retValue = "";
    StringBuffer sb = new StringBuffer("mColumnModels = [");
    // Each column is followed by a comma, the last one too, so two columns print as "mColumnModels
    // = [a,b,]".
    for(DataGridColumnState colModel: mColumnModels) {
        sb.append(colModel.toString()).append(COMMA);
    }
    sb.append("]");
      
    // super.toString() resolves to ContentState's, which does not override Object's, so the
    // inherited data value is not printed.
    retValue = "DataGridState ( " + super.toString() +
        TAB + sb.toString() +
        TAB + " )";
    return retValue;
  }
}
