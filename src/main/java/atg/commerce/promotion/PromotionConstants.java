/*
 * Looks up promotion messages in the layered resource bundle named by RESOURCE_NAME, using the
 * licensed default locale when the caller gives none.
 */
package atg.commerce.promotion;

import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;

import java.util.Locale;
import java.util.MissingResourceException;

/** Messages of the promotion package. */
public class PromotionConstants
{
  static final String RESOURCE_NAME = "atg.commerce.promotion.PromotionResources";

  public static String getStringResource(String pKey) {
    return getStringResource(pKey, LangLicense.getLicensedDefault());
  }

  /** The message of the key in the locale, or the key when there is none. */
  public static String getStringResource(String pKey, Locale pLocale) {
    try {
      return LayeredResourceBundle.getBundle(RESOURCE_NAME, pLocale).getString(pKey);
    }
    catch (MissingResourceException e) {
      // A missing bundle or missing key returns the key itself, so callers show the key rather
      // than getting an exception.
      return pKey;
    }
  }
}
