/*
 * State for a translator that spans several elements: its path and id, maps that link output names
 * to placeholder names and to values, a map from element ids to input names, and string
 * attributes. All fields stay null until set.
 */
package atg.remote.promotion.template.model;

import java.util.HashMap;

public class MultiElementTranslatorState {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/MultiElementTranslatorState.java#2 $$Change: 768825 $";

  private String mPath;

  public void setPath(String pPath) {
    mPath = pPath;
  }

  public String getPath() {
    return mPath;
  }

  /**
   * The three name maps are typed Object, so their concrete type is whatever the setter received;
   * only mAttributeMap is declared as HashMap<String, String>.
   */
  private Object mOutputNamePlaceholderNameMap;

  public void setOutputNamePlaceholderNameMap(Object pOutputNamePlaceholderNameMap) {
    mOutputNamePlaceholderNameMap = pOutputNamePlaceholderNameMap;
  }

  public Object getOutputNamePlaceholderNameMap() {
    return mOutputNamePlaceholderNameMap;
  }

  private Object mOutputNameValueMap;

  public void setOutputNameValueMap(Object pOutputNameValueMap) {
    mOutputNameValueMap = pOutputNameValueMap;
  }

  public Object getOutputNameValueMap() {
    return mOutputNameValueMap;
  }

  private String mId;

  public void setId(String pId) {
    mId = pId;
  }

  public String getId() {
    return mId;
  }

  private Object mElementIDInputNameMap;

  public void setElementIDInputNameMap(Object pElementIDInputNameMap) {
    mElementIDInputNameMap = pElementIDInputNameMap;
  }

  public Object getElementIDInputNameMap() {
    return mElementIDInputNameMap;
  }

  /**
   * The getter returns the stored map itself, so changes made to it are visible through this
   * state.
   */
  private HashMap<String, String> mAttributeMap;

  public void setAttributeMap(HashMap<String, String> pAttributeMap) {
    mAttributeMap = pAttributeMap;
  }

  public HashMap<String, String> getAttributeMap() {
    return mAttributeMap;
  }

}
