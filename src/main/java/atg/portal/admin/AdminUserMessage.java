/*
 * Resolves a message key against the admin bundle and, when parameters are given, fills the
 * pattern with MessageFormat in the same locale.
 */
package atg.portal.admin;

import atg.core.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages that portal administration shows its users, from the bundle
 * atg.portal.admin.AdminUserResources in the user's locale.
 */
public class AdminUserMessage
{
  public static final String RESOURCE_BUNDLE_NAME = "atg.portal.admin.AdminUserResources";

  public static String format(String pKey, Locale pLocale) {
    // The cast selects the array overload with null, so the pattern comes back unformatted.
    return format(pKey, (Object[]) null, pLocale);
  }

  public static String format(String pKey, Object pParam, Locale pLocale) {
    // A single parameter, even a null one, is wrapped, so the pattern always goes through
    // MessageFormat.
    return format(pKey, new Object[] { pParam }, pLocale);
  }

  public static String format(String pKey, Object[] pParams, Locale pLocale) {
    Locale locale = (pLocale == null) ? Locale.getDefault() : pLocale;
    String pattern;
    try {
      pattern = ResourceUtils.getBundle(RESOURCE_BUNDLE_NAME, locale).getString(pKey);
    }
    catch (MissingResourceException e) {
      // A missing key returns the key itself, so callers always get text.
      return pKey;
    }
    if (pParams == null)
      return pattern;
    MessageFormat format = new MessageFormat(pattern, locale);
    return format.format(pParams);
  }
}
