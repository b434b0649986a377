/*
 * Carries one resource bundle's name, locale, content and errors;
 * PromotionTemplateStateFactory.createTemplateListState stores a list of these in a
 * TemplateListState.
 */
package atg.remote.promotion.template.model;

public class ResourceBundleState {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/ResourceBundleState.java#2 $$Change: 768825 $";

  private String mBundleName;

  public void setBundleName(String pBundleName) {
    mBundleName = pBundleName;
  }

  public String getBundleName() {
    return mBundleName;
  }

  /**
   * Content and errors are untyped Objects; the locale is a plain String, not a java.util.Locale,
   * so no parsing happens here.
   */
  private Object mContent;

  public void setContent(Object pContent) {
    mContent = pContent;
  }

  public Object getContent() {
    return mContent;
  }

  private String mLocale;

  public void setLocale(String pLocale) {
    mLocale = pLocale;
  }

  public String getLocale() {
    return mLocale;
  }

  private Object mErrors;

  public Object getErrors() {
    return mErrors;
  }

  public void setErrors(Object pErrors) {
    mErrors = pErrors;
  }

}
