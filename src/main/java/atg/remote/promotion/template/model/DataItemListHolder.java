/*
 * Groups the DataItem pairs of one numbered row. UserInputData keeps a list of these holders as
 * the user's input, one per row.
 */
package atg.remote.promotion.template.model;

import java.util.ArrayList;
import java.util.List;

public class DataItemListHolder {

  public static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/DataItemListHolder.java#2 $$Change: 768825 $";


  public DataItemListHolder() {
  }

  /**
   * Defaults to 0; nothing in this class ties it to the holder's position in any list.
   */
  private int mRowNumber;

  public int getRowNumber() {
    return mRowNumber;
  }

  public void setRowNumber(int rowNumber) {
    mRowNumber = rowNumber;
  }

  /**
   * Stays null until setDataList or addDataItemToList runs, so getDataList may return null.
   */
  private List<DataItem> mDataList;

  public List<DataItem> getDataList() {
    return mDataList;
  }

  public void setDataList(List<DataItem> pDataList) {
    mDataList = pDataList;
  }

  public void addDataItemToList(DataItem pDataItem) {
    // Creates the list on the first add, so a fresh holder given items A then B ends with [A, B];
    // a list passed to setDataList is appended to in place.
    if (mDataList == null) {
      mDataList = new ArrayList<DataItem>();
    }
    mDataList.add(pDataItem);
  }

  public String toString() {
    String TAB = "    ";
    String retValue = "";
    retValue = "DataItemListHolder ( " + super.toString() +
        TAB + "mRowNumber = " + this.mRowNumber +
        TAB + "mDataList = " + this.mDataList +
        TAB + " )";
    return retValue;
  }

}
