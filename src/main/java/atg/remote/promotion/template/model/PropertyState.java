/*
 * Holds a promotion's property map plus errors and warnings.
 * PromotionTemplateStateFactory.createPropertiesState fills the properties with the template id,
 * the non-blank placeholder values and the PMDL version.
 */
package atg.remote.promotion.template.model;

public class PropertyState {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/PropertyState.java#3 $$Change: 788278 $";

  private Object mProperties;

  public void setProperties(Object pProperties) {
      mProperties = pProperties;
  }

  public Object getProperties() {
      return mProperties;
  }

  /**
   * Errors and warnings start null and are not set by that factory.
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

}
