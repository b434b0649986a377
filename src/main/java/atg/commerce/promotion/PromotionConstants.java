package atg.commerce.promotion;

import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;

/** Messages of the promotion package. */
public class PromotionConstants
{
  static final String RESOURCE_NAME = "atg.commerce.promotion.PromotionResources";

  public static String getStringResource(String pKey) {
    try {
      return LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault()).getString(pKey);
    }
    catch (MissingResourceException e) {
      return pKey;
    }
  }
}
