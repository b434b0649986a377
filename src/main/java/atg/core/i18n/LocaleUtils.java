/*
 * getCachedLocale parses a locale name and keeps the result under the trimmed name in a concurrent
 * map, so repeated lookups return the same Locale object.
 */
package atg.core.i18n;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Locale helpers.
 */
public class LocaleUtils
{
  //-------------------------------------
  static final Map<String, Locale> sLocales = new ConcurrentHashMap<String, Locale>();

  //-------------------------------------
  /**
   * Returns the locale named by a string like <code>en</code>,
   * <code>en_US</code> or <code>en-US</code> (one shared instance per
   * name); null for a null or empty string.
   */
  public static Locale getCachedLocale(String pLocale)
  {
    if (pLocale == null || pLocale.trim().length() == 0)
      return null;
    String name = pLocale.trim();
    Locale locale = sLocales.get(name);
    if (locale == null) {
      // en-US and en_US both give language en and country US, but they are cached under separate
      // keys. Parts after the third are ignored.
      String[] parts = name.split("[_-]");
      if (parts.length == 1)
        locale = new Locale(parts[0]);
      else if (parts.length == 2)
        locale = new Locale(parts[0], parts[1]);
      else
        locale = new Locale(parts[0], parts[1], parts[2]);
      // Two threads may build the same name at once; the later put wins, and each caller still
      // gets an equal Locale.
      sLocales.put(name, locale);
    }
    return locale;
  }
}
