/*
 * Looks message patterns up in one layered bundle by key and, when arguments are given, fills them
 * in.
 */
package atg.commerce.order.purchase;

import atg.core.i18n.LayeredResourceBundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** Messages of the purchase process shown to the shopper, in the shopper's locale. */
public class PurchaseUserMessage
{
  static final String RESOURCE_NAME = "atg.commerce.order.purchase.UserMessages";

  public static String format(String pKey, Locale pLocale) {
    // A null locale falls back to the JVM default locale, so callers may pass a missing request
    // locale. A key absent from the bundle makes getString throw MissingResourceException.
    ResourceBundle bundle = LayeredResourceBundle.getBundle(RESOURCE_NAME, pLocale == null ? Locale.getDefault() : pLocale);
    return bundle.getString(pKey);
  }

  public static String format(String pKey, Object[] pArgs, Locale pLocale) {
    // The pattern is looked up first, and then {0}, {1} and so on are filled from pArgs in order.
    // For example, the pattern "Only {0} left" with the argument 3 gives "Only 3 left".
    return MessageFormat.format(format(pKey, pLocale), pArgs);
  }
}
