/*
 * Every format overload settles a locale, wraps a single argument in an array and calls
 * format(key, args, locale). That method asks getPattern for the text and runs it through
 * MessageFormat only when there are arguments. getPattern goes through mBundleNames in order via
 * LayeredResourceBundle, which loads and caches each bundle.
 */
package atg.core.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletRequest;

/**
 * Formats messages looked up by key in a list of resource bundles (the
 * first bundle that has the key wins), for the locale of a request, a given
 * locale or the default locale. A key that no bundle has is returned as
 * the message.
 */
public class MultiBundleFormatter
{
  //-------------------------------------
  String[] mBundleNames = new String[0];

  //-------------------------------------
  /** The names of the bundles searched, in order */
  public String[] getBundleNames() { return mBundleNames; }
  public void setBundleNames(String[] pBundleNames)
  {
    // Null is stored as an empty array, so getPattern then finds nothing rather than failing.
    mBundleNames = (pBundleNames == null) ? new String[0] : pBundleNames;
  }

  //-------------------------------------
  /**
   * Returns the pattern for the key in the locale, or null if no bundle has
   * it.
   */
  public String getPattern(String pKey, Locale pLocale)
  {
    Locale locale = (pLocale == null) ? Locale.getDefault() : pLocale;
    for (int i = 0; i < mBundleNames.length; i++) {
      try {
        // A bundle that cannot be loaded for this locale is skipped, as is one that lacks the key;
        // containsKey also checks parent bundles.
        ResourceBundle bundle = LayeredResourceBundle.getBundle(mBundleNames[i], locale);
        if (bundle.containsKey(pKey))
          return bundle.getString(pKey);
      }
      catch (MissingResourceException exc) {
        // try the next bundle
      }
    }
    return null;
  }

  //-------------------------------------
  /**
   * Formats the message for the key with the arguments in the locale.
   */
  public String format(String pKey, Object[] pArgs, Locale pLocale)
  {
    String pattern = getPattern(pKey, pLocale);
    if (pattern == null)
      return pKey;
    // Without arguments the pattern is returned unformatted, so quotes and braces stay as written.
    // With arguments, Order {0} shipped and 42 give Order 42 shipped.
    if (pArgs == null || pArgs.length == 0)
      return pattern;
    return new MessageFormat(pattern, (pLocale == null) ? Locale.getDefault() : pLocale)
      .format(pArgs);
  }

  //-------------------------------------
  static Locale localeOf(ServletRequest pRequest)
  {
    // A null request, or one with no locale, uses the default locale.
    Locale locale = (pRequest == null) ? null : pRequest.getLocale();
    return (locale == null) ? Locale.getDefault() : locale;
  }

  //-------------------------------------
  public String format(String pKey)
  {
    // The cast picks the Object[] overload; a bare null would be ambiguous among the Object[],
    // Locale and ServletRequest overloads.
    return format(pKey, (Object[]) null, Locale.getDefault());
  }

  public String format(String pKey, Locale pLocale)
  {
    return format(pKey, (Object[]) null, pLocale);
  }

  public String format(String pKey, ServletRequest pRequest)
  {
    return format(pKey, (Object[]) null, localeOf(pRequest));
  }

  public String format(String pKey, Object pArg)
  {
    // A single argument, even null, becomes a one-element array, so it is always formatted, and a
    // null argument prints as null.
    return format(pKey, new Object[] { pArg }, Locale.getDefault());
  }

  public String format(String pKey, Object pArg, Locale pLocale)
  {
    return format(pKey, new Object[] { pArg }, pLocale);
  }

  public String format(String pKey, Object pArg, ServletRequest pRequest)
  {
    return format(pKey, new Object[] { pArg }, localeOf(pRequest));
  }

  public String format(String pKey, Object[] pArgs)
  {
    return format(pKey, pArgs, Locale.getDefault());
  }

  public String format(String pKey, Object[] pArgs, ServletRequest pRequest)
  {
    return format(pKey, pArgs, localeOf(pRequest));
  }
}
