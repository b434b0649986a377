/*
 * UI description of one promotion template plus two string lists of extra information.
 * PromotionTemplateStateFactory.createTemplateState sets only the description and leaves both
 * lists empty.
 */
package atg.remote.promotion.template.model;

import java.util.ArrayList;
import java.util.List;

public class TemplateState {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/TemplateState.java#2 $$Change: 768825 $";

  private String mTemplateUIDescription;

  /**
   * Every field starts non-null, with an empty description and two empty lists, so callers can
   * append without null checks. Keys and values sit in separate lists, so keeping entry i of each
   * paired is up to the caller.
   */
  public TemplateState() {
    super();
    mTemplateUIDescription = new String();
    mAdditionalInfoKeys = new ArrayList<String>();
    mAdditionalInfoValues = new ArrayList<String>();
  }

  public void setTemplateUIDescription(String pTemplateUIDescription){
    mTemplateUIDescription = pTemplateUIDescription;
  }

  public String getTemplateUIDescription(){
      return mTemplateUIDescription;
  }

  private List<String> mAdditionalInfoKeys;

  public void setAdditionalInfoKeys(List<String> pAdditionalInfoKeys) {
    mAdditionalInfoKeys = pAdditionalInfoKeys;
  }

  public List<String> getAdditionalInfoKeys() {
    return mAdditionalInfoKeys;
  }

  private List<String> mAdditionalInfoValues;

  public void setAdditionalInfoValues(List<String> pAdditionalInfoValues) {
    mAdditionalInfoValues = pAdditionalInfoValues;
  }

  public List<String> getAdditionalInfoValues() {
    return mAdditionalInfoValues;
  }

}
