/*
 * Picks the charset for a response's locale by looking up the locale's string form in a Properties
 * table, with a configurable fallback.
 */
package atg.servlet;

import java.util.Locale;
import java.util.Properties;

/**
 * Maps a locale to the charset that a response in that locale is written in.
 * The mapping (property <code>mappings</code>) takes entries such as
 * <code>ja=Shift_JIS</code> or <code>zh_TW=Big5</code>; the longest matching
 * locale wins and the default charset is used otherwise.
 */
public class LocaleToCharsetMapper
{
  Properties mMappings = new Properties();
  String mDefaultCharset = "UTF-8";

  public Properties getMappings() {
    return mMappings;
  }

  public void setMappings(Properties pMappings) {
    mMappings = pMappings;
  }

  public String getDefaultCharset() {
    return mDefaultCharset;
  }

  public void setDefaultCharset(String pDefaultCharset) {
    mDefaultCharset = pDefaultCharset;
  }

  /** Returns the charset of a locale. */
  public String getCharset(Locale pLocale) {
    // Tries the full locale string, then drops one underscore segment at a time: en_US_POSIX tries
    // en_US_POSIX, then en_US, then en. A null locale, null mappings or an empty locale string
    // give the default.
    if (pLocale != null && mMappings != null) {
      String key = pLocale.toString();
      while (key.length() > 0) {
        String charset = mMappings.getProperty(key);
        if (charset != null)
          return charset;
        int i = key.lastIndexOf('_');
        if (i < 0)
          break;
        key = key.substring(0, i);
      }
    }
    return mDefaultCharset;
  }
}
