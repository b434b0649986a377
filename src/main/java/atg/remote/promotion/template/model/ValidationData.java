/*
 * Validation rules for one grid column: allowed values, a required flag, a data type and numeric
 * bounds, with a debug toString that prints them all.
 */
package atg.remote.promotion.template.model;

import java.util.List;

public class ValidationData {

  public static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/ValidationData.java#2 $$Change: 768825 $";


  public ValidationData() {
  }

  /**
   * Null until set, which is distinct from an empty list of allowed values.
   */
  private List<String> mValues = null;

  public List<String> getValues() {
      return mValues;
  }

  public void setValues(List<String> pValues) {
      mValues = pValues;
  }

  /**
   * Defaults to false, so a column is optional unless setRequired(Boolean.TRUE) is called; the
   * setter also accepts null.
   */
  private Boolean mRequired = Boolean.FALSE;

  public Boolean getRequired() {
      return mRequired;
  }

  public void setRequired(Boolean pRequired) {
      mRequired = pRequired;
  }

  private String mDataType = null;

  public String getDataType() {
      return mDataType;
  }

  public void setDataType(String pDataType) {
      mDataType = pDataType;
  }

  /**
   * Both bounds start as NaN rather than null, and any numeric comparison with NaN is false, so
   * for example 5.0 < min and 5.0 > max both evaluate false until real bounds are set.
   */
  private Double mMinNumberValue = Double.NaN;

  public Double getMinNumberValue() {
      return mMinNumberValue;
  }

  public void setMinNumberValue(Double pMinNumberValue) {
      mMinNumberValue = pMinNumberValue;
  }

  private Double mMaxNumberValue= Double.NaN;

  public Double getMaxNumberValue() {
      return mMaxNumberValue;
  }

  public void setMaxNumberValue(Double pMaxNumberValue) {
      mMaxNumberValue = pMaxNumberValue;
  }


  public String toString() {
    String TAB = "    ";
    String retValue = "";
    retValue = "ValidationData ( " + super.toString() +
        TAB + "mValues = " + this.mValues +
        TAB + "mRequired = " + this.mRequired +
        TAB + "mDataType = " + this.mDataType +
        TAB + "mMinNumberValue = " + this.mMinNumberValue +
        TAB + "mMaxNumberValue = " + this.mMaxNumberValue +
        TAB + " )";
    return retValue;
  }

}
