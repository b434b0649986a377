/*
 * One name/value pair with an untyped value, so any object can be stored; toString prints both
 * fields for debugging.
 */
package atg.remote.promotion.template.model;

public class DataItem {

  public static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/DataItem.java#2 $$Change: 768825 $";


  public DataItem() {
  }

  private String mName;

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }

  /**
   * toString relies on the value's own toString and prints "null" while it is unset.
   */
  private Object mValue;

  public Object getValue() {
    return mValue;
  }

  public void setValue(Object pValue) {
    mValue = pValue;
  }

  public String toString() {
    String TAB = "    ";
    String retValue = "";
    retValue = "DataItem ( " + super.toString() +
        TAB + "mName = " + this.mName +
        TAB + "mValue = " + this.mValue +
        TAB + " )";
    return retValue;
  }

}
