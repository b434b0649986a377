/*
 * Per-element state for one template element: its DOM XML, current value, enabled flag,
 * identifying names, and the paths of the translator, validator and event handler tied to it.
 * EventHandler.processEvent and processContextIds each take one of these and return an
 * ElementStates bundle. Every field keeps Java's default until set: the strings and the document
 * start null and the flag starts false.
 */
package atg.remote.promotion.template.model;

import org.w3c.dom.Document;

public class ElementState {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/ElementState.java#2 $$Change: 768825 $";

  /**
   * The element's XML as an org.w3c.dom.Document; the getter returns the same instance, so edits
   * made through it change this state.
   */
  private Document mElementXML;

  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  public boolean getEnabled() {
    return mEnabled;
  }

  public void setElementXML(Document pElementXML) {
    mElementXML = pElementXML;
  }

  public Document getElementXML() {
    return mElementXML;
  }

  private String mTranslatorPath;

  public void setTranslatorPath(String pTranslatorPath) {
    mTranslatorPath = pTranslatorPath;
  }

  public String getTranslatorPath() {
    return mTranslatorPath;
  }

  private String mValidatorPath;

  public void setValidatorPath(String pValidatorPath) {
    mValidatorPath = pValidatorPath;
  }

  public String getValidatorPath() {
    return mValidatorPath;
  }

  private String mEventHandlerPath;

  public void setEventHandlerPath(String pEventHandlerPath) {
    mEventHandlerPath = pEventHandlerPath;
  }

  public String getEventHandlerPath() {
    return mEventHandlerPath;
  }

  /**
   * Untyped so any value fits; callers must cast to the type they expect.
   */
  private Object mValue;

  public void setValue(Object pValue) {
    mValue = pValue;
  }

  public Object getValue() {
    return mValue;
  }

  private String mPlaceholderName;

  public String getPlaceholderName() {
    return mPlaceholderName;
  }

  public void setPlaceholderName(String pPlaceholderName) {
    mPlaceholderName = pPlaceholderName;
  }

  private String mElementType;

  public String getElementType() {
    return mElementType;
  }

  public void setElementType(String pElementType) {
    mElementType = pElementType;
  }

  private String mElementID;

  public String getElementID() {
    return mElementID;
  }

  public void setElementID(String pElementID) {
    mElementID = pElementID;
  }

  private String mItemPropertyName;

  public String getItemPropertyName() {
    return mItemPropertyName;
  }

  public void setItemPropertyName(String pItemPropertyName) {
    mItemPropertyName = pItemPropertyName;
  }

  /**
   * Declared after its accessors but is an ordinary field; reads false until setEnabled(true) is
   * called.
   */
  private boolean mEnabled;

  public ElementState() {
    super();
  }

}
