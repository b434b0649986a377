/*
 * Base holder for a single untyped data object, so any payload fits; DataGridState extends it and
 * adds its column models.
 */
package atg.remote.promotion.template.model;

public class ContentState {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/ContentState.java#2 $$Change: 768825 $";

  private Object mData;

  public void setData(Object pData) {
    mData = pData;
  }

  public Object getData() {
    return mData;
  }


}
