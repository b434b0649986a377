/*
 * Looks up shopper-facing order messages by key in a layered resource bundle for a locale, and can
 * fill MessageFormat placeholders in the text it finds.
 */
package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Messages about orders shown to the shopper, in the shopper's locale. */
public class OrderUserMessage
{
  static final String RESOURCE_NAME = "atg.commerce.order.UserMessages";

  public static String format(String pKey, Locale pLocale) {
    try {
      // A null locale falls back to the JVM default; a key the bundle lacks yields the key itself
      // as the text.
      return LayeredResourceBundle.getBundle(RESOURCE_NAME, pLocale == null ? Locale.getDefault() : pLocale).getString(pKey);
    }
    catch (MissingResourceException e) {
      return pKey;
    }
  }

  public static String format(String pKey, Object[] pArgs, Locale pLocale) {
    return MessageFormat.format(format(pKey, pLocale), pArgs);
  }
}
