/*
 * Looks up user-facing approval texts in a layered resource bundle by key and locale, and
 * optionally fills placeholders in them.
 */
package atg.commerce.approval;

import atg.core.i18n.LayeredResourceBundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;

/** Messages of the approval process shown to the buyer or approver, in their locale. */
public class ApprovalUserMessages
{
  static final String RESOURCE_NAME = "atg.commerce.approval.UserMessages";

  public static String format(String pKey, Locale pLocale) {
    try {
      return LayeredResourceBundle.getBundle(RESOURCE_NAME, pLocale == null ? Locale.getDefault() : pLocale).getString(pKey);
    }
    catch (MissingResourceException e) {
      // A missing key returns the key itself, so callers get a string to show instead of an
      // exception.
      return pKey;
    }
  }

  public static String format(String pKey, Object[] pArgs, Locale pLocale) {
    // The found pattern, or the key on a miss, has its {0}, {1} placeholders filled from pArgs by
    // position.
    return MessageFormat.format(format(pKey, pLocale), pArgs);
  }
}
