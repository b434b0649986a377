/*
 * Holds what a user entered, as rows of DataItem pairs, plus a flat list of supporting DataItem
 * pairs; both getters create an empty list when none is held.
 */
package atg.remote.promotion.template.model;

import java.util.ArrayList;
import java.util.List;

public class UserInputData {

  public static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/UserInputData.java#2 $$Change: 768825 $";


  public UserInputData() {  
  }

  private List<DataItemListHolder> mUserInput;

  public List<DataItemListHolder> getUserInput() {
      // Lazy creation means getUserInput does not return null, even after setUserInput(null); the
      // created list is kept, so additions through it persist.
      if (mUserInput == null) {
        mUserInput = new ArrayList<DataItemListHolder>();
      }
      return mUserInput;
  }

  public void setUserInput(List<DataItemListHolder> userInput) {
      mUserInput = userInput;
  }

  private List<DataItem> mSupportingData;

  public List<DataItem> getSupportingData() {
    if (mSupportingData == null) {
      mSupportingData = new ArrayList<DataItem>();
    }
    return mSupportingData;
  }

  public void setSupportingData(List<DataItem> gridDefinition) {
    this.mSupportingData = gridDefinition;
  }

  /**
   * Reads the fields directly rather than through the getters, so unset lists print as "null"
   * instead of "[]".
   */
  public String toString() {
    String TAB = "    ";
    String retValue = "";
    retValue = "UserInputData ( " + super.toString() +
        TAB + "mUserInput = " + this.mUserInput +
        TAB + "mSupportingData = " + this.mSupportingData +
        TAB + " )";
    return retValue;
  }
}
