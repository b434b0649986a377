/*
 * Data for the template listing page: the template info map and the list of resource bundle
 * states, both set by PromotionTemplateStateFactory.createTemplateListState.
 */
package atg.remote.promotion.template.model;

import java.util.ArrayList;

public class TemplateListState {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/TemplateListState.java#2 $$Change: 768825 $";

  /**
   * Declared as Object, though that factory passes a Map keyed by String; readers must cast.
   */
  private Object mTemplateListInfo;

  public void setTemplateListInfo(Object pTemplateListInfo) {
    mTemplateListInfo = pTemplateListInfo;
  }

  public Object getTemplateListInfo() {
    return mTemplateListInfo;
  }

  private ArrayList mTemplateResourceList;

  public void setTemplateResourceList(ArrayList pTemplateResourceList) {
    mTemplateResourceList = pTemplateResourceList;
  }

  public ArrayList getTemplateResourceList() {
    return mTemplateResourceList;
  }

}
