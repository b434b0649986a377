/*
 * Result bundle returned by the EventHandler methods: a template id, a list of element states,
 * errors, warnings, item property info and a list of multi-element translator states. The lists
 * are raw ArrayLists, so their element types are not checked at compile time, and every field
 * starts null until set.
 */
package atg.remote.promotion.template.model;

import java.util.ArrayList;

public class ElementStates {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/ElementStates.java#3 $$Change: 788278 $";

  private String mTemplateID;

  public void setTemplateID(String pTemplateID) {
    mTemplateID = pTemplateID;
  }

  public String getTemplateID() {
    return mTemplateID;
  }

  private ArrayList mElementStateList;

  public void setElementStateList(ArrayList pElementStateList) {
    mElementStateList = pElementStateList;
  }

  public ArrayList getElementStateList() {
    return mElementStateList;
  }

  /**
   * Errors and warnings are untyped Objects, so any structure can be passed and readers must know
   * the form the producer used.
   */
  private Object mErrors;

  public Object getErrors() {
    return mErrors;
  }

  public void setErrors(Object pErrors) {
    mErrors = pErrors;
  }

  private Object mWarnings;

  public Object getWarnings() {
    return mWarnings;
  }

  public void setWarnings(Object pWarnings) {
    mWarnings = pWarnings;
  }

  private Object mItemPropertyInfo;

  public void setItemPropertyInfo(Object pItemPropertyInfo) {
    mItemPropertyInfo = pItemPropertyInfo;
  }

  public Object getItemPropertyInfo() {
    return mItemPropertyInfo;
  }

  /**
   * Held by reference; the getter hands back the same list that was given to the setter.
   */
  private ArrayList mMultiElementTranslatorStateList;
  
  public void setMultiElementTranslatorStateList(ArrayList pMultiElementTranslatorStateList) {
      mMultiElementTranslatorStateList = pMultiElementTranslatorStateList;
  }

  public ArrayList getMultiElementTranslatorStateList() {
      return mMultiElementTranslatorStateList;
  }

}
