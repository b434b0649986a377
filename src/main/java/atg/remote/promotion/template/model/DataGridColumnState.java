/*
 * Describes one data grid column: its name, its heading and the ValidationData rules for its
 * cells, with a toString for debugging. DataGridState keeps an ordered list of these.
 */
package atg.remote.promotion.template.model;

public class DataGridColumnState {

  public static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/DataGridColumnState.java#2 $$Change: 768825 $";


  public DataGridColumnState() {
    super();
  }

  private String mColumnName;

  public String getColumnName() {
    return mColumnName;
  }

  public void setColumnName(String pColumnName) {
    mColumnName = pColumnName;
  }

  private String mColumnHeading;

  public String getColumnHeading() {
    return mColumnHeading;
  }

  public void setColumnHeading(String pColumnHeading) {
    mColumnHeading = pColumnHeading;
  }

  /**
   * May be null; toString then prints "null" for it rather than failing.
   */
  private ValidationData mValidationData;

  public ValidationData getValidationData() {
    return mValidationData;
  }

  public void setValidationData(ValidationData pValidationData) {
    mValidationData = pValidationData;
  }

  /** toString
   * @return String
   */
  public String toString() {
    String TAB = "    ";
    String retValue = "";
    // The column name appears under the label mDataFieldName, not mColumnName; super.toString()
    // adds the class name and identity hash in front.
    retValue = "DataGridColumnState ( " + super.toString() +
        TAB + "mDataFieldName = " + this.mColumnName +
        TAB +  "mColumnHeading = " + this.mColumnHeading +
        TAB + "mValidationData = " + this.mValidationData +
        TAB + " )";
    return retValue;
  }

}
